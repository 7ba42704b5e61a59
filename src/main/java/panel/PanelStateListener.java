package panel;

/**
 * Told when a sliding panel comes to rest fully expanded or collapsed.
 */
public interface PanelStateListener {
    void onExpanded();

    void onCollapsed();
}
