/*
 * Shows convenience services in a collapsing layout: an ad banner, up to four featured service
 * slots, a tab strip of categories and a vertical list of category sections. The presenter
 * supplies the ad, top and hot service lists, and updataBanner and updateView render them. Tabs
 * and list stay in sync in both directions. Selecting a tab collapses the app bar and scrolls to
 * that section, and a user-driven scroll moves the selected tab to the section at the top.
 * isRecvclerViewOnTouch tells user scrolls from programmatic ones, so the two directions do not
 * feed back into each other.
 */
package cmj.convenience.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetConvenienSerItemResult;
import cmj.baselibrary.data.result.GetConvenienceSerResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.banner.HomePageBanner;
import cmj.baselibrary.weight.banner.BannerImageLoader;
import cmj.baselibrary.weight.banner.transformer.ZoomOutSlideTransformer;
import cmj.baselibrary.weight.divider.RecyclerViewDivider;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.ConvenienceIndexAdapter;

import com.flyco.tablayout.SlidingNoViewPagerTabLayout;
import com.google.android.material.appbar.AppBarLayout;

import app.square.ConvenienceContract;

import app.square2.ConvenienceIndexPresenter;

import status.StatusLayoutListener;

import app.util.DeviceUtils;
import util.ImageLoader;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenienceServiceFragment extends BaseFragment implements ConvenienceContract.View2 {
    private SlidingNoViewPagerTabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    private ConvenienceIndexAdapter mAdapter;
    private HomePageBanner mBanner;
    private ConvenienceContract.Presenter mPresenter;
    /**
     * True from a finger-down on the list until scrolling goes idle. onScrolled moves the tab only
     * while it is set.
     */
    private boolean isRecvclerViewOnTouch;
    /**
     * Adapter position of each tab's section, indexed by tab. updateView adds one entry per
     * hot-service item, so entry i holds i.
     */
    private List<Integer> indexs = new ArrayList<>();
    private AppBarLayout appBarLayout;

    /**
     * Title colors for the featured slots, chosen by slot index modulo 4.
     */
    private String[] colors = {
            "#F17474","#E89C24","#25AFF1","#E3711F"
    };

    @Override
    public int getLayoutId() {
        return R.layout.convenience_fragment_service_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new ConvenienceIndexPresenter(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        mTabLayout = contentView.findViewById(R.ViewId.mTabLayout);
        appBarLayout = contentView.findViewById(R.ViewId.appbar);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Clears the touch flag so the programmatic scroll below does not move the tab
                // while it passes other sections.
                isRecvclerViewOnTouch = false;
                appBarLayout.setExpanded(false, true);
                // indexs must already hold this tab's entry. updateView fills the tab data and
                // indexs together.
                smoothMoveToPosition(indexs.get(position));
            }
        });

        mRecyclerView = contentView.findViewById(R.ViewId.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(LinearLayoutManager.VERTICAL, DeviceUtils.dp2px(mActivity, 10.0F), Color.parseColor("#f9f9f9")));
        mAdapter = new ConvenienceIndexAdapter(null);
        mAdapter.openLoadAnimation(1);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEnableLoadMore(false);
        // Returning false lets the RecyclerView still handle the touch; the listener only records
        // that the user started it.
        mRecyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isRecvclerViewOnTouch = true;
            }
            return false;
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is reset whenever any scroll, touch-driven or programmatic, comes to
                // rest.
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                    isRecvclerViewOnTouch = false;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isRecvclerViewOnTouch)
                    return;
                if (mRecyclerView.getChildCount() == 0)
                    return;
                if (indexs.isEmpty())
                    return;
                // Example: with indexs [0,1,2,3] and first visible item 2, the loop stops once
                // indexs.get(3) exceeds 2, leaving selectedCur 2. That is the last section
                // starting at or above the top.
                int firstVisibleItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
                int selectedCur = 0;
                for (int i = 0; i < indexs.size() && firstVisibleItem >= indexs.get(i); i++) {
                    selectedCur = i;
                }
                // Only a change is pushed to the tab strip, which avoids repeated setCurrentTab
                // calls during one scroll.
                if (selectedCur != mTabLayout.getCurrentTab()) {
                    mTabLayout.setCurrentTab(selectedCur);
                }
            }
        });

        initStatusLayout(mRecyclerView, 0, "数据请求失败~", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onEmptyClick(View view) {
                mPresenter.onRefresh();
            }

            @Override
            public void onErrorClick(View view) {
                mPresenter.onRefresh();
            }
        });
        showLoadingState();
    }

    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    private void initBanner() {
        // Called lazily on the first non-empty ad list, so the banner is configured once and then
        // reused.
        mBanner = contentView.findViewById(R.ViewId.mBanner);
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new BannerImageLoader(ImageLoader.PlaceholderType.JIAODIANTU));
        mBanner.setIndicatorGravity(7);
        //设置页面过度动画
        mBanner.setPageTransformer(false,new ZoomOutSlideTransformer());
    }

    @Override
    public void updataBanner() {
        // Kept as a raw list for the banner's update call. The click handler casts each item back
        // to GetAdListResult.
        List resultList = mPresenter.getAdList();
        if (resultList == null || resultList.isEmpty()) {
            if (mBanner != null) mBanner.setVisibility(View.GONE);
            return;
        }
        if (mBanner == null)
            initBanner();
        mBanner.update(resultList);
        mBanner.setVisibility(View.VISIBLE);
        // The listener is replaced on each update and captures this resultList, so a click
        // position maps to the latest ads.
        mBanner.setOnBannerListener(position -> {
            GetAdListResult result = (GetAdListResult) resultList.get(position);
            ChoiceSkip.openAd(mActivity, result);
        });
    }

    @Override
    public void updateView() {
        List<GetConvenienceSerResult> result = mPresenter.getTopServices();
        List<GetConvenienceSerResult> data = mPresenter.getHotServices();
        // With no hot services the empty state is shown, but the featured slots below are still
        // filled from the top services.
        if (data == null || data.isEmpty()) {
            showEmptyState();
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
            showSuccessLayout();
            // indexs is rebuilt together with the tab titles, so tab i maps to adapter position i
            // of the same data list.
            indexs.clear();
            ArrayList<String> tabs = new ArrayList<>();
            for (GetConvenienceSerResult datum : data) {
                indexs.add(tabs.size());
                tabs.add(datum.getCname());
            }
            mTabLayout.setTabData(tabs);
            mAdapter.setNewData(data);
        }

        if (result != null && !result.isEmpty()) {
            // Only the first top-service group supplies the featured slots.
            List<GetConvenienSerItemResult> services = result.get(0).getSonlist();
            if (services != null && !services.isEmpty()) {
                List<ConstraintLayout> serItems = new ArrayList<ConstraintLayout>(){{
                    add(contentView.findViewById(R.ViewId.item0));
                    add(contentView.findViewById(R.ViewId.item1));
                    add(contentView.findViewById(R.ViewId.item2));
                    add(contentView.findViewById(R.ViewId.item3));
                }};
                // Fills at most four slots; any services beyond the fourth are not shown.
                for (int i = 0; i < services.size() && i < serItems.size(); i++) {
                    GetConvenienSerItemResult service = services.get(i);
                    ConstraintLayout serItem = serItems.get(i);
                    serItem.setVisibility(View.VISIBLE);
                    ImageLoader.loadNoTransform(mActivity, service.getIcon(), serItem.findViewById(R.ViewId.mImageView));
                    TextView mTitle = serItem.findViewById(R.ViewId.mTitle);
                    mTitle.setText(service.getTitle());
                    int color = i % 4;
                    mTitle.setTextColor(Color.parseColor(colors[color]));
                    TextView mDesc = serItem.findViewById(R.ViewId.mDesc);
                    // The subtitle is parsed as HTML, so markup in it is formatted rather than
                    // shown literally.
                    mDesc.setText(HtmlCompat.fromHtml(service.getSubtitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                    // Each lambda captures its own service, so every slot opens its own item.
                    serItem.setOnClickListener(v -> {
                        ChoiceSkip.openConvenienceItem(mActivity, service);
                    });
                }
                // Unused slots are hidden from the end back to services.size(). With an odd count,
                // the slot right after the last filled one becomes INVISIBLE and keeps its space,
                // while the rest are GONE. So 3 services leave item3 invisible, 1 leaves item1
                // invisible with item2 and item3 gone, and 2 leave item2 and item3 gone.
                if (services.size() < serItems.size()) {
                    int visibility = services.size() % 2 == 0 ? View.GONE : View.INVISIBLE;
                    for (int i = serItems.size() - 1; i >= services.size(); i--) {
                        serItems.get(i).setVisibility(i == services.size() ? visibility : View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(ConvenienceContract.Presenter presenter) {
        mPresenter = presenter;
        // mPresenter is assigned before the load starts, so any callback from onRefresh finds it
        // set.
        mPresenter.onRefresh();
    }

    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(int position) {
        // Adapter positions of the first and last children currently laid out. They define the
        // three cases below.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // 然后区分情况
        if (position < firstItem) {
            // 如果跳转位置firstItem 之前(滑动后不可见)，使用smoothScrollToPosition
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），smoothScrollBy
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                // Scrolling by the target child's top offset brings that on-screen section to the
                // top of the list.
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在lastItem 之后，使用对齐顶部的LinearSmoothScroller
            LinearSmoothScroller scroller = new LinearSmoothScroller(mActivity) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            // SNAP_TO_START aligns the target section with the top edge. Plain
            // smoothScrollToPosition would stop as soon as the target becomes visible at the
            // bottom when scrolling down.
            scroller.setTargetPosition(position);
            mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
        }
    }

}
