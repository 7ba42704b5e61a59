/*
 * Shows a topic page: a collapsing header with the topic image, title and notes, a tab strip with
 * one tab per column, and one list that holds every column's rows end to end. `initData` builds
 * the presenter with this view. `setPresenter` keeps it and calls `onRefresh`, and
 * `updateSpecialTopic` reads the loaded details back from it. `indexs` links each tab to the list
 * position of its column's header row. Tab clicks scroll the list to that row, and user scrolling
 * moves the selected tab, gated by `isRecvclerViewOnTouch`.
 */
package cmj.app_news.ui.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.SpecialNewsListAdapter;
import cmj.app_news.ui.video.VideoSpecialListActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetSpecialDetailsResult;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;

import com.flyco.tablayout.SlidingNoViewPagerTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;

import app.util.ActivityNavigator;
import util.ImageLoader;
import app.util.StatusBarCompat;

import app.news.contract.SpecialTopicContract;
import app.news.presenter.SpecialTopicPresenter;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

@RouterAnno(path = "NewsSpecialVC", desc = "专题")
public class SpecialTopicActivity extends BaseTranslucentActivity implements SpecialTopicContract.SpecialTopicView {

    /**
     * Assigned only in `setPresenter`; the share click, the item click and `updateSpecialTopic`
     * all read the topic details through it.
     */
    private SpecialTopicContract.SpecialTopicPresenter mPresenter;

    private AppBarLayout appBarLayout;
    private SlidingNoViewPagerTabLayout mTabLayout;
    private ImageView mBackIB, mShareIB;
    private ImageView mTopicImg;
    private TextView mTopicTitle, mTopicMsg;
    private View mTopLayout;
    private RecyclerView mRecyclerView;
    private SpecialNewsListAdapter mAdapter;

    /**
     * `id` and `newsid` come from the start bundle, defaulting to an empty string, and go to the
     * presenter and into the share payload.
     */
    String id;
    String newsid;
    /**
     * 是否是视频专题
     */
    boolean isVideo;

    /**
     * Entry i is the list position of column i's header row, filled in `updateSpecialTopic`. For
     * example, columns with 7 and 3 news give header 0 at 0, five news, a more row at 6 and header
     * 1 at 7, so `indexs` is [0, 7].
     */
    private List<Integer> indexs = new ArrayList<>();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_special_topic;
    }

    @Override
    public View getStatueLayout(int state) {
        return null;
    }

    @Override
    public void initData(Bundle mBundle) {
        id = ParameterSupport.getString(mBundle, "id", "");
        newsid = ParameterSupport.getString(mBundle, "newsid", "");
        isVideo = ParameterSupport.getBoolean(mBundle, "isVideo", false);

        // The constructor gets this view, and the presenter reaches `mPresenter` through
        // `setPresenter`, not through this line.
        new SpecialTopicPresenter(this,id,newsid,isVideo);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {

        mTopLayout = findViewById(R.id.mTopLayout);

        StatusBarCompat.setStatusBarColor(this, android.R.color.white);

        // Pads the root by the status bar height so the content starts below the translucent
        // status bar.
        findViewById(R.id.mParentView).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        // The share dialog is built on the first click that finds loaded details, then cached in
        // `dialog` and reused; before the details load, the click does nothing. Share type is 10
        // for a video topic and 11 otherwise.
        findViewById(R.id.mShareIB).setOnClickListener(v -> {
            if (dialog == null) {
                GetSpecialDetailsResult data = mPresenter.getSpecialDetails();
                if (data == null) {
                    return;
                }

                dialog = ShareDialog.newsIntent(new ShareData(data.getTitle(), data.getNotes(), data.getShareimges(), data.getMainimg(), data.getShareurl(),
                        new ShareTypeData(isVideo ? 10 : 11, id, newsid)));
            }

            dialog.show(getSupportFragmentManager(), getLocalClassName());
        });

        mTabLayout = findViewById(R.id.mTabLayout);

        mBackIB = findViewById(R.id.mBackIB);
        mShareIB = findViewById(R.id.mShareIB);
        mTopicImg = findViewById(R.id.mImageView);
        mTopicTitle = findViewById(R.id.mTitle);
        mTopicMsg = findViewById(R.id.mNotes);
        appBarLayout = findViewById(R.id.appbar);

        mBackIB.setOnClickListener(v -> onBackPressed());

        // Scroll distance, in pixels, over which the toolbar fades from transparent to white.
        float fadeDistance = this.getResources().getDimension(R.dimen.base_dp_30);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // At offset 0 the bar is fully open, so the toolbar goes transparent and the icons use
            // their shadowed white variants. The icons switch back only when the bar is fully
            // opened.
            if (verticalOffset == 0) {  //展开状态
                isExpended = false;
                findViewById(R.id.toolbar).setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
                mBackIB.setImageResource(R.drawable.fanhui_w_shadow);
                mShareIB.setImageResource(R.drawable.base_tools_more_w_shadow);
            } else {
                // Past `fadeDistance` the toolbar turns solid white with dark icons. `isExpended`
                // makes this run once per crossing instead of on every offset change.
                if (Math.abs(verticalOffset) >= fadeDistance) {
                    if (!isExpended) {
                        isExpended = true;
                        findViewById(R.id.toolbar).setBackgroundColor(this.getResources().getColor(android.R.color.white));
                        mBackIB.setImageResource(R.drawable.fanhui);
                        mShareIB.setImageResource(R.drawable.base_tools_more);
                    }
                } else {
                    // Alpha grows linearly with the scroll distance. For example, with fadeDistance = 90px,
                    // an offset of -45 gives 127, so the toolbar is half-opaque white.
                    float alpha = Math.abs(verticalOffset) * 255 / fadeDistance;
                    // Clearing the flag here lets the solid style be applied again the next time
                    // the bar scrolls past `fadeDistance`.
                    isExpended = false;
                    if (fadeDistance >= Math.abs(verticalOffset)) {
                        findViewById(R.id.toolbar).setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    }
                }
            }
        });

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Clears the touch flag so the scroll this starts doesn't move the tab selection.
                // It then collapses the app bar and scrolls to the column's header row.
                isRecvclerViewOnTouch = false;
                appBarLayout.setExpanded(false, true);
                smoothMoveToPosition(indexs.get(position));
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        // Overrides smooth scrolling: after `super` starts its scroller, a second one is started,
        // and `startSmoothScroll` stops the first. `calculateDtToFit` returns `boxStart -
        // viewStart`, so the target row always lands at the list's top edge. The speed is
        // 30/densityDpi ms per pixel, so at 480 dpi 1000 px takes about 62 ms.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                super.smoothScrollToPosition(recyclerView, state, position);

                LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        return boxStart - viewStart;
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return 30f / displayMetrics.densityDpi;
                    }
                };

                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new SpecialNewsListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        // Acts only after a user touch. It compares the first laid-out row with the header
        // positions of the current tab's neighbours and moves the tab by one step. With `indexs`
        // [0, 7, 12] and tab 1 selected, a first row at 3 selects tab 0, and a first row at 12
        // selects tab 2.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isRecvclerViewOnTouch) {
                    // `getChildAt(0)` is the first laid-out child, which may be only partly
                    // visible.
                    int firstItemPosition = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));

                    int nIndex = indexs.get(mTabLayout.getCurrentTab());
                    int perIndex = mTabLayout.getCurrentTab() > 0 ? indexs.get(mTabLayout.getCurrentTab() - 1) : -1;
                    if (perIndex != -1) {
                        if (firstItemPosition >= perIndex && firstItemPosition < nIndex) {
                            mTabLayout.setCurrentTab(mTabLayout.getCurrentTab() - 1);
                            return;
                        }
                    }

                    int nextIndex = mTabLayout.getCurrentTab() < indexs.size() - 1 ? indexs.get(mTabLayout.getCurrentTab() + 1) : -1;

                    if (nextIndex != -1) {
                        if (firstItemPosition >= nextIndex) {
                            mTabLayout.setCurrentTab(mTabLayout.getCurrentTab() + 1);
                            return;
                        }
                    }
                }
            }
        });

        // Returns false so the touch still reaches the list's own scrolling. It only marks that
        // the user, not a tab click, is driving the scroll.
        mRecyclerView.setOnTouchListener((view, motionEvent) -> {
            if (!isRecvclerViewOnTouch) {
                isRecvclerViewOnTouch = true;
            }
            return false;
        });

        // Rows of item type -2 open the full column list. For those rows, `clicknum` holds the
        // column index set in `updateSpecialTopic`. A video topic passes that column's news list
        // directly, and a news topic passes the topic and column ids instead. Other rows open the
        // single video or news item.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetNewsListResult result = (GetNewsListResult) adapter.getItem(position);
            if (result == null) {
                return;
            }

            if (result.getItemType() == -2) {
                Bundle bundle = new Bundle();
                bundle.putString("img", mPresenter.getSpecialDetails().getMainimg());
                bundle.putString("title", mPresenter.getSpecialDetails().getTitle());
                if (isVideo) {
                    bundle.putParcelableArrayList("data", mPresenter.getSpecialDetails().getColumnews().get(result.clicknum).getNews());
                } else {
                    bundle.putString("special_id", id);
                    bundle.putString("cate_id", result.connid);
                }
                bundle.putString("typeTitle", mPresenter.getSpecialDetails().getColumnews().get(result.clicknum).getColumnname());

                ActivityNavigator.startActivity(bundle, SpecialNewsListActivity.class);
            } else {
                if (isVideo) {
                    GetDongguaVideoListResult video = new GetDongguaVideoListResult();
                    video.setListtype(result.listtype);
                    video.setLiveid(result.liveid);
                    video.setVid(result.vid);
                    ChoiceSkip.openDongguaList(this, video);
                } else {
                    ChoiceSkip.openNewsList(this, result);
                    BaseApplication.getInstance().filterNewsList(null, 1);
                }
            }
        });

        // The list starts in the loading state, and `updateSpecialTopic` switches it to the
        // success layout.
        initStatusLayout(mRecyclerView, R.drawable.wu_tuisong, "专题不存在或已下线",null);
        showLoadingState();
    }

    /**
     * True once the user touches the list and false after a tab click; only while true does
     * scrolling change the selected tab.
     */
    private boolean isRecvclerViewOnTouch;

    /**
     * True while the toolbar is in its solid white style, so the colour and icons aren't reset on
     * every offset change.
     */
    private boolean isExpended;

    /**
     * Handles three cases. A target above the first laid-out row, or below the last, uses the
     * custom `smoothScrollToPosition`, which aligns the row to the top. A row already on screen is
     * scrolled by its own top offset. For example, with the first row at 4 and a target of 6,
     * child 2's top is the scroll amount.
     */
    private void smoothMoveToPosition(final int currPos) {
        int firstViewPosition = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0)); //显示出来的第一个item的position
        int lastViewPosition = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));// 显示出来的最后一个item的position
        if (currPos < firstViewPosition) {  // 上上屏
            mRecyclerView.smoothScrollToPosition(currPos);
        } else if (currPos <= lastViewPosition) { // 一屏之中
            int movePos = currPos - firstViewPosition;
            if (movePos >= 0 && movePos < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePos).getTop();
                //RecyclerView的smoothScrollBy功能
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(currPos);// 跨多屏
        }
    }

    /**
     * Flattens the columns into one list. Each column adds a header row (conntype -1). A column
     * with at most five news adds them all. A longer column adds its first five plus a more row
     * (conntype -2) that carries the column id and its index i in `clicknum`. Null details still
     * leave the loading state, with nothing filled in.
     */
    @Override
    public void updateSpecialTopic() {

        GetSpecialDetailsResult result = mPresenter.getSpecialDetails();
        if (result != null) {
            showSuccessLayout();

            mTopLayout.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);

            ImageLoader.loadWithPlaceholderType(this,result.getMainimg(),mTopicImg, ImageLoader.PlaceholderType.ZHUANTI);

            mTopicMsg.setText(result.getNotes());
            mTopicTitle.setText(result.getTitle());

            if (result.getColumnews() == null) {
                return;
            }

            List<GetNewsListResult> newsList = new ArrayList<>();
            ArrayList<String> tabs = new ArrayList<>();
            for (int i = 0; i < result.getColumnews().size(); i++) {
                // Recorded before the header is added, so this is the header row's position.
                indexs.add(newsList.size());

                GetSpecialDetailsResult.ColumnewsBean bean = result.getColumnews().get(i);

                tabs.add(bean.getColumnname());

                GetNewsListResult headerRow = new GetNewsListResult();
                headerRow.title = bean.getColumnname();
                headerRow.conntype = -1;
                newsList.add(headerRow);

                if (bean.getNews().size() > 5) {
                    newsList.addAll(bean.getNews().subList(0, 5));
                    GetNewsListResult moreRow = new GetNewsListResult();
                    moreRow.connid = String.valueOf(bean.getColumnid());
                    moreRow.conntype = -2;
                    moreRow.clicknum = i;
                    newsList.add(moreRow);
                } else {
                    newsList.addAll(bean.getNews());
                }
            }

            mTabLayout.setTabData(tabs);
            mAdapter.setNewData(newsList);

            // The footer goes after all column rows and links to the full list of topics.
            mAdapter.addFooterView(getFooterView());
        } else {
            showSuccessLayout();
        }
    }

    /**
     * Inflated with the list as parent but not attached, so its layout params fit the list. The
     * link opens the video topic list for video topics and routes to `news/special_list`
     * otherwise.
     */
    private View getFooterView() {
        View view = getLayoutInflater().inflate(R.layout.news_layout_special_topic_footer, mRecyclerView, false);

        view.findViewById(R.id.mGoMore).setOnClickListener(v -> {
            if (isVideo) ActivityNavigator.startActivity(VideoSpecialListActivity.class);
            else Router.with(this).host("news").path("special_list").forward();
        });

        return view;
    }

    /**
     * Cached share dialog, built lazily in the share click handler.
     */
    private ShareDialog dialog;

    /**
     * Storing the presenter and calling `onRefresh` at once starts the load that ends in
     * `updateSpecialTopic`.
     */
    @Override
    public void setPresenter(SpecialTopicContract.SpecialTopicPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
