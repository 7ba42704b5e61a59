/*
 * A PopupWindow for a menu of up to three buttons, built only through Builder.create. create
 * copies the Builder's Params into the PopupController, which inflates or attaches the content
 * view. It then labels and wires the buttons and measures the content view with unconstrained
 * specs. getWidth and getHeight return those measured sizes, and every show method derives its
 * showAsDropDown offsets from them, so a popup must be measured before it is placed. The WithAlpha
 * variants also change the host window's alpha and dim flag, and dismiss sets alpha back to 1.
 * Each alpha call casts the helper's context to Activity.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cmj.baselibrary.R;
import cmj.baselibrary.common.BaseApplication;

public class ActionPopup extends PopupWindow {
    /**
     * Holds the context and content view; Params.apply fills it inside Builder.create.
     */
    public final PopupController helper;

    public ActionPopup(Context c) {
        helper = new PopupController(c, this);
    }

    // 测量视图大小
    public static void measureView(View view) {
        // Zero sizes with UNSPECIFIED let the view report its full desired size; until this runs,
        // measured width and height read 0 and all offsets collapse.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    // 设置背景透明度（可用于实现窗口半透明背景效果）
    public void setWindowAlpha(Activity activity, float alpha) {
        // Exactly 1f clears FLAG_DIM_BEHIND and any other value adds it, so 0.99f still dims;
        // setAttributes is what pushes the changed alpha back to the window.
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
        // The popup is shown first and the alpha set afterwards; this throws ClassCastException if
        // the context is not an Activity.
        setWindowAlpha((Activity) helper.context, alpha);
    }

    /**
     * 在根布局的底部显示PopupWindow
     */
    public void showAtBottomWithAlpha(View rootView, float alpha) {
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        setWindowAlpha((Activity) helper.context, alpha);
    }

    public void showAtCenterWithAlpha(View rootView, float alpha) {
        showAtLocation(rootView, Gravity.CENTER, 0, 0);
        setWindowAlpha((Activity) helper.context, alpha);
    }

    /**
     * 在指定View的下方显示PopupWindow，并居中
     */
    public void showBelowCentered(View anchorView) {
        // 获取锚点视图的中心位置
        int xOffset = -(getWidth() - anchorView.getMeasuredWidth()) / 2;
        int yOffset = 0;
        // Centers the popup under the anchor: with a popup 300 wide and an anchor 100 wide,
        // xOffset = -(200)/2 = -100; an odd difference such as 201 also yields -100 because
        // integer division truncates.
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
        // Starting from the anchor's bottom-left, -width puts the popup's right edge at the
        // anchor's left edge; the y shift centers them: popup 200 high, anchor 50 → -125, so the
        // popup top sits 75 above the anchor top and both centers land at 25.
        int xOffset = -getWidth(); // 向左偏移
        int yOffset = -(getHeight() + anchorView.getMeasuredHeight()) / 2;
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
        // Shifting by the anchor's width starts the popup at the anchor's right edge; the vertical
        // math matches showLeftOf.
        int xOffset = anchorView.getMeasuredWidth(); // 锚点视图宽度
        int yOffset = -(getHeight() + anchorView.getMeasuredHeight()) / 2;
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
        // Moving up by popup height plus anchor height from the anchor's bottom puts the popup's
        // bottom edge on the anchor's top edge.
        int yOffset = -(getHeight() + anchorView.getMeasuredHeight());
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
        // Returns the measured content height, not the height configured on the PopupWindow, so
        // wrap-content popups still give real sizes to the offset math.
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
        // Restores full alpha and clears the dim flag even when the popup was shown without
        // changing alpha.
        super.dismiss();
        setWindowAlpha((Activity) helper.context, 1f);

    }

    /**
     * Gathers Params plus button settings; ownerId and anonymous decide only the third button's
     * label.
     */
    public static class Builder {
        public final PopupController.Params params;
        public OnViewClickListener listener;
        public String secondText;
        public String ownerId;
        public boolean anonymous;

        public Builder(Context context, String ownerId, boolean anonymous) {
            params = new PopupController.Params(context);
            this.ownerId = ownerId;
            this.anonymous = anonymous;
        }

        /**
         * All three handlers forward to the same listener, which must tell the buttons apart by
         * the clicked view.
         */
        private void onDeleteClick(View v) {
            listener.onViewClick(v);
        }

        private void onReportClick(View v) {
            listener.onViewClick(v);
        }

        private void onExtraClick(View v) {
            listener.onViewClick(v);
        }

        /**
         * Order matters: Params.apply must create the content view before buttons can be found,
         * and measuring comes last so it covers the final texts. apply throws
         * IllegalArgumentException when neither a layout nor a custom view was set.
         */
        public ActionPopup create() {
            ActionPopup popup = new ActionPopup(params.context);
            params.apply(popup.helper);
            TextView textView3 = popup.helper.contentView.findViewById(R.id.tv_popup_btn_3);
            // A content view without tv_popup_btn_3 gets no third label and no third click
            // handler.
            if (textView3 != null) {
                if (anonymous) {
                    textView3.setText("举报");
                } else {
                    // The label is "删除" only for a non-anonymous item whose ownerId equals the
                    // logged-in user's id; ownerId must then be non-null or this throws
                    // NullPointerException.
                    if (ownerId.equals(BaseApplication.getInstance().getLoginUserId())) {
                        textView3.setText("删除");
                    } else {
                        textView3.setText("举报");
                    }
                }
            }
            // Click wiring happens only for layout-resource content with a listener set; such a
            // layout must contain both rv_popup_btn_1 and rv_popup_btn_2.
            if (listener != null && params.layoutRes != 0) {
                popup.helper.contentView.findViewById(R.id.rv_popup_btn_1).setOnClickListener(v -> onDeleteClick(v));
                popup.helper.contentView.findViewById(R.id.rv_popup_btn_2).setOnClickListener(v -> onReportClick(v));
                TextView textView = popup.helper.contentView.findViewById(R.id.tv_popup_btn_2);
                if (textView != null) {
                    // A null or empty secondText keeps the layout's own label.
                    if (!TextUtils.isEmpty(secondText)) {
                        textView.setText(secondText);
                    }
                }
                if (textView3 != null) {
                    popup.helper.contentView.findViewById(R.id.rv_popup_btn_3).setOnClickListener(v -> onExtraClick(v));
                }
            }

            // Measuring after the texts are set makes getWidth and getHeight reflect the final
            // labels.
            measureView(popup.helper.contentView);
            return popup;
        }

        /**
         * 覆盖弹出动画
         */
        public Builder setAnimation(int resId) {
            // Without this flag Params.apply skips setAnimationStyle and the window's default
            // animation stays.
            params.animationEnabled = true;
            params.animationStyle = resId;
            return this;
        }

        public Builder setSecondText(String secondText) {
            this.secondText = secondText;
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
            // setLayout and setCustomView cancel each other, so the last call wins; a layoutRes of
            // 0 means a custom view is used.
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

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSize(int width, int height) {
            // If either value is 0, updateSize makes both dimensions wrap content.
            params.width = width;
            params.height = height;
            return this;
        }
    }

    // 点击事件回调接口
    public interface OnViewClickListener {
        void onViewClick(View view);
    }
}
