/*
 * A PopupWindow for a single clickable content view, built only through Builder.create. create
 * copies the Builder's Params into the PopupController to attach the content. It then optionally
 * sets one click listener on the whole content view and measures the view, so getWidth and
 * getHeight return real sizes. The show methods turn those sizes into showAsDropDown offsets. The
 * WithAlpha variants also dim the host Activity window, and dismiss undims it.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DropPopup extends PopupWindow {
    /**
     * The context and content view come from Params.apply during Builder.create.
     */
    public final PopupController helper;

    public DropPopup(Context c) {
        helper = new PopupController(c, this);
    }

    // 测量视图大小
    public static void measureView(View view) {
        // Unconstrained zero specs give the view its desired size; offsets read 0 until this has
        // run.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    // 设置背景透明度（可用于实现窗口半透明背景效果）
    public void setWindowAlpha(Activity activity, float alpha) {
        // Only exactly 1f clears the dim flag; any other alpha adds it before setAttributes
        // applies the change.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    public void showDropDownWithAlpha(View anchor, int xOffset, int yOffset, float alpha) {
        showAsDropDown(anchor, xOffset, yOffset);
        // The context must be an Activity, or this cast throws ClassCastException after the popup
        // is already visible.
        setWindowAlpha((Activity) helper.context, alpha);
    }

    public void showAtBottomWithAlpha(View rootView, float alpha) {
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        setWindowAlpha((Activity) helper.context, alpha);
    }

    /**
     * 在指定View的下方显示PopupWindow，并居中
     */
    public void showBelowCentered(View anchorView) {
        // 获取锚点视图的中心位置
        int xOffset = -(getWidth() - anchorView.getMeasuredWidth()) / 2;
        int yOffset = 0;
        // The x shift is half the width difference: popup 240, anchor 80 → -80, which aligns the
        // two centers.
        showAsDropDown(anchorView, xOffset, yOffset);
    }

    public void showBelowCenteredWithAlpha(View anchorView, float alpha) {
        // 获取锚点视图的中心位置
        int xOffset = -(getWidth() - anchorView.getMeasuredWidth()) / 2;
        int yOffset = 0;
        showAsDropDown(anchorView, xOffset, yOffset);
        setWindowAlpha((Activity) helper.context, alpha);

    }

    /**
     * 在指定View的左侧显示PopupWindow，并垂直居中
     */
    public void showLeftOf(View anchorView) {
        int xOffset = -getWidth(); // 向左偏移
        int yOffset = -(getHeight() + anchorView.getMeasuredHeight()) / 2;
        // -width puts the popup's right edge on the anchor's left; -(popup height + anchor
        // height)/2 moves it up from the anchor's bottom so the vertical centers match.
        showAsDropDown(anchorView, xOffset, yOffset);
    }

    public void showLeftOfWithAlpha(View anchorView, float alpha) {
        int xOffset = -getWidth(); // 向左偏移
        int yOffset = -(getHeight() + anchorView.getMeasuredHeight()) / 2;
        showAsDropDown(anchorView, xOffset, yOffset);
        setWindowAlpha((Activity) helper.context, alpha);

    }

    /**
     * 在指定View的右侧显示PopupWindow
     */
    public void showRightOf(View anchorView) {
        int xOffset = anchorView.getMeasuredWidth(); // 锚点视图宽度
        int yOffset = -(getHeight() + anchorView.getMeasuredHeight()) / 2;
        // Shifting by the anchor width starts the popup at the anchor's right edge.
        showAsDropDown(anchorView, xOffset, yOffset);
    }

    public void showRightOfWithAlpha(View anchorView, float alpha) {
        int xOffset = anchorView.getMeasuredWidth(); // 锚点视图宽度
        int yOffset = -(getHeight() + anchorView.getMeasuredHeight()) / 2;
        showAsDropDown(anchorView, xOffset, yOffset);
        setWindowAlpha((Activity) helper.context, alpha);

    }

    /**
     * 在指定View的上方居中显示PopupWindow
     */
    public void showAboveCentered(View anchorView) {
        // 获取锚点视图的高度和位置
        int xOffset = -(getWidth() - anchorView.getMeasuredWidth()) / 2;
        int yOffset = -(getHeight() + anchorView.getMeasuredHeight());
        // The y shift lifts the popup from below the anchor to just above it, with its bottom edge
        // on the anchor's top.
        showAsDropDown(anchorView, xOffset, yOffset);
    }

    public void showAboveCenteredWithAlpha(View anchorView, float alpha) {
        // 获取锚点视图的高度和位置
        int xOffset = -(getWidth() - anchorView.getMeasuredWidth()) / 2;
        int yOffset = -(getHeight() + anchorView.getMeasuredHeight());
        showAsDropDown(anchorView, xOffset, yOffset);
        setWindowAlpha((Activity) helper.context, alpha);

    }

    @Override
    public int getHeight() {
        // Reads the measured content height, so it is 0 for any popup not built through create.
        return helper.contentView.getMeasuredHeight();
    }

    @Override
    public int getWidth() {
        return helper.contentView.getMeasuredWidth();
    }

    /**
     * PopupWindow消失时，恢复窗口背景透明度
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Undims the host window every time, even after a plain show without alpha.
        setWindowAlpha((Activity) helper.context, 1f);

    }

    /**
     * Collects Params and one optional listener; setters return this for chaining.
     */
    public static class Builder {
        public final PopupController.Params params;
        public OnViewClickListener listener;

        public Builder(Context context) {
            params = new PopupController.Params(context);
        }

        public DropPopup create() {
            DropPopup popup = new DropPopup(params.context);
            params.apply(popup.helper);
            // The listener covers the whole content view as one target; with no listener the
            // content view gets no click handler from the builder.
            if (listener != null) {
                popup.helper.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v);
                    }
                });
            }

            // Measured last, after the content view is attached, so the show methods have sizes to
            // work with.
            measureView(popup.helper.contentView);
            return popup;
        }

        /**
         * 覆盖弹出动画
         */
        public Builder setAnimation(int resId) {
            // animationEnabled gates whether Params.apply applies animationStyle at all.
            params.animationEnabled = true;
            params.animationStyle = resId;
            return this;
        }

        /**
         * 设置popupWindow是否获取焦点，默认为true
         *
         * @param focusable true：获取，false：不获取
         */
        public Builder setFocusable(boolean focusable) {
            params.focusable = focusable;
            return this;
        }

        /**
         * 设置布局id
         */
        public Builder setLayout(int layoutRes) {
            // Clearing contentView makes the layout resource win; setCustomView does the reverse
            // by zeroing layoutRes.
            params.contentView = null;
            params.layoutRes = layoutRes;
            return this;
        }

        /**
         * 设置弹出视图
         */
        public Builder setCustomView(View customView) {
            params.contentView = customView;
            params.layoutRes = 0;
            return this;
        }

        public Builder setListener(OnViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSize(int width, int height) {
            // A 0 in either dimension makes both wrap content.
            params.width = width;
            params.height = height;
            return this;
        }
    }

    // 点击事件回调接口
    public interface OnViewClickListener {
        void onClick(View view);
    }
}
