/*
 * Shows the news home screen: a toolbar with a rotating search-hint flipper, a tabbed ViewPager2
 * of news columns, a tools strip, and a floating publish button whose icon and action follow the
 * selected column. setPresenter stores the presenter built in onActivityCreated and calls
 * onRefresh, and the SearchView callbacks updateNewsColumn, updateSearchDataView and
 * updateToolsLayout then fill the views. updateNewsColumn fills mIndexMenuMap from the app's float
 * menu list, keyed by category id. setIndexMenu reads that map on each page change to set
 * mGetIndexMenuBean, which the publish click handler reads. The button's bottom margin follows the
 * global media float through a listener added in initView and removed in onDestroyView.
 */
package cmj.app_news.ui.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import cmj.app_news.R;
import cmj.app_news.adapter.NewsViewPagerAdapter;
import cmj.app_news.weight.TopEndToolsLayout;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetNextcolumnListResult;
import cmj.baselibrary.data.result.GetOpenAppData;
import cmj.baselibrary.data.result.WebMessage;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.audio.WbbMediaFloatManager;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.xiaojinzi.component.anno.FragmentAnno;
import com.xiaojinzi.component.impl.Router;

import analytics.PageSource;
import analytics.PointTracker;

import app.news.contract.SearchContract;
import app.news.presenter.SearchPresenter;
import app.util.AppUsageHelper;
import util.ImageLoader;
import app.util.PreferenceUtil;
import app.util.StatusBarCompat;

import status.StatusLayoutListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@FragmentAnno("NEWS_FRAGMENT")
public class NewsFragment extends BaseFragment implements SearchContract.SearchView {

    private ImageView mGoNewsPublish;
    private ViewFlipper mNoticeLayout;
    private AppCompatImageView mNewsRedIV;
    /**
     * Key that onSaveInstanceState writes as true; when it is found on recreation,
     * onActivityCreated passes showLoadState false to the presenter.
     */
    private final String FROM_SAVE_STATE = "fromsavestate";
    /**
     * True on first creation and cleared only when the fragment is restored from saved state.
     */
    private boolean showLoadState = true;

    private ImageView mNewsMenu;
    private NewsViewPagerAdapter mAdapter;
    private SearchContract.SearchPresenter mPresenter;
    private ViewPager2 mViewPager;
    private SlidingTabLayout tabLayout;
    private ConstraintLayout toolbar;
    private AppCompatImageView mainCardView;
    private TopEndToolsLayout toolsLayout;
    /**
     * Float menu entry for the selected column, or null when the column has none; null makes the
     * publish button use the login and channel-id routing instead of the entry's URL or jump type.
     */
    private GetOpenAppData.ColumnfloatmenuBean mGetIndexMenuBean;

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_news;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void initView() {
        mNewsRedIV = contentView.findViewById(R.id.mNewsRedIV);
        final AppCompatImageView mAppLogo = contentView.findViewById(R.id.mAppLogo);
        final AppCompatImageView mSearchIcon = contentView.findViewById(R.id.mSearchIcon);
        final ConstraintLayout searchLayout = contentView.findViewById(R.id.mSearchLayout);
        ImageView mMarqueeShape = contentView.findViewById(R.id.mMarqueeShape);
        toolbar = contentView.findViewById(R.id.mToolbar);
        // Top padding is the status bar height plus base_dp_15, so the toolbar content starts
        // below the status bar.
        toolbar.setPadding(0, (int) (StatusBarCompat.getStatusBarHeight(mActivity) + getResources().getDimension(R.dimen.base_dp_15)), 0, 0);

        mNoticeLayout = contentView.findViewById(R.id.mNoticeLayout);
        // Each search hint stays on screen for 2600 ms before the flipper moves to the next.
        mNoticeLayout.setFlipInterval(2600);
        mNoticeLayout.setOnClickListener(v -> Router.with(mActivity)
                .host("news")
                .path("allsearch")
                .forward());
        mViewPager = contentView.findViewById(R.id.viewpager);
        tabLayout = contentView.findViewById(R.id.tabLayout);
        toolsLayout = contentView.findViewById(R.id.ll_top_end_tools);
        mainCardView = contentView.findViewById(R.id.iv_news_main_card);
        mainCardView.setOnClickListener(v -> {
            getListenerForMainCard().onMainCardClick();
        });
        mGoNewsPublish = contentView.findViewById(R.id.iv_news_publish);
        // Delayed 500 ms so the button has been laid out; before layout, getLocationOnScreen
        // reports zeros, and the screen position is stored in BaseApplication.
        mGoNewsPublish.postDelayed(() -> {
            int[] location = new int[2];
            mGoNewsPublish.getLocationOnScreen(location);
            BaseApplication.getInstance().setScreenSize(location);
        }, 500);

        mNewsMenu = contentView.findViewById(R.id.mNewsMenu);
        final ImageView tabLayoutShape = contentView.findViewById(R.id.tabLayoutShape);
        mNewsMenu.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, NewsCateEditActivity.class);
            mActivity.startActivityForResult(intent, 4099);
        });
        // Tapping the logo behaves exactly like tapping the column menu button.
        mAppLogo.setOnClickListener(v -> mNewsMenu.performClick());
        // Show type 3 switches to the red theme. The nav image is shown only when its URL is
        // non-empty, and the search layout, logo, menu tint and tab text colours are restyled.
        if (BaseApplication.getInstance().getShowType() == 3) {
            mNewsRedIV.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(BaseApplication.getInstance().getNavImageUrl())) {
                mNewsRedIV.setVisibility(View.GONE);
            } else {
                ImageLoader.loadArgbImage(getContext(), BaseApplication.getInstance().getNavImageUrl(), mNewsRedIV);
            }
            searchLayout.setBackgroundResource(R.drawable.news_red_search_layout_top_shape);
            mSearchIcon.setColorFilter(Color.parseColor(""));
            mAppLogo.setImageResource(R.drawable.news_red_logo);
            mMarqueeShape.setImageResource(R.drawable.base_shape_gradient_white);
            searchLayout.setAlpha(0.8f);
            mNewsMenu.setColorFilter(getResources().getColor(android.R.color.white));
            tabLayout.setTextUnselectColor(getResources().getColor(android.R.color.white));
            tabLayout.setTextSelectColor(Color.parseColor(""));
            tabLayout.setIndicatorColor(Color.parseColor(""));
            tabLayoutShape.setVisibility(View.GONE);
        }
        // On the empty and error states, retry calls the presenter's onRefresh; a custom click
        // does nothing.
        initStatusLayout(mViewPager, 0, "", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View retryView) {

            }

            @Override
            public void onEmptyClick(View retryView) {
                getPresenter(NewsFragment.this).onRefresh();
            }

            @Override
            public void onErrorClick(View retryView) {
                getPresenter(NewsFragment.this).onRefresh();
            }
        });

        // Two 200 ms fades that play once, used by setIndexMenu to show or hide the publish
        // button.
        alphaAnimShow = new AlphaAnimation(0, 1);
        alphaAnimHide = new AlphaAnimation(1, 0);
        alphaAnimShow.setDuration(200);
        alphaAnimHide.setDuration(200);
        alphaAnimShow.setRepeatCount(0);
        alphaAnimHide.setRepeatCount(0);
        //设置动画监听
        alphaAnimShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Each fade cancels the other when it starts, so a show that begins mid-hide is
                // not followed by the hide's end handler making the button GONE.
                alphaAnimHide.cancel();
                getGoNewsPublish(NewsFragment.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnimHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                alphaAnimShow.cancel();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hide fade sets GONE only at its end, so the button stays visible while
                // fading.
                getGoNewsPublish(NewsFragment.this).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mGoNewsPublish.setAnimation(alphaAnimShow);
        mGoNewsPublish.setOnClickListener(v -> {
            // With a float menu entry, needlogin 1 requires login first. Jumptype 0 opens the
            // entry URL, and jumptype 1 shows the gold detail dialog for conntype -2 or opens a
            // news list otherwise. Without an entry, login is required and the destination depends
            // on the channel id.
            if (mGetIndexMenuBean != null) {
                if (mGetIndexMenuBean.getNeedlogin() == 1) {
                    if (!AppUsageHelper.checkLogin(mActivity)) return;
                }
                StringBuilder sb = new StringBuilder(mGetIndexMenuBean.getUrl());
                if (mGetIndexMenuBean.getJumptype() == 0) {
                    // URLs starting with "zgnews" go straight to the router as a URL; any other
                    // URL opens in ZXWebViewVC with the entry's share info copied into the
                    // WebMessage.
                    if (sb.toString().startsWith("zgnews")) {
                        Router.with(mActivity).url(sb.toString()).forward();
                    } else {
                        WebMessage message = new WebMessage(mGetIndexMenuBean.getUrl(), 1);
                        message.setSharetitle(mGetIndexMenuBean.getShareinfo().getTitle());
                        message.setShowtitle(mGetIndexMenuBean.getShareinfo().getShowtitle());
                        message.setWebTitle(mGetIndexMenuBean.getShareinfo().getWebTitle());
                        message.setDesc(mGetIndexMenuBean.getShareinfo().getDesc());
                        message.setImg(mGetIndexMenuBean.getShareinfo().getImg());
                        message.setShareurl(mGetIndexMenuBean.getShareinfo().getShareurl());
                        message.setShowshare(mGetIndexMenuBean.getShareinfo().getShowshare());
                        Router.with(mActivity)
                                .host("app")
                                .path("ZXWebViewVC")
                                .putSerializable("message", message)
                                .forward();
                    }
                } else if (mGetIndexMenuBean.getJumptype() == 1) {
                    if (mGetIndexMenuBean.getConntype() == -2) {
                        AppUsageHelper.showGoldDetailDialog(getActivity());
                    } else {
                        GetNewsListResult data = new GetNewsListResult();
                        data.conntype = mGetIndexMenuBean.getConntype();
                        data.connid = mGetIndexMenuBean.getConnid();
                        // Only conntype 0 also copies connid into newsid; other conntypes leave
                        // newsid unset.
                        if (mGetIndexMenuBean.getConntype() == 0) {
                            data.newsid = mGetIndexMenuBean.getConnid();
                        }
                        ChoiceSkip.openNewsList(getActivity(), data);
                    }
                }
            } else {
                //发布按钮
                if (!AppUsageHelper.checkLogin(mActivity)) return;
                // Channel "0" opens ZghApplyTypeVC, "3" AuditNotPassHintActivity, "2"
                // AuditHintActivity, and any other value PublishActivity. All use request code
                // 4097, which onActivityResult forwards to the current page when the result code
                // is also 4097.
                switch (BaseApplication.getInstance().getChannelId()) {
                    case "0":
                        Router.with(mActivity)
                                .host("news")
                                .path("ZghApplyTypeVC")
                                .requestCode(4097)
                                .forward();
                        break;
                    case "3":
                        //审核失败:跳转重新申请
                        Router.with(mActivity)
                                .host("mine")
                                .path("AuditNotPassHintActivity")
                                .requestCode(4097)
                                .forward();
                        break;
                    case "2":
                        //审核中:跳转审核提示页面
                        Router.with(mActivity)
                                .host("mine")
                                .path("AuditHintActivity")
                                .requestCode(4097)
                                .forward();
                        break;
                    default:
                        Router.with(mActivity)
                                .host("mine")
                                .path("PublishActivity")
                                .requestCode(4097)
                                .forward();
                        break;
                }
                // User info is reloaded after each publish tap that passes the login check.
                AppUsageHelper.loadUserInfo();
            }
            // Tracked after either branch, but skipped when a failed login check returns early
            // from the lambda.
            PointTracker.trackEvent(PageSource.News, null, "", -1);
        });

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Each page selection re-evaluates the publish button's icon, action and
                // visibility for the new column.
                selectIndexMenu(NewsFragment.this, position);
            }
        });

        // The listener's isAdded check keeps the margin update from running while the fragment is
        // detached.
        WbbMediaFloatManager.getInstance().addListener(this.mFloatVisibilityListener);
        // Posted so the first margin update runs after the view is attached and laid out.
        mGoNewsPublish.post(this::updatePublishBottomMargin);
    }

    /**
     * The visibility argument is ignored; updatePublishBottomMargin re-reads isFloatShowing
     * itself.
     */
    private final WbbMediaFloatManager.FloatVisibilityListener mFloatVisibilityListener = (isVisibility)->{
        if (isAdded()) {
            updatePublishBottomMargin();
        }
    };

    AlphaAnimation alphaAnimShow;
    AlphaAnimation alphaAnimHide;

    /**
     * Static accessors used by the anonymous listeners created in initView.
     */
    public static ImageView getGoNewsPublish(NewsFragment fragment) {
        return fragment.mGoNewsPublish;
    }

    public static SearchContract.SearchPresenter getPresenter(NewsFragment fragment) {
        return fragment.mPresenter;
    }

    public static void selectIndexMenu(NewsFragment fragment, int position) {
        fragment.setIndexMenu(position);
    }

    /**
     * Float menu entries keyed by category id, filled in updateNewsColumn; an entry with a
     * repeated cateid replaces the earlier one.
     */
    HashMap<Integer, GetOpenAppData.ColumnfloatmenuBean> mIndexMenuMap = new HashMap<>();

    /**
     * Three cases. If the column's cateid is in the map, that entry's icon fades in. A column with
     * guidetype 2 gets the default publish image with no entry. Any other column fades the button
     * out. For example, cateid 5 with a mapped entry shows that entry's icon and routes taps
     * through it. A null item leaves everything unchanged.
     */
    private void setIndexMenu(int position) {
        GetNextcolumnListResult nextListResult = mAdapter.getItemData(position);
        if(nextListResult == null) return;
        if(mIndexMenuMap.containsKey(nextListResult.getCateid()) && alphaAnimShow != null) {
            mGetIndexMenuBean  = mIndexMenuMap.get(nextListResult.getCateid());
            setIndexMenuInfo();
            mGoNewsPublish.startAnimation(alphaAnimShow);
        } else {
            if(nextListResult.getGuidetype() == 2 && alphaAnimShow != null){
                mGetIndexMenuBean = null;
                setIndexMenuInfo();
                mGoNewsPublish.setImageResource(R.drawable.news_img_publish);
                mGoNewsPublish.startAnimation(alphaAnimShow);
            } else {
                // Hides only a visible button, so moving between columns without a menu does not
                // restart the fade on a button that is already gone.
                if(mGoNewsPublish.getVisibility() == View.VISIBLE) {
                    if(alphaAnimHide != null) {
                        mGoNewsPublish.startAnimation(alphaAnimHide);
                    }
                }
            }
        }
    }

    /**
     * The margin is refreshed even with no entry; the icon is loaded only when an entry exists.
     */
    private void setIndexMenuInfo() {
        updatePublishBottomMargin();
        if(mGetIndexMenuBean == null) return;
        ImageLoader.loadSimple(getContext(), mGetIndexMenuBean.getIcon(), mGoNewsPublish);
    }

    private void updatePublishBottomMargin() {
        //是否展示了全局浮窗；跟随浮窗改变底部高度
        if (mGoNewsPublish == null) return;
        ViewGroup.LayoutParams layoutParams =  mGoNewsPublish.getLayoutParams();
        // Returns without change unless the button sits directly in a ConstraintLayout.
        if(!(layoutParams instanceof ConstraintLayout.LayoutParams)){
            return;
        }

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) layoutParams;
        // 100 dp above the bottom while the media float shows, 30 dp otherwise, so the button
        // clears the float.
        int goTopY = (int) ((WbbMediaFloatManager.getInstance().isFloatShowing()) ? (getResources().getDimension(R.dimen.base_dp_100)) : (getResources().getDimension(R.dimen.base_dp_30)));
        // setLayoutParams is called only on a real change, avoiding needless relayouts from
        // repeated float callbacks.
        if(lp.bottomMargin != goTopY) {
            lp.bottomMargin = goTopY;
            mGoNewsPublish.setLayoutParams(lp);
        }
    }


    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    @Override
    public void onDestroyView() {
        WbbMediaFloatManager.getInstance().removeListener(this.mFloatVisibilityListener);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Video is paused on hide only when no float video exists, so a floating video keeps
        // playing while this tab is hidden.
        if (BaseApplication.getInstance().getFloatVideo() == null) {
            if (hidden) {
                com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is written only by onSaveInstanceState, so it is present only when the fragment
        // is recreated.
        if (savedInstanceState != null && savedInstanceState.containsKey(FROM_SAVE_STATE) && savedInstanceState.getBoolean(FROM_SAVE_STATE, false)) {
            showLoadState = false;
        }
        // Constructed with this view; showLoadState is false after a restore.
        new SearchPresenter(this, showLoadState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FROM_SAVE_STATE, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 4119 for request 4119 shows the main card with the "title" extra as its text.
        if (requestCode == 4119 && resultCode == 4119) {
            AppCompatTextView appCompatTextView = contentView.findViewById(R.id.tv_news_main_card);
            appCompatTextView.setText(data.getStringExtra("title"));
            appCompatTextView.setVisibility(View.VISIBLE);
            mainCardView.setVisibility(View.VISIBLE);
        } else if (requestCode == 4097) {
            if (resultCode == 4097) {
                if (mAdapter != null) {
                    // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, so
                    // this finds the current page and forwards the 4097 result to it.
                    getChildFragmentManager().findFragmentByTag("f" + mAdapter.getItemId(mViewPager.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 0 && resultCode == 200) {
            if (mAdapter != null) {
                // Result 200 for request 0 goes to the first page only when that page is a
                // HomeNewsListFragment.
                if (mAdapter.createFragment(0) instanceof HomeNewsListFragment) {
                    mAdapter.createFragment(0).onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 8192) {
            // Request 8192 with any result code, and request 1 with result 4096 or 4098, are
            // forwarded only when the current page is a NewsWebFragment.
            if (mAdapter.createFragment(mViewPager.getCurrentItem()) instanceof NewsWebFragment)
                mAdapter.createFragment(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1 && (resultCode == 4096 || resultCode == 4098)) {
            if (mAdapter.createFragment(mViewPager.getCurrentItem()) instanceof NewsWebFragment)
                mAdapter.createFragment(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        } else {
            // Any other result reads "position", which defaults to -1. A position inside the tab
            // count selects that tab: with 5 tabs, position 2 selects tab 2 and position 7 is
            // ignored. A missing position rebuilds the tabs from the "channeledit" preference
            // JSON.
            int position = data.getIntExtra("position", -1);
            if (position >= 0) {
                if (position < mAdapter.getItemCount()) {
                    tabLayout.setCurrentTab(position);
                }
            } else {
                String saveChannel = PreferenceUtil.getInstance().getString("channeledit");
                List<GetNextcolumnListResult> getNextcolumnListResults = JSON.parseArray(saveChannel, GetNextcolumnListResult.class);
                // Rebuilds only when the list parsed and an adapter already exists.
                if (getNextcolumnListResults != null && mAdapter != null) {
                    mAdapter = new NewsViewPagerAdapter(this, getNextcolumnListResults);
                    mViewPager.setAdapter(mAdapter);
                    ArrayList<String> strings = new ArrayList<>();
                    for (GetNextcolumnListResult item : getNextcolumnListResults) {
                        // A tab's label is its menuicon when menuiconshow is 1, otherwise its
                        // catename.
                        strings.add(item.getMenuiconshow() == 1 ? item.getMenuicon() : item.getCatename());
                    }
                    tabLayout.setViewPager(mViewPager, strings);
                    // After an 80 ms delay the first tab is selected and its float menu state
                    // applied.
                    tabLayout.postDelayed(() -> {
                        tabLayout.setCurrentTab(0);
                        mViewPager.setCurrentItem(0);
                        setIndexMenu(0);
                    }, 80);
                }
            }
        }
    }

    /**
     * Slides the button right by half its measured width plus its right margin over 1000 ms and
     * keeps it there. With a width of 120 px and a right margin of 30 px, it moves 90 px. The
     * animation starts now only when isSlide is true.
     */
    public void setBtnSlide(boolean isSlide) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mGoNewsPublish.getLayoutParams();
        int fillAfter = mGoNewsPublish.getMeasuredWidth() / 2 + params.rightMargin;

        TranslateAnimation animation = new TranslateAnimation(0, fillAfter, 0, 0);
        animation.setDuration(1000);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mGoNewsPublish.setAnimation(animation);
        if (isSlide) {
            animation.startNow();
        }
    }

    /**
     * Rebuilds the adapter and tabs from the presenter's columns. A non-empty key is parsed as the
     * page index, so "2" selects page 2. A non-numeric key throws into the catch, which skips the
     * float menu setup.
     */
    @Override
    @SuppressLint("")
    public void updateNewsColumn(String key) {
        showSuccessLayout();
        mAdapter = new NewsViewPagerAdapter(this, mPresenter.getNextColumns());
        mViewPager.setAdapter(mAdapter);
        ArrayList<String> strings = new ArrayList<>();
        for (GetNextcolumnListResult item : mPresenter.getNextColumns()) {
            strings.add(item.getMenuiconshow() == 1 ? item.getMenuicon() : item.getCatename());
        }
        tabLayout.setViewPager(mViewPager, strings);
        try{
            if(!TextUtils.isEmpty(key)) mViewPager.setCurrentItem(Integer.parseInt(key));
            ArrayList<GetOpenAppData.ColumnfloatmenuBean>  columnfloatmenus = BaseApplication.getInstance().getFloatMenuList();
            // With no float menus, the default publish image is used and mIndexMenuMap is left
            // unchanged.
            if(columnfloatmenus == null || columnfloatmenus.isEmpty()) {
                mGoNewsPublish.setImageResource(R.drawable.news_img_publish);
            } else {
                // Each entry is compared by cateid with the current tab's column; a match becomes
                // mGetIndexMenuBean. Every entry is stored in the map whether it matches or not.
                GetNextcolumnListResult nextListResult = mPresenter.getNextColumns().get(tabLayout.getCurrentTab());
                for(int i=0; i<columnfloatmenus.size(); i++) {
                    if(columnfloatmenus.get(i).getCateid() == nextListResult.getCateid()) {
                        mGetIndexMenuBean  = columnfloatmenus.get(i);
                        setIndexMenuInfo();
                    }
                    mIndexMenuMap.put(columnfloatmenus.get(i).getCateid(),columnfloatmenus.get(i));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void updateSearchDataView() {
        List<GetNewsListResult> searchResults = mPresenter.getSearchResults();
        // Null or empty results leave the flipper unchanged.
        if (searchResults == null || searchResults.isEmpty()) return;
        for (GetNewsListResult result : searchResults) {
            View view = getLayoutInflater().inflate(R.layout.news_layout_homepage_top_view, mNoticeLayout, false);
            ((TextView) view.findViewById(R.id.mTitle)).setText(result.title);
            // Tapping a hint opens search with that result as the search word, "where" 0, and
            // request code 4097.
            view.setOnClickListener(v ->
                    Router.with(mActivity)
                            .host("news")
                            .path("allsearch")
                            .putInt("where", 0)
                            .putParcelable("searchWord", result)
                            .requestCode(4097)
                            .forward()
            );
            mNoticeLayout.addView(view);
        }
        // Flipping starts only with at least two hints; a single hint stays static.
        if (mNoticeLayout.getChildCount() > 1) {
            mNoticeLayout.startFlipping();
        }
    }

    @Override
    public void updateToolsLayout(ArrayList<GetNewsListResult> toolsArray) {
        toolsLayout.addView(toolsArray);
    }


    @Override
    public void setPresenter(SearchContract.SearchPresenter presenter) {
        // A refresh is triggered as soon as the presenter is stored, which loads the columns and
        // views.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
