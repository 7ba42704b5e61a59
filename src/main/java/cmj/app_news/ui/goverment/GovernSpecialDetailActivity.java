/*
 * Shows a special-topic detail screen: a collapsing header with image, title and notes above tabs
 * bound to a ViewPager2 that has one page per column. initData builds a presenter for the route's
 * sid, setPresenter stores it and refreshes, and updateGovernSpecialColumn fills the header,
 * rebuilds the pager and tabs, and restores the last selected position. An app-bar offset listener
 * fades the toolbar from transparent to white as the header collapses. Each resume after the first
 * rebuilds the presenter to reload the data, and the share dialog is built once from the loaded
 * detail.
 */
package cmj.app_news.ui.goverment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.agency.contract.GovernSpecialContract;
import app.govern.GovernSpecialDetailPresenter;
import util.ImageLoader;
import app.util.StatusBarCompat;

import cmj.app_news.R;
import cmj.app_news.ui.goverment.adapter.GovernSpecialVPagerAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.result.GetGovernSpecialDetailBean;
import cmj.baselibrary.dialog.ShareDialog;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;

import java.util.ArrayList;

/**
 * @annotate 推荐专题详情
 */
@RouterAnno(path = "GovernSpecialDetailActivity", desc = "资讯号推荐专题详情")
public class GovernSpecialDetailActivity extends BaseTranslucentActivity implements GovernSpecialContract.GovernSpecialView {

    /**
     * 顶部返回箭头
     */
    private ImageView mBackIB;
    /**
     * 顶部tabLayout标签
     */
    private SlidingTabLayout mTabLayout;
    /**
     * 专题页面分页
     */
    private ViewPager2 mViewPager;
    /**
     * Its scroll offset drives the toolbar color and the icon set.
     */
    private AppBarLayout appBarLayout;
    //标识展开
    private boolean isExpended;

    /**
     * Route parameter identifying the topic; passed to every presenter this screen creates and to
     * the share data.
     */
    String sid;
    /**
     * Route parameter forwarded as "type" to the topic list opened by the More button.
     */
    int mType;
    /**
     * 专题详情适配器
     */
    private GovernSpecialVPagerAdapter mAdapter;
    /**
     * Assigned in setPresenter; read when sharing and when filling the page.
     */
    private GovernSpecialContract.GovernSpecialPresenter mPresenter;
    /**
     * 标题图片
     */
    private ImageView mTopicImg;
    /**
     * 标题
     */
    private TextView mTopicTitle;
    /**
     * 副标题
     */
    private TextView mTopicMsg;
    /**
     * 分享更多
     */
    private ImageView mShareIB;
    /**
     * 分享弹窗
     */
    private ShareDialog dialog;
    /**
     * 更多
     */
    private TextView mMore;
    /**
     * 获取当前专题条目
     */
    private int mPosition;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_govern_special_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Route parameters; a missing sid becomes "" and a missing type becomes 0.
        sid = ParameterSupport.getString(savedInstanceState, "sid", "");
        mType = ParameterSupport.getInt(savedInstanceState,"type",0);
        // The same constructor call is repeated in onRefresh, which is how this screen reloads.
        new GovernSpecialDetailPresenter(this, sid);
    }

    @Override
    public void setPresenter(GovernSpecialContract.GovernSpecialPresenter presenter) {
        this.mPresenter = presenter;
        // The load starts as soon as the presenter is attached.
        mPresenter.onRefresh();
    }

    @Override
    public View getStatueLayout(int statusLayoutType) {
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        StatusBarCompat.setStatusBarColor(this, android.R.color.white);
        // Top padding equal to the status bar height keeps the content below the bar.
        findViewById(R.id.mParentView).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mTabLayout = findViewById(R.id.mTabLayout);
        mBackIB = findViewById(R.id.mBackIB);
        mShareIB = findViewById(R.id.mShareIB);
        mTopicImg = findViewById(R.id.mImageView);
        mTopicTitle = findViewById(R.id.mTitle);
        mTopicMsg = findViewById(R.id.mNotes);
        appBarLayout = findViewById(R.id.appbar);
        mViewPager = findViewById(R.id.viewpager);
        mMore = findViewById(R.id.tv_govern_special_more);
        mBackIB.setOnClickListener(view -> onBackPressed());
        mMore.setOnClickListener(view -> {
            Router.with(this).host("news").path("GovernSpecialListActivity").putInt("type",mType).forward();
        });
        // Collapse threshold in pixels; the toolbar becomes fully opaque once the bar scrolls this
        // far.
        float height = this.getResources().getDimension(R.dimen.base_dp_30);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // An offset of 0 means the header is fully shown, so the toolbar is transparent and
            // uses the shadowed white icons.
            if (verticalOffset == 0) {
                isExpended = false;
                findViewById(R.id.toolbar).setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
                mBackIB.setImageResource(R.drawable.fanhui_w_shadow);
                mShareIB.setImageResource(R.drawable.base_tools_more_w_shadow);
            } else if (Math.abs(verticalOffset) >= height) {
                // isExpended becomes true past the threshold, so the white toolbar and dark icons
                // are applied once, not on every offset.
                if (!isExpended) {
                    isExpended = true;
                    findViewById(R.id.toolbar).setBackgroundColor(this.getResources().getColor(android.R.color.white));
                    mBackIB.setImageResource(R.drawable.fanhui);
                    mShareIB.setImageResource(R.drawable.base_tools_more);
                }
            } else {
                float offsetAnge = Math.abs(verticalOffset);
                isExpended = false;
                if (height >= offsetAnge) {
                    // The alpha scales with the distance scrolled: with a height of 90px and an
                    // offset of -45, opacity is 45*255/90, or 127.
                    int opacity = (int) (offsetAnge * 255 / height);
                    findViewById(R.id.toolbar).setBackgroundColor(Color.argb(opacity, 255, 255, 255));
                }
            }
        });

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
            	// Tab and page callbacks both record the index, so updateGovernSpecialColumn can
            	// reselect it after a reload.
            	mPosition = position;
            }
        });
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }
        });
        mShareIB.setOnClickListener(view -> {
            // The dialog is built on the first tap only; if the detail has not loaded yet, the tap
            // does nothing.
            if (dialog == null){
                GetGovernSpecialDetailBean specialDetail = mPresenter.getSpecialDetail();
                if (specialDetail == null) return;
                dialog = ShareDialog.newsIntent(new ShareData(specialDetail.getTitle(), specialDetail.getNotes(), specialDetail.getShareimges(),
                        specialDetail.getMainimg(), specialDetail.getShareurl(), new ShareTypeData(11, sid, "newsid")));
            }
            dialog.show(getSupportFragmentManager(), getLocalClassName());
        });
    }

    public void onRefresh() {
        // Builds a fresh presenter for the same sid, as initData does.
        new GovernSpecialDetailPresenter(this, sid);
    }

    /**
     * Counts the first resume: it stays at 0 until onResume runs once, then every later resume
     * reloads.
     */
    int NUM;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows the initial load and only increments NUM; a return from another
        // screen refreshes.
        if (NUM > 0) {
            onRefresh();
        } else {
            NUM++;
        }
    }

    @Override
    public void updateGovernSpecialColumn() {

        // Success is shown before the null check; a missing detail then switches to the empty
        // state.
        showSuccessLayout();
        GetGovernSpecialDetailBean specialDetail = mPresenter.getSpecialDetail();
        if (specialDetail != null) {
            ImageLoader.loadWithPlaceholderType(this, specialDetail.getMainimg(), mTopicImg, ImageLoader.PlaceholderType.ZHUANTI);
            mTopicMsg.setText(specialDetail.getNotes());
            mTopicTitle.setText(specialDetail.getTitle());
            // Without columns only the header is filled and the pager keeps its old content.
            if (specialDetail.getColumnews() == null) return;
            // A new adapter is made on every update, replacing all pages with the reloaded
            // columns.
            mAdapter = new GovernSpecialVPagerAdapter(this,specialDetail.getColumnews());
            mViewPager.setAdapter(mAdapter);
            // Titles are collected in column order, so tab i labels page i.
            ArrayList<String> mTitleList = new ArrayList<>();
            for (GetGovernSpecialDetailBean.ColumnewsBean bean : specialDetail.getColumnews()) {
                mTitleList.add(bean.getColumnname());
            }
            mTabLayout.setViewPager(mViewPager, mTitleList);
            // A previously selected page is restored; otherwise both the pager and the tabs go to
            // the first page.
            if (mPosition > 0){
                mViewPager.setCurrentItem(mPosition);
                mTabLayout.setCurrentTab(mPosition);
            }else{
                mViewPager.setCurrentItem(0);
                mTabLayout.setCurrentTab(0);
            }
            if (!specialDetail.getColumnews().isEmpty()){
                // Keeping every column page offscreen keeps them all alive while switching tabs.
                mViewPager.setOffscreenPageLimit(specialDetail.getColumnews().size());
            }
        }else {
            showEmptyState();
        }
    }
}
