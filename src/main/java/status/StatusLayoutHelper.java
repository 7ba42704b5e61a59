/*
 * Swaps a page's content view for a status view in the same slot of its parent. Each show method
 * builds a view, either inflated or made in code, routes its taps to the optional
 * StatusLayoutListener, and passes it to replaceWith. replaceWith removes whatever is showing and
 * adds the new view at the same index with the same params. currentView tracks what is shown, so
 * the show methods may be called in any order.
 */
package status;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * Shows a loading, empty, error or custom view in place of a page's content view, and the content
 * again once data is there. The status view takes the content's place and layout parameters in
 * its parent, so it fits any parent layout.
 */
public class StatusLayoutHelper {

    private final View contentView;
    private final int emptyLayout;
    private final int loadingLayout;
    private final String emptyText;
    private final String errorText;
    private final StatusLayoutListener listener;
    private View currentView;

    private StatusLayoutHelper(StatusLayoutBuilder builder) {
        contentView = builder.contentView;
        emptyLayout = builder.emptyLayout;
        loadingLayout = builder.loadingLayout;
        emptyText = builder.emptyText;
        errorText = builder.errorText;
        listener = builder.listener;
        currentView = contentView;
    }

    public void showSuccessLayout() {
        replaceWith(contentView);
    }

    public void showLoadingLayout() {
        // 0 means no loading layout was set; the fallback is a FrameLayout that takes over the
        // content's params and centres a ProgressBar.
        if (loadingLayout != 0) {
            replaceWith(inflate(loadingLayout));
        } else {
            FrameLayout frame = new FrameLayout(context());
            frame.addView(new ProgressBar(context()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            replaceWith(frame);
        }
    }

    /**
     * The empty layout may be a layout, or just the picture shown above the empty text.
     */
    public void showEmptyLayout() {
        View view;
        // A set id is checked by resource type: a layout resource is inflated as it is, while any
        // other id, a drawable for instance, becomes the picture above the text. 0 gives the text
        // alone.
        if (emptyLayout != 0 && "layout".equals(resources().getResourceTypeName(emptyLayout))) {
            view = inflate(emptyLayout);
        } else {
            view = message(emptyLayout, TextUtils.isEmpty(emptyText) ? "暂无数据" : emptyText);
        }
        // The tap goes to the whole status view; the listener is read at tap time and may be null.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmptyClick(v);
            }
        });
        replaceWith(view);
    }

    public void showErrorLayout() {
        // The error view never has a picture; it uses its own default text when errorText is null
        // or empty.
        View view = message(0, TextUtils.isEmpty(errorText) ? "加载失败，点击重试" : errorText);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onErrorClick(v);
            }
        });
        replaceWith(view);
    }

    /**
     * Shows the given layout; taps on the views with the given ids reach onCustomClick.
     */
    public void showCustomLayout(@LayoutRes int layoutId, @IdRes int... clickViewIds) {
        View view = inflate(layoutId);
        // Ids missing from the inflated layout are skipped without error; passing no ids gives a
        // view with no tap handling.
        if (clickViewIds != null) {
            for (int id : clickViewIds) {
                View child = view.findViewById(id);
                if (child != null) {
                    child.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onCustomClick(v);
                        }
                    });
                }
            }
        }
        replaceWith(view);
    }

    private void replaceWith(View view) {
        // Showing the view already shown does nothing; this can only be the content view, since
        // every other show call makes a new view.
        if (view == currentView) {
            return;
        }
        // Without a parent only currentView changes; nothing is added to the screen.
        ViewGroup parent = (ViewGroup) currentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(currentView);
            // The new view takes the old one's params, so it fits a LinearLayout, a FrameLayout or
            // any other parent the way the content did.
            ViewGroup.LayoutParams params = currentView.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(view, index, params);
        }
        currentView = view;
    }

    /**
     * Builds a vertical, centred LinearLayout: an optional picture, left out when imageRes is 0,
     * above grey centred text with 24 px padding above and below.
     */
    private View message(int imageRes, String text) {
        LinearLayout layout = new LinearLayout(context());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        if (imageRes != 0) {
            ImageView image = new ImageView(context());
            image.setImageResource(imageRes);
            layout.addView(image);
        }
        TextView textView = new TextView(context());
        textView.setText(text);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 24, 0, 24);
        layout.addView(textView);
        return layout;
    }

    private View inflate(int layoutId) {
        // Inflating without a parent drops the root's XML layout params; replaceWith gives the
        // view the content's params instead.
        return LayoutInflater.from(context()).inflate(layoutId, null, false);
    }

    private Context context() {
        return contentView.getContext();
    }

    private Resources resources() {
        return contentView.getResources();
    }

    public static class StatusLayoutBuilder {
        private final View contentView;
        private int emptyLayout;
        private int loadingLayout;
        private String emptyText;
        private String errorText;
        private StatusLayoutListener listener;

        public StatusLayoutBuilder(View contentView) {
            this.contentView = contentView;
        }

        public StatusLayoutBuilder setEmptyLayout(int emptyLayout) {
            this.emptyLayout = emptyLayout;
            return this;
        }

        public StatusLayoutBuilder setLoadingLayout(@LayoutRes int loadingLayout) {
            this.loadingLayout = loadingLayout;
            return this;
        }

        public StatusLayoutBuilder setEmptyText(String emptyText) {
            this.emptyText = emptyText;
            return this;
        }

        public StatusLayoutBuilder setErrorText(String errorText) {
            this.errorText = errorText;
            return this;
        }

        public StatusLayoutBuilder setStatusLayoutListener(StatusLayoutListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusLayoutHelper build() {
            return new StatusLayoutHelper(this);
        }
    }
}
