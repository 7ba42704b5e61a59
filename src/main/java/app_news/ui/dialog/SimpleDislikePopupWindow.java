/*
 * Shows the same anchored popup as DislikePopupWindow: a two-column grid placed above or below the
 * anchor, a dimmed activity and an animated opening. The constructor binds no adapter, so the list
 * shows rows only once a caller sets one on the public recyclerView. dismiss starts the exit
 * animation and closes the window right away through PopupWindow.dismiss; onAnimationEnd only
 * clears isDismissing. showAbove and isDismissing carry state between show, dismiss and the
 * animation callbacks.
 */
package app_news.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * <p>用户点击"不喜欢"时弹出的窗口</p>
 *
 */
public class SimpleDislikePopupWindow extends PopupWindow implements Animation.AnimationListener {

    // 父布局
    public final LinearLayout parentLayout;
    // 内容布局
    public final LinearLayout contentLayout;
    // 位于内容上方的向上的三角的箭头
    public final ImageView arrowUp;
    // 位于内容下方的三角的箭头
    public final ImageView arrowDown;
    // 菜单列表
    public final RecyclerView recyclerView;
    // 进入动画
    public final Animation alphaInAnimation;
    // 向下移出的动画
    public final Animation downOutAnimation;
    // 向上移出的动画
    public final Animation upOutAnimation;
    // 正在消失动画
    public boolean isDismissing = false;
    // 是否往屏幕上边弹出(通过判断弹出的位置，进而决定弹出时各个控件需要改变的状态)
    public boolean showAbove = false;
    // 上下文
    public final Activity activity;
    // item点击回调监听
    public DislikePopupWindow.ItemClickListener listener;

    /**
     * Builds the view tree once and sets a two-column grid. Because the window is focusable and
     * outside-touchable and has a background drawable, a touch outside it triggers the overridden
     * dismiss.
     */
    public SimpleDislikePopupWindow(Activity context, List<String> options, int initPos) {
        super(context);
        this.activity = context;
        View contentView=LayoutInflater.from(context).inflate(R.layout.news_layout_dislike_news_popupwindow, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        //设置弹出窗体可点击
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable();
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);
        //设置弹出窗体的内容
        setContentView(contentView);

        // 初始化动画
        alphaInAnimation = AnimationUtils.loadAnimation(context, R.anim.base_alpha_in);
        // 300 ms, the same length as the height animator in show.
        alphaInAnimation.setDuration(300);
        downOutAnimation = AnimationUtils.loadAnimation(context, R.anim.down_out);
        upOutAnimation = AnimationUtils.loadAnimation(context, R.anim.base_up_out);
        // 控件绑定
        parentLayout = (LinearLayout) contentView.findViewById(R.id.mParentLayout);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.mContentLayout);
        arrowUp = (ImageView) contentView.findViewById(R.id.mArrowUp);
        arrowDown = (ImageView) contentView.findViewById(R.id.mArrowDown);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.mRecyclerView);
        // 设置列表
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }

    /**
     * 更新菜单高度的监听器
     * @param contentHeight
     * @param valueAnimator
     */
    private void updateContentHeight(int contentHeight, ValueAnimator valueAnimator){
        // Runs on each frame of the animator in show: height = offset + animated list height, for
        // example 40 + 150 = 190 px.
        LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        titleParam.height = contentHeight + (int) valueAnimator.getAnimatedValue();
        contentLayout.requestLayout();
    }

    /**
     * 设置窗口的透明度
     * @param alpha 透明度
     */
    public void setWindowAlpha(float alpha) {
        // Dims the activity window itself. Exactly 1 clears FLAG_DIM_BEHIND and any other value,
        // such as the 0.8 from show, adds it.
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

    /**
     * 设置菜单点击监听器
     * @param listener 监听器
     */
    public void setListener(DislikePopupWindow.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 隐藏窗口
     */
    @Override
    public void dismiss() {
        // 回复背景透明度
        setWindowAlpha(1);
        // The alpha is restored on every call, while only the first call starts an exit animation.
        // Repeat calls return here.
        if(isDismissing)return;
        isDismissing = true;
        // 向下移出动画 或者 向上移出动画
        parentLayout.startAnimation(showAbove ? SimpleDislikePopupWindow.this.downOutAnimation : SimpleDislikePopupWindow.this.upOutAnimation);
        // The window closes here at once rather than after the animation ends.
        super.dismiss();
        // 设置动画监听器
        downOutAnimation.setAnimationListener(SimpleDislikePopupWindow.this);
        upOutAnimation.setAnimationListener(SimpleDislikePopupWindow.this);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only resets the flag, because the window was already closed in dismiss.
        isDismissing = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * 列表适配器
     */
    public static class DislikeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public DislikeAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, String s) {
            baseViewHolder.setText(R.id.mTitle, s);
            // The icon appears only on the first row, adapter position 0.
            baseViewHolder.setVisible(R.id.mIcon, baseViewHolder.getAdapterPosition() == 0);
        }
    }

    /**
     * 对用户点击的选项的回调
     */
    public interface ItemClickListener{
        /**
         * 用户点击了item
         * @param pos 用户点击的item的下标
         */
        void onSelected(int pos);
    }

    /**
     * 显示菜单
     * @param view
     * @param showAbove 是否显示在view的上方
     */
    public void show(View view, boolean showAbove){
        try {
            // Spec 0 is UNSPECIFIED with size 0, giving the content's natural height. That height
            // replaces WRAP_CONTENT so getHeight below is in pixels.
            getContentView().measure(0,0);
            int popupHeight = getContentView().getMeasuredHeight();
            setHeight(popupHeight);
            this.showAbove = showAbove;
            // 设置窗口的透明度
            setWindowAlpha(0.8f);
            // The arrow facing the anchor stays: the down arrow when above, the up arrow when
            // below.
            if (showAbove) {
                arrowUp.setVisibility(View.INVISIBLE);
            } else {
                arrowDown.setVisibility(View.INVISIBLE);
            }

            int[] viewLocation = new int[2];
            view.getLocationOnScreen(viewLocation);

            int locationHeight;
            if (showAbove) {
                // For example, an anchor at y 600 with padding 8 and a popup 250 high gives a top
                // of 358.
                locationHeight = viewLocation[1] - this.getHeight() + view.getPaddingTop();
            } else {
                // For example, an anchor at y 600, 90 high with bottom padding 8, gives a top of
                // 682.
                locationHeight = viewLocation[1] + view.getHeight() - view.getPaddingBottom();
            }

            // 如果位置上边出现屏幕的上边，那么就选择在下面渲染dislike
            if (locationHeight < 0) {
                // The popup falls back to below, and the local showAbove is cleared as well, so
                // the gravity branch further down is skipped.
                locationHeight = viewLocation[1] + view.getHeight() - view.getPaddingBottom();
                this.showAbove = showAbove = false;
                arrowUp.setVisibility(View.VISIBLE);
                arrowDown.setVisibility(View.INVISIBLE);
            }

            SimpleDislikePopupWindow.this.showAtLocation(view, Gravity.NO_GRAVITY, 0, locationHeight);
            // Reset so that the next dismiss starts its exit animation.
            isDismissing = false;
            recyclerView.measure(0,0);
            contentLayout.measure(0,0);
            if(showAbove){
                // 使弹窗置于按钮上方
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
                // Bottom gravity keeps the content's lower edge next to the anchor as the height
                // grows; the list keeps its measured height.
                params2.gravity = Gravity.BOTTOM;
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                params1.height = recyclerView.getMeasuredHeight();
            }
            // 内容【列表】的高度和布局的高度是有差值的，需要一个偏移量
            final int contentOffsetHeight = contentLayout.getMeasuredHeight() - recyclerView.getMeasuredHeight();
            // With a single value the animation ends at the list's measured height, and each frame
            // goes through updateContentHeight.
            ValueAnimator contentHeightAnimator = ValueAnimator.ofInt(recyclerView.getMeasuredHeight());
            contentHeightAnimator.setDuration(300);
            contentHeightAnimator.addUpdateListener(valueAnimator -> updateContentHeight(contentOffsetHeight, valueAnimator));
            getContentView().startAnimation(alphaInAnimation);
            contentHeightAnimator.start();
        } catch (Exception e) {
            // Failures while measuring or showing are only printed and not rethrown.
            e.printStackTrace();
        }
    }
}
