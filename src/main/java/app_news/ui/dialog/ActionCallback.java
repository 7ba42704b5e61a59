/*
 * Declares callbacks for selecting a position, closing, refreshing and toggling a checked state.
 */
package app_news.ui.dialog;

public interface ActionCallback {

    void onSelect(int position);

    void onClose();

    void onRefresh();

    void onToggle(boolean checked);
}
