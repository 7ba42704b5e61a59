/*
 * Shows a full-width popup next to an anchor view that lists string options in a two-column grid
 * and reports the tapped index to an ItemClickListener. show measures the content and places the
 * window above or below the anchor, falling back to below when above would cross the screen top.
 * It then dims the activity window and animates the content height open. dismiss restores the
 * activity alpha and starts an exit animation chosen by showAbove; the window itself is closed in
 * onAnimationEnd through dismissImmediately. isDismissing and showAbove carry state between show,
 * dismiss and the animation callbacks.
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
 */
public class DislikePopupWindow extends PopupWindow implements Animation.AnimationListener {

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
    public ItemClickListener listener;

    /**
     * Builds the whole view tree once: inflates the layout, binds the views and fills the adapter
     * with options. Because the window is focusable and outside-touchable and has a background
     * drawable, a touch outside the popup closes it through the overridden dismiss.
     */
    public DislikePopupWindow(Activity context, List<String> options) {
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
        // 300 ms, the same length as the height animator started in show, so fade and growth end
        // together.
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
        DislikeAdapter dislikeAdapter = new DislikeAdapter(R.layout.news_layout_dislike_news_popup_item);
        // The adapter is attached before its data is set; option i of the list is reported as
        // position i.
        dislikeAdapter.bindToRecyclerView(recyclerView);
        dislikeAdapter.setNewData(options);
        dislikeAdapter.setOnItemClickListener((baseQuickAdapter, view1, pos) -> onDislikeItemClick(baseQuickAdapter, view1, pos));
    }

    /**
     * dislike item的点击回调
     * @param baseQuickAdapter
     * @param view
     * @param pos
     */
    private void onDislikeItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        // There is no null check here, so setListener must be called before the user can tap an
        // option.
        listener.onSelected(pos);
    }

    /**
     * 更新菜单高度的监听器
     * @param contentHeight
     * @param valueAnimator
     */
    private void updateContentHeight(int contentHeight, ValueAnimator valueAnimator){
        // Runs on each frame of the height animator in show and sets contentLayout's height to the
        // fixed offset plus the current animated list height. For example, an offset of 60 and an
        // animated value of 120 give 180 px.
        LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        titleParam.height = contentHeight + (int) valueAnimator.getAnimatedValue();
        contentLayout.requestLayout();
    }

    /**
     * 隐藏窗口
     */
    @Override
    public void dismiss() {
        // 回复背景透明度
        setWindowAlpha(1);
        // Only the first call starts an exit animation. Later calls made while it runs only
        // restore the alpha above.
        if(isDismissing)return;
        isDismissing = true;
        // 向下移出动画 或者 向上移出动画
        parentLayout.startAnimation(showAbove ? DislikePopupWindow.this.downOutAnimation : DislikePopupWindow.this.upOutAnimation);
        this.dismiss();
        // 设置动画监听器
        downOutAnimation.setAnimationListener(DislikePopupWindow.this);
        upOutAnimation.setAnimationListener(DislikePopupWindow.this);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears the flag before closing so the next show and dismiss cycle runs its exit
        // animation again.
        isDismissing = false;
        dismissWindow(this);
    }

    /**
     * 隐藏窗口
     * @param popupWindow this
     */
    public static void dismissWindow(DislikePopupWindow popupWindow) {
        // Closes through dismissImmediately, which bypasses the overridden dismiss and its
        // animation.
        popupWindow.dismissImmediately();
    }

    // 不经过移出动画，直接关闭窗口
    private void dismissImmediately() {
        // Calls PopupWindow.dismiss directly. Going through this.dismiss here would find
        // isDismissing already false and start the exit animation again.
        super.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * 设置窗口的透明度
     * @param alpha 透明度
     */
    public void setWindowAlpha(float alpha) {
        // Changes the activity's own window alpha, not the popup's. Exactly 1 clears
        // FLAG_DIM_BEHIND and any other value adds it; show passes 0.8 and dismiss passes 1.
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
     * 列表适配器
     */
    public static class DislikeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public DislikeAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, String s) {
            // The icon appears only on the row at adapter position 0, the first option.
            baseViewHolder.setText(R.id.mTitle, s);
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
     * 设置菜单点击监听器
     * @param listener 监听器
     */
    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    /**
     * 显示菜单
     * @param view
     * @param showAbove 是否显示在view的上方
     */
    public void show(View view, boolean showAbove){
        try {
            // A spec of 0 means UNSPECIFIED with size 0, so the content takes its natural height.
            // That height replaces WRAP_CONTENT so getHeight below returns real pixels.
            getContentView().measure(0,0);
            int popupHeight = getContentView().getMeasuredHeight();
            setHeight(popupHeight);
            this.showAbove = showAbove;
            // 设置窗口的透明度
            setWindowAlpha(0.8f);
            // The arrow on the anchor side stays visible. Above the anchor the up arrow is hidden
            // and the down arrow points at it; below the anchor it is the other way round.
            if (showAbove) {
                arrowUp.setVisibility(View.INVISIBLE);
            } else {
                arrowDown.setVisibility(View.INVISIBLE);
            }

            int[] viewLocation = new int[2];
            view.getLocationOnScreen(viewLocation);

            int locationHeight;
            if (showAbove) {
                // Above: popup top = anchor top - popup height + anchor top padding. For example,
                // an anchor at y 500 with padding 10 and a popup 300 high gives 210.
                locationHeight = viewLocation[1] - this.getHeight() + view.getPaddingTop();
            } else {
                // Below: popup top = anchor bottom - bottom padding. For example, y 500, height 80
                // and padding 10 give 570.
                locationHeight = viewLocation[1] + view.getHeight() - view.getPaddingBottom();
            }

            // 如果位置上边出现屏幕的上边，那么就选择在下面渲染dislike
            if (locationHeight < 0) {
                locationHeight = viewLocation[1] + view.getHeight() - view.getPaddingBottom();
                this.showAbove = showAbove = false;
                arrowUp.setVisibility(View.VISIBLE);
                arrowDown.setVisibility(View.INVISIBLE);
            }

            // x is 0 because the window is MATCH_PARENT wide; y is the screen coordinate computed
            // above.
            DislikePopupWindow.this.showAtLocation(view, Gravity.NO_GRAVITY, 0, locationHeight);
            // Reset here so that a dismiss after this show runs its exit animation.
            isDismissing = false;
            recyclerView.measure(0,0);
            contentLayout.measure(0,0);
            if(showAbove){
                // 使弹窗置于按钮上方
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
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
            // A failure anywhere in show is only printed; nothing is rethrown to the caller.
            e.printStackTrace();
        }
    }
}
