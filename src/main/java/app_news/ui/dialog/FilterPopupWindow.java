/*
 * Builds a popup from PopupController settings, positions it relative to an anchor and dims the
 * host activity while it is open. Builder collects size, dimming, layout and animation settings
 * into PopupController.Params. build applies them to a new window's controller, checks the radio
 * button for selectedType, wires the click handlers and measures the content. The overridden
 * getWidth and getHeight return that measured size, which the show helpers use to compute their
 * offsets. Each helper that takes an alpha dims the activity after showing, and dismiss restores
 * alpha 1.
 */
package app_news.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import app.popup.PopupController;

import cmj.app_news.R;

public class FilterPopupWindow extends PopupWindow {

    public final PopupController controller;

    public interface FilterClickListener {
        void onFilterClick(View view);
    }

    /**
     * Uses the no-argument PopupWindow constructor, so the context lives only in controller. Later
     * casts of controller.context to Activity need an Activity here.
     */
    public FilterPopupWindow(Context context) {
        super();
        controller = new PopupController(context, this);
    }

    /**
     * The window is shown first, then the activity is dimmed. controller.context must be an
     * Activity or the cast throws ClassCastException.
     */
    public void showAsDropDown(View anchorView, int xoff, int yoff, float f) {
        showAsDropDown(anchorView, xoff, yoff);
        setWindowAlpha((Activity)controller.context, f);
    }

    /**
     * Sets the activity window's alpha. Exactly 1 clears FLAG_DIM_BEHIND and any other value adds
     * it.
     */
    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        params.alpha = alpha;
        if (alpha == 1) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        // The window closes first and the activity alpha then returns to 1, so a popup shown with
        // dimming leaves the screen undimmed.
        super.dismiss();
        setWindowAlpha((Activity)controller.context, 1f);
    }

    public static class Builder {
        public final PopupController.Params params;
        public FilterClickListener listener;
        /**
         * Values 0 to 4 check rb_all, rb_one_day, rb_one_week, rb_one_month or rb_one_year in
         * build; any other value checks none.
         */
        public int selectedType;

        public Builder(Context context, int type) {
            params = new PopupController.Params(context);
            selectedType = type;
        }

        public Builder setSize(int w, int h) {
            params.width = w;
            params.height = h;
            return this;
        }

        public Builder setDimBackground(boolean dimBackground) {
            params.isDimBackground = dimBackground;
            return this;
        }

        /**
         * Clears contentView, so a layout resource and a content view exclude each other and the
         * later setter wins.
         */
        public Builder setLayoutRes(int layoutRes) {
            params.contentView = null;
            params.layoutRes = layoutRes;
            return this;
        }

        /**
         * Setting layoutRes to 0 here also skips the click-handler wiring in build.
         */
        public Builder setAnchorView(View view) {
            params.contentView = view;
            params.layoutRes = 0;
            return this;
        }

        public Builder setStyleRes(int styleRes){
            // Giving a style also turns animation on; no Builder setter turns it off again.
            params.animationEnabled = true;
            params.animationStyle = styleRes;
            return this;
        }

        public Builder setListener(FilterClickListener listener) {
            this.listener = listener;
            return this;
        }

        public FilterPopupWindow build() {
            FilterPopupWindow popup = new FilterPopupWindow(params.context);
            // The code below reads controller.contentView right after this call and looks up ids
            // in it.
            params.apply(popup.controller);

            // For example, selectedType 2 checks rb_one_week and leaves the other buttons as the
            // layout sets them.
            switch (selectedType){
                case 0:
                    RadioButton rb_all= popup.controller.contentView.findViewById(R.id.rb_all);
                    rb_all.setChecked(true);
                    break;
                case 1:
                    RadioButton rb_1day= popup.controller.contentView.findViewById(R.id.rb_one_day);
                    rb_1day.setChecked(true);
                    break;
                case 2:
                    RadioButton rb_1week= popup.controller.contentView.findViewById(R.id.rb_one_week);
                    rb_1week.setChecked(true);
                    break;
                case 3:
                    RadioButton rb_1month= popup.controller.contentView.findViewById(R.id.rb_one_month);
                    rb_1month.setChecked(true);
                    break;
                case 4:
                    RadioButton rb_1year= popup.controller.contentView.findViewById(R.id.rb_one_year);
                    rb_1year.setChecked(true);
                    break;
                default:
                    break;

            }



            // Handlers are attached only when there is a listener and a layout resource, so a view
            // given through setAnchorView gets none. rv_content, cancel and enter all forward the
            // clicked View, so the listener tells them apart by its id.
            if (listener != null && params.layoutRes != 0) {
                popup.controller.contentView.findViewById(R.id.rv_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFilterClick(v);
                    }
                });
                popup.controller.contentView.findViewById(R.id.shareLayout).setOnClickListener(null);
                popup.controller.contentView.findViewById(R.id.tv_search_filter_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFilterClick(v);
                    }
                });
                popup.controller.contentView.findViewById(R.id.tv_search_filter_enter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFilterClick(v);
                    }
                });

            }
            // Measuring here lets getWidth and getHeight return real sizes before the first show,
            // which every positioning helper needs.
            FilterPopupWindow.measureView(popup.controller.contentView);

            return popup;
        }
    }

    @Override
    public int getWidth() {
        // Returns the measured content width instead of the window's set width; it is 0 if the
        // content was never measured.
        return controller.contentView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        return controller.contentView.getMeasuredHeight();
    }

    public static void measureView(View view) {
        // Both specs are UNSPECIFIED with size 0, so the view takes its natural size with no
        // parent limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * 显示于父控件的底部,参数为透明度
     */
    public void showBottomWithAlpha(View parent, float alpha) {
        // Offsets are 0, so gravity BOTTOM alone places the popup at the bottom of the parent's
        // window.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        setWindowAlpha((Activity)controller.context, alpha);
    }

    /**
     * 显示于目标控件的上方,参数为透明度
     */
    public void showAboveWithAlpha(View anchor, float alpha) {
        // x centers the popup horizontally: a 300-wide popup over a 100-wide anchor gives -100.
        // Drop-down starts at the anchor's bottom, so y = -(200 + 50) = -250 for a 200 popup and a
        // 50 anchor puts the popup's bottom at the anchor's top. The anchor must already be
        // measured.
        this.showAsDropDown(anchor, -(getWidth() - anchor.getMeasuredWidth()) / 2,
                -(getHeight() + anchor.getMeasuredHeight()), alpha);
    }
    public void showAbove(View anchor) {
        this.showAsDropDown(anchor, -(getWidth() - anchor.getMeasuredWidth()) / 2,
                -(getHeight() + anchor.getMeasuredHeight()));

    }

    /**
     * 显示于目标控件的下方，居中对齐
     *
     * @param anchor
     */
    public void showCentered(View anchor) {
        // Same horizontal centering with y 0, so the popup's top meets the anchor's bottom.
        this.showAsDropDown(anchor, -(getWidth() - anchor.getMeasuredWidth()) / 2,
                0);
    }

    /**
     * 显示于目标控件的下方，居中对齐,参数为透明度
     *
     * @param anchor
     */
    public void showCenteredWithAlpha(View anchor, float alpha) {
        this.showAsDropDown(anchor, -(getWidth() - anchor.getMeasuredWidth()) / 2,
                0, alpha);

    }
    /**
     * 显示于目标控件的左侧,中心对齐
     */
    public void showOnLeft(View anchor) {
        // x = -width puts the right edge at the anchor's left. y = -(200 + 50) / 2 = -125 for a
        // 200 popup and a 50 anchor, which lines up the popup's vertical center with the anchor's.
        this.showAsDropDown(anchor, -getWidth(),
                -(getHeight() + anchor.getMeasuredHeight()) / 2);
    }
    /**
     * 显示于目标控件的左侧,中心对齐,参数为透明度
     */
    public void showOnLeftWithAlpha(View anchor, float alpha) {
        this.showAsDropDown(anchor, -getWidth(),
                -(getHeight() + anchor.getMeasuredHeight()) / 2, alpha);
    }
    /**
     * 显示于目标控件的右侧 ,中心对齐
     */
    public void showOnRight(View anchor) {
        // x = anchor width starts the popup at the anchor's right edge; y centers it vertically as
        // in showOnLeft.
        this.showAsDropDown(anchor, anchor.getMeasuredWidth(),
                -(getHeight() + anchor.getMeasuredHeight()) / 2);
    }
    /**
     * 显示于目标控件的右侧 ,中心对齐,参数为透明度
     */
    public void showOnRightWithAlpha(View anchor, float alpha) {
        this.showAsDropDown(anchor, anchor.getMeasuredWidth(),
                -(getHeight() + anchor.getMeasuredHeight()) / 2, alpha);
    }
}
