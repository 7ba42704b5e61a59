/*
 * Shows the news of one special topic under a collapsing header with the topic image and title.
 * When the bundle carries a "data" list, that list is shown at once behind a title row and paging
 * is off (video mode). Otherwise pages of 20 are requested by special_id and cate_id, and the next
 * page is fetched when load-more fires. As the app bar collapses, the toolbar goes from clear to
 * white, and its back icon changes once the offset reaches scrollDistance.
 */
package cmj.app_news.ui.news;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.SpecialNewsListAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;

import util.ImageLoader;
import app.util.StatusBarCompat;

import widget.CustomLoadMoreView;

import java.util.ArrayList;

public class SpecialNewsListActivity extends BaseTranslucentActivity {

    private SpecialNewsListAdapter mAdapter;

    /**
     * pageIndex is increased before each load-more request and decides in requestData whether the
     * data replaces or is appended.
     */
    private int pageIndex = 1;

    private ImageView mBackIB;
    private TextView mTopicTitle;
    private ImageView mTopicImg;
    private AppBarLayout appBarLayout;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_special_news_list;
    }

    @Override
    public void initView() {
        StatusBarCompat.setStatusBarColor(this, android.R.color.white);
        // The whole view is pushed down by the status bar height so it sits below the bar.
        findViewById(R.id.mParentView).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        mBackIB = findViewById(R.id.mBackIB);
        mTopicImg = findViewById(R.id.mImageView);
        mTopicTitle = findViewById(R.id.mTitle);
        appBarLayout = findViewById(R.id.appbar);

        mBackIB.setOnClickListener(v -> onBackPressed());

        // scrollDistance is the collapse distance in pixels at which the toolbar becomes fully
        // white.
        final float scrollDistance = getResources().getDimension(R.dimen.base_dp_30);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
            // isExpended makes the white toolbar and dark back icon apply once per collapse. The
            // flag resets whenever the offset drops below scrollDistance.
            if (verticalOffset == 0) {
                isExpended = false;
                findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                mBackIB.setImageResource(R.drawable.fanhui_w_shadow);
            } else if (Math.abs(verticalOffset) >= scrollDistance) {
                if (!isExpended) {
                    isExpended = true;
                    findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(android.R.color.white));
                    mBackIB.setImageResource(R.drawable.fanhui);
                }
            } else {
                // Between the two limits the toolbar alpha follows the offset: alpha = off * 255 /
                // scrollDistance, so with scrollDistance 90 and an offset of -45 alpha is 127.5,
                // cast to 127.
                isExpended = false;
                float off = Math.abs(verticalOffset);
                if (off <= scrollDistance) {
                    float alpha = (off * 255) / scrollDistance;
                    findViewById(R.id.toolbar).setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    findViewById(R.id.toolbar).setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
            }
        });

        RefreshLayout refreshLayout = findViewById(R.id.mRefreshLayout);
        // Pull-to-refresh is turned off; new data comes only from load-more.
        refreshLayout.setDisableRefresh(true);

        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SpecialNewsListAdapter(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnLoadMoreListener(() -> {
            // Video mode shows the list from the bundle in full, so load-more simply ends.
            if (isVideo) {
                // 视频资讯页面不需要分页
                mAdapter.loadMoreEnd();
            } else {
                pageIndex++;
                requestData();
            }
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> ChoiceSkip.openNewsList(SpecialNewsListActivity.this, (GetNewsListResult) adapter.getItem(position)));
    }

    @Override
    public void initData(Bundle bundle) {
        // This uses mTopicImg, mTopicTitle and mAdapter from initView, so initView must already
        // have run.
        if (bundle != null) {
            try {
                ImageLoader.loadWithPlaceholderType(this, bundle.getString("img"), mTopicImg, ImageLoader.PlaceholderType.ZHUANTI);
                mTopicTitle.setText(bundle.getString("title"));
                // A "data" key switches to video mode, where the list from the bundle is shown
                // without network requests.
                if (bundle.containsKey("data")) {
                    isVideo = true;
                    ArrayList<GetNewsListResult> values = bundle.getParcelableArrayList("data");

                    GetNewsListResult bean = new GetNewsListResult();
                    bean.title = bundle.getString("typeTitle");
                    // A row with conntype -1 titled typeTitle goes at index 0 as the list header.
                    bean.conntype = -1;
                    values.add(0, bean);

                    // Load-more is completed and ended before the data is set, and is disabled
                    // when the list does not fill the screen.
                    mAdapter.loadMoreComplete();
                    mAdapter.loadMoreEnd();
                    mAdapter.setNewData(values);
                    mAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    // Both ids are kept as strings and placed into the request body as they are.
                    specialId = bundle.getString("special_id");
                    cateId = bundle.getString("cate_id");
                    // 首次加载数据
                    requestData();
                }
            } catch (Exception e) {
                // Any exception while reading the bundle is printed, and the screen keeps whatever
                // was set before it.
                e.printStackTrace();
            }
        }
    }

    private boolean isExpended;
    boolean isVideo;
    String specialId;
    String cateId;

    /**
     * The JSON body is built by joining strings, with sid and classid unquoted; for example
     * specialId "12", cateId "3" and page 2 give
     * {"sid":12,"classid":3,"pageindex":2,"pagesize":20}.
     */
    private void requestData() {
        ApiClient.getApiClientInstance().getSpecialCateMore("{\"sid\":" + specialId + ",\"classid\":" + cateId + ",\"pageindex\":" + pageIndex + ",\"pagesize\":" + 20 + "}", new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetNewsListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> datas) {
                int size = datas != null ? datas.size() : 0;

                // Page 1 replaces the adapter's data, even when it is null; later pages are
                // appended only when they are not empty.
                if (pageIndex == 1) {
                    mAdapter.setNewData(datas);
                } else if (size > 0) {
                    mAdapter.addData(datas);
                }

                // A page shorter than the requested 20 ends paging; for example, 13 items calls
                // loadMoreEnd(false).
                if (size < 20) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreComplete();
                }

            }
        }, false));

    }
}
