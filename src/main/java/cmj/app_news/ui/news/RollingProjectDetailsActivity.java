/*
 * Shows a rolling-topic detail screen: a cover image, title, notes and a list of news items for
 * the topic whose id comes from the "conntype" extra. The presenter is created in initData and
 * kept through setPresenter, which also calls onRefresh on it; results come back through
 * updateDetailsView. That method fills the header and list, finishes the pull-to-refresh and
 * reschedules an automatic refresh five minutes later through a Handler. The pending refresh is
 * cancelled in onDestroy, and the app-bar offset listener swaps the toolbar icons between expanded
 * and collapsed looks.
 */
package cmj.app_news.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_news.R;
import cmj.app_news.adapter.RollingProjectDetailsAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetRollingProjectDetailsBean;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.xiaojinzi.component.anno.RouterAnno;

import app.util.JsonUtils;
import util.ImageLoader;
import app.util.StatusBarCompat;

import app.news.contract.RollingProjectContract;
import app.news.presenter.RollingProjectPresenter;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * 滚动专题详情
 */
@RouterAnno(
        path = "RollingProjectDetailsActivity",
        desc = "滚动专题详情"
)
public class RollingProjectDetailsActivity extends BaseTranslucentActivity implements RollingProjectContract.RollingProjectView {

    private Context mContext;
    private ImageView mCoverImage;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private ImageView mBackIB;
    /**
     * Topic id parsed from the "conntype" extra; it is passed to the presenter and used as both id
     * strings of the share type.
     */
    private int mSid;
    private TextView mTextView;
    private RollingProjectDetailsAdapter mAdapter;
    private RollingProjectContract.RollingProjectPresenter mPresenter;
    private ImageView mShareIB;
    private TextView mTitle;
    private TextView mNotes;
    /**
     * Page being loaded; refresh resets it to 1, and updateDetailsView treats page 1 as replacing
     * the list and any other page as appending to it.
     */
    private int pagerIndex = 1;
    /**
     * Set true once the app bar is fully collapsed and false again at offset 0, so the dark icons
     * are set only once per collapse.
     */
    private boolean isExpended = false;
    private ShareDialog dialog;
    /**
     * Posts the delayed auto-refresh on the main thread; it must be the same instance that
     * onDestroy clears.
     */
    private Handler mHandler = new Handler();
    /**
     * Restarts from the first page, so the next updateDetailsView result goes through the page-1
     * branch.
     */
    private void refresh(){
        pagerIndex = 1;
        mPresenter.initWithData(mSid);
    }
    /**
     * Kept in a field so the same instance can be removed before each reschedule and in onDestroy.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.news_activity_rolling_project_details;
    }

    @Override
    public View getStatueLayout(int statueLayout) {
        return null;
    }

    @Override
    public void initData(Bundle bundle) {
        // A missing bundle, missing extra or non-numeric value lands in the catch, so no presenter
        // is created and mPresenter stays null.
        try {
            mSid = Integer.parseInt(bundle.getString("conntype"));
            new RollingProjectPresenter(this,mSid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, android.R.color.white);
        findViewById(R.id.toolbar).setPadding(0,StatusBarCompat.getStatusBarHeight(this) + 10,0,10);
        mBackIB = findViewById(R.id.mBackIB);
        mBackIB.setOnClickListener(view -> onBackPressed());
        mShareIB = findViewById(R.id.mShareIB);
        // The share dialog is built once, on the first tap that finds loaded details, and then
        // reused with that first data.
        mShareIB.setOnClickListener(view -> {
            if (dialog == null) {
                GetRollingProjectDetailsBean rollingProjectDetails = mPresenter.getRollingProjectDetails();
                // Details not loaded yet means no dialog is built or shown, and a later tap tries
                // again.
                if (rollingProjectDetails == null) return;
                ShareData shareData = new ShareData(rollingProjectDetails.getTitle(),rollingProjectDetails.getNotes(), rollingProjectDetails.getShareimges(), rollingProjectDetails.getMainimg(), rollingProjectDetails.getShareurl(), new ShareTypeData(16, ""+mSid, "" + mSid));
                dialog = ShareDialog.newsIntent(shareData); }
            dialog.show(getSupportFragmentManager(),getLocalClassName());
        });
        mTitle = findViewById(R.id.mTitle);
        mNotes = findViewById(R.id.mNotes);
        mCoverImage = findViewById(R.id.mImageView);
        mTextView = findViewById(R.id.tv_rolling_project_details_text);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        // Only pull-down refresh does anything; load-more is left empty.
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {
            }

            @Override
            public void onRefreshing() {
                refresh();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,false));
        mAdapter = new RollingProjectDetailsAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The tapped row is converted through JSON into the general news-list type so the shared
        // navigation helper can open it.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            GetRollingProjectDetailsBean.SpecialnewslistBean item = (GetRollingProjectDetailsBean.SpecialnewslistBean) adapter.getItem(i);
            GetNewsListResult getNewsListResult = JsonUtils.convertObject(item, GetNewsListResult.class);
            ChoiceSkip.openNewsList(this,getNewsListResult);
            BaseApplication.getInstance().filterNewsList(null,1);
        });
        AppBarLayout appbar = findViewById(R.id.appbar);
        // Offset 0 means fully expanded; an absolute offset at or past getTotalScrollRange means
        // fully collapsed, and offsets in between leave the icons as they are.
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset == 0){
                //展开
                isExpended = false;
                mBackIB.setImageResource(R.drawable.fanhui_w_shadow);
                mShareIB.setImageResource(R.drawable.base_tools_more_w_shadow);
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()){
                //折叠
                if (!isExpended){
                    isExpended = true;
                    mBackIB.setImageResource(R.drawable.fanhui);
                    mShareIB.setImageResource(R.drawable.base_tools_more);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback stops a queued five-minute refresh from firing after the screen is
        // gone.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void updateDetailsView(GetRollingProjectDetailsBean result) {
        ImageLoader.loadArgbImage(mContext,result.getMainimg(),mCoverImage);
        mTitle.setText(result.getTitle());
        mNotes.setText(result.getNotes());
        List<GetRollingProjectDetailsBean.SpecialnewslistBean> list = result.getSpecialnewslist();
        // A null list counts as empty, so the checks below never touch a null list.
        int size = list != null ? list.size() : 0;
        // On page 1 the pull-to-refresh spinner is stopped and an empty result hides the header
        // text with INVISIBLE, which keeps its space in the layout.
        if (pagerIndex == 1){
            mRefreshLayout.refreshComplete();
            if (size == 0) {mTextView.setVisibility(View.INVISIBLE);}else {
                if (mTextView.getVisibility() != View.VISIBLE){mTextView.setVisibility(View.VISIBLE);}
                // Posting to the refresh layout makes showSuccessLayout run after the current
                // main-thread work.
                mRefreshLayout.post(this::showSuccessLayout);
                    if (!mAdapter.getData().isEmpty()) {mAdapter.notifyDataSetChanged();}else {mAdapter.setNewData(list);}
            }
        }else {
            if (size > 0)
            mAdapter.addData(list);
        }
        // A page of fewer than 10 items is taken as the last one; for example 7 items ends
        // load-more, while 10 leaves it open.
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        }else {
            mAdapter.loadMoreComplete();
        }
         // keep a single pending auto-refresh
         mHandler.removeCallbacks(mRunnable);
         // 1000*60*5 = 300000 ms, so the topic reloads five minutes after each result; removing
         // first leaves only one pending run.
         mHandler.postDelayed(mRunnable,1000*60*5);
    }

    @Override
    public void setPresenter(RollingProjectContract.RollingProjectPresenter presenter) {
        mPresenter = presenter;
        // The first load starts as soon as the presenter is attached.
        presenter.onRefresh();
    }
}
