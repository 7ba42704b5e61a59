/*
 * Hosts a second-level column screen: a collapsing header with an icon and title, a tab strip and
 * a pager with one page per column. initData reads headid and cateid from the route bundle and
 * asks the presenter to load columns for headid. updateSecondaryColumnList then puts a leading
 * entry in front, builds the pager and tabs, registers a page callback that copies each column's
 * logo and name into the header, and opens the page whose cateid matches. While the app bar
 * collapses, animateIvTop scales the header icon and fades its title.
 */
package cmj.app_news.ui.news;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import cmj.app_news.R;
import cmj.app_news.adapter.SecondaryColumnPagerAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetNextcolumnListResult;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import util.ImageLoader;
import app.util.StatusBarCompat;

import app.news.contract.SecondaryColumnContract;
import app.news.presenter.SecondaryColumnPresenter;

import status.StatusLayoutListener;

import java.util.ArrayList;

/**
 * 二级栏目
 */
@RouterAnno(desc = "二级栏目", path = "SecondaryColumnActivity")
public class SecondaryColumnActivity extends BaseTranslucentActivity implements
        SecondaryColumnContract.SecondaryColumnView {

    private Context mContext;

    private RelativeLayout mRvTop;
    private ImageView mIvTop;
    private TextView mTvTop;
    private SlidingTabLayout mTabLayout;
    private RelativeLayout mContent;

    private ViewPager2 mViewPager;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;
    private SecondaryColumnPagerAdapter mAdapter;
    private SecondaryColumnContract.SecondaryColumnPresenter mPresenter;

    private AppBarLayout mAppBarLayout;
    private CoordinatorLayout mCoordinatorLayout;
    private ValueAnimator mToTopAnimator;
    private ValueAnimator mToBottomAnimator;

    /**
     * headid is what loadColumn fetches by; cateid is matched against the loaded columns to pick
     * the first page shown.
     */
    int headid;
    int cateid;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_secondary_column;
    }

    @Override
    public void initData(Bundle bundle) {
        headid = ParameterSupport.getInt(bundle, "headid", 0);
        cateid = ParameterSupport.getInt(bundle, "cateid", 0);

        // mPresenter is assigned only in setPresenter, so the next call needs the presenter to
        // have called setPresenter while it was being built.
        new SecondaryColumnPresenter(this);
        mPresenter.loadColumn(headid);
    }

    @Override
    public void initView() {
        mContext = this;
        mContent = findViewById(R.id.mContent);
        // The screen is translucent, so the content is pushed down by the status bar height to
        // stay below it.
        mContent.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        mRvTop = findViewById(R.id.rv_secondary_column_top);
        mIvTop = findViewById(R.id.iv_secondary_column_top);
        mTvTop = findViewById(R.id.tv_secondary_column_top);
        mTabLayout = findViewById(R.id.tabLayout);
        mAppBarLayout = findViewById(R.id.abv_secondary_column);
        mCoordinatorLayout = findViewById(R.id.cdv_secondary_column);
        mViewPager = findViewById(R.id.viewpager);
        // Returning true consumes every touch, so the user cannot swipe between pages; pages
        // change only through the tabs or setCurrentItem.
        mViewPager.setOnTouchListener((v, event) -> true);

        mTabLayout.setTextUnselectColor(getResources().getColor(R.color.color_69));
        mTabLayout.setTextSelectColor(Color.parseColor("#F16822"));
        mTabLayout.setIndicatorColor(Color.parseColor("#F16822"));
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Tab 0 holds the entry inserted by updateSecondaryColumnList, so choosing it
                // closes this screen.
                if (0 == position) {
                    finish();
                }
            }
        });
        // Swipe-back can start from anywhere on the screen, not only from the left edge.
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(false);

        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> animateIvTop(verticalOffset));

        initStatusLayout(mCoordinatorLayout, R.drawable.wu_wangluo, "暂无网络 ~", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View v) {
            }

            @Override
            public void onErrorClick(View v) {
                // Both retry actions reload the column list for the same headid.
                mPresenter.loadColumn(headid);
            }

            @Override
            public void onCustomClick(View v) {
                mPresenter.loadColumn(headid);
            }
        });

    }

    /**
     * Y值边界
     */
    private float originY;

    /**
     * rv控件的高度
     */
    private int rvHeight;

    /**
     * rv对外可见的区域
     */
    private Rect mRect = new Rect();

    /**
     * 上一次的高度
     */
    private int lastY;

    /**
     * dy is the change in the header's visible height since the previous visible offset callback.
     */
    private int dy;

    /**
     * Scales the header icon from 0.3 up to 1.0 and fades the title as the app bar collapses. rate
     * = (rvHeight + verticalOffset) / rvHeight, and verticalOffset is 0 when expanded and negative
     * while collapsing. With rvHeight 346 and offset -173: rate 0.5, scale 0.65, alpha 0.5. rate
     * is not clamped.
     */
    public void animateIvTop(int verticalOffset) {
        // Sizes are read on the first offset callback, after layout; if the icon's Y is still 0
        // they are read again on the next call.
        if (0 == originY) {
            originY = mIvTop.getY();
            rvHeight = mRvTop.getHeight();
        }

        // Scaling runs only while part of the header is on screen; mRect receives the visible
        // area.
        boolean isVisible = mRvTop.getGlobalVisibleRect(mRect);
        if (isVisible) {
            dy = Math.abs(mRect.height() - lastY);

            double rate = (rvHeight + verticalOffset) * 1.0 / rvHeight;
            float floatRate = (float) rate;

            mIvTop.setScaleX(0.3f + (floatRate * 0.7f));
            mIvTop.setScaleY(0.3f + (floatRate * 0.7f));
            mTvTop.setAlpha(floatRate);

            lastY = mRect.height();
        }
    }

    @Override
    public View getStatueLayout(int state) {
        return null;
    }

    @Override
    public void updateSecondaryColumnList(final ArrayList<GetNextcolumnListResult> columns) {
        // The success layout is shown before the null check, so a null list still hides the error
        // or loading state and keeps any pages already built.
        showSuccessLayout();
        if (null == columns) {
            return;
        }

        // A non-empty list gets a leading entry with cateid 0; the caller's list is changed in
        // place, and the adapter, tabs and callback all index this longer list.
        if (null != columns && !columns.isEmpty()) {
            GetNextcolumnListResult allTitle = new GetNextcolumnListResult();
            allTitle.setCateid(0);
            allTitle.setCatename("全部");
            columns.add(0, allTitle);
        }
        mAdapter = new SecondaryColumnPagerAdapter(this, columns);
        mViewPager.setAdapter(mAdapter);
        ArrayList<String> tabTitle = new ArrayList<>();
        for (GetNextcolumnListResult column : columns) {
            String name;
            // The tab label is the column's menuicon text when menuiconshow is 1, otherwise its
            // catename.
            if (column.getMenuiconshow() == 1) {
                name = column.getMenuicon();
            } else {
                name = column.getCatename();
            }

            tabTitle.add(name);
        }
        mTabLayout.setViewPager(mViewPager, tabTitle);

        // A reload (retry) replaces the previous load's callback, which indexes its own columns.
        if (mPageChangeCallback != null) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The callback reads the columns list captured from this load, so its positions
                // match the adapter that was just set.
                ImageLoader.loadWithPlaceholder(mContext, columns.get(position).getSonlogo(), mIvTop, R.drawable.mr_secondary);
                mTvTop.setText(columns.get(position).getSonname());
            }
        };
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);

        initBaseData(columns);
    }

    private void initBaseData(ArrayList<GetNextcolumnListResult> columns) {
        try {
            // The loop does not stop at the first match, so if several columns share cateid the
            // last one wins.
            for (int a = 0; a < columns.size(); a++) {
                if (columns.get(a).getCateid() == cateid) {
                    // Index 0 is the inserted entry, whose tab closes the screen, so a match there
                    // opens page 1. For example, cateid 0 matches index 0 and selects page 1,
                    // which exists because the insertion makes a non-empty list at least two long.
                    if (a == 0) {
                        mViewPager.setCurrentItem(1);
                    } else {
                        mViewPager.setCurrentItem(a);
                    }

                    ImageLoader.loadWithPlaceholder(mContext, columns.get(a).getSonlogo(), mIvTop, R.drawable.mr_secondary);
                    mTvTop.setText(columns.get(a).getSonname());
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void setPresenter(SecondaryColumnContract.SecondaryColumnPresenter presenter) {
        mPresenter = presenter;
        // Setting the presenter also starts its first refresh.
        mPresenter.onRefresh();
    }
}
