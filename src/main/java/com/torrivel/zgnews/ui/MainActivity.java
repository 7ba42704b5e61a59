/*
 * Hosts five bottom-tab fragments in one container and passes events between them as
 * onActivityResult calls with fixed request codes. initView builds the bottom bar, then
 * switchFragment finds each fragment by tag or creates it through the router. setSelectedItem
 * shows the chosen fragment through addOrShowFragment, which hides the one shown before. Results
 * from other activities, a local jump broadcast and callbacks from the news and government
 * fragments are all forwarded this way. The presenter drives the update dialog, the popup ad and
 * the swipe card strip, and the strip's visibility decides when the floating read-later window
 * appears.
 */
package com.torrivel.zgnews.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.common.BaseTranslucentFragmentActivity;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetBottomMenu;
import cmj.baselibrary.dialog.PopupAdDialog;
import cmj.baselibrary.receiver.DownloadAppReceiver;
import cmj.baselibrary.weight.bottomviewbar.BottomNavigationBar;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.support.ParameterSupport;
import com.torrivel.zgnews.R;
import com.torrivel.zgnews.ui.dialog.VersionDialog;
import com.torrivel.zgnews.ui.swipecardrv.CardCloseListener;
import com.torrivel.zgnews.ui.swipecardrv.SwipeCardLayout;

import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import app.util.StatusBarCompat;
import app.util.DeviceUtils;
import app.util.AppUpdater;
import app.util.PreferenceUtil;

import badge.BottomBarItem;
import badge.ShapeBadge;

import app.floatwindow.NewsStateHelper;

import main.MainContract;

import update.MainPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers this activity with the router under the path "MainVC".
 */
@RouterAnno(path = "MainVC")
public class MainActivity extends BaseTranslucentFragmentActivity implements MainContract.View {


    /**
     * Time of the last reselect of tab 1. A second reselect within 1000 ms resets it to 0.
     */
    private long newsIconPressTime;
    /**
     * Dot badge on the mine tab. It is created only under the preference and version-code check in
     * initBottomMenu and can stay null, so it is null-checked before hide.
     */
    private ShapeBadge shapeBadgeItem;
    private BottomNavigationBar mBottomNavigationBar;
    private SwipeCardLayout mCardRV;
    /**
     * Each fragment is added with its tag so that switchFragment can find it again after the
     * activity is recreated.
     */
    private final String newsFgTag = "NewsFragment";
    private final String govnFgTag = "GovermentFragment";

    private final String convenFgTag = "convenFragment";
    private final String mineFgTag = "MineFragment";
    private final String videoFgTag = "VideoFragment";
    /**
     * Holds the tags in the same order as fragments, so one tab position indexes both lists.
     */
    private List<String> fragmentTags;
    private BaseFragment mGovernFragment;
    private BaseFragment mNewsFragment;
    private Fragment mVideoFragment;

    private Fragment mConvenienceFragment;

    /**
     * Index of the tab now shown. It is saved and restored under "fposition" and gates the popup
     * ad and the read-later window.
     */
    private int selectPosition;
    /**
     * Fragments in tab order: news, video, convenience, government, mine. An entry is null if the
     * router returned none.
     */
    private List<Fragment> fragments;
    /**
     * The fragment now visible in the container. It is null until the first one is shown.
     */
    private Fragment currentFragment;
    private Fragment mMineFragment;
    private VersionDialog mVersionDialog;
    /**
     * Time of the last back press that showed the exit tip. onLater also sets it to force the next
     * back press to exit.
     */
    private long pressTime;
    private MainContract.Presenter mPresenter;
    /**
     * Keeps the download receiver from being registered more than once.
     */
    private boolean isRegisterDownAppReceiver;
    private DownloadAppReceiver mDownloadAppReceiver;
    /**
     * goGovern, itemPoistion and taskItemPosition are read from the bundle in initData. A
     * taskItemPosition of -1 means no pending tab jump.
     */
    boolean goGovern;
    int itemPoistion = 0;
    int taskItemPosition = -1;

    private MainFragmentJumpReceiver mFragmentJumpReceiver;

    /**
     * Selects the tab given by the "jump_position" extra (default 0), moves the bar to match, and
     * then forwards the same intent to the government fragment with code 36.
     */
    public class MainFragmentJumpReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MAIN_FRAGMENT_JUMP_BROAD_CAST.equals(intent.getAction())) {
                int position = intent.getIntExtra("jump_position", 0);
                setSelectedItem(position);
                mBottomNavigationBar.selectTab(position);
                mGovernFragment.onActivityResult(36,36,intent);
            }
        }

    }
    /**
     * Shows targetFragment in R.id.app_content and hides the previous one, in a single
     * transaction. Example: the current fragment is news and video is not yet added, so news is
     * hidden and video is added with its tag.
     */
    private void addOrShowFragment(FragmentTransaction transaction, Fragment targetFragment, String tagName) throws NullPointerException {

        // A null target, such as a route that returned nothing, leaves the current fragment on
        // screen.
        if (targetFragment == null||transaction ==null) {
            return;
        }

        // Reselecting the fragment already shown commits nothing.
        if (currentFragment == targetFragment) {
            return;
        }

        if (!targetFragment.isAdded()) {
            if (currentFragment == null) {
                // commitNowAllowingStateLoss runs at once and does not throw after state is saved.
                // So isAdded and currentFragment agree before the next call.
                transaction.add(R.id.app_content, targetFragment,tagName).commitNowAllowingStateLoss() ;
            } else {
                transaction.hide(currentFragment).add(R.id.app_content, targetFragment,tagName).commitNowAllowingStateLoss();
            }
        } else {
            // An added target with no current fragment happens after recreation, when restored
            // fragments are all attached. Every added one is hidden first so that only the target
            // ends up visible.
            if (currentFragment == null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null&&fragment.isAdded()) {
                        try {
                        } finally {
                            transaction.hide(fragment);
                        }
                    }
                }
                transaction.show(targetFragment).commitNowAllowingStateLoss() ;
            } else {

                try {
                } finally {
                    transaction.hide(currentFragment).show(targetFragment).commitNowAllowingStateLoss() ;
                }

            }
        }


        // Updated only after the commit, so the next call hides the right fragment.
        currentFragment = targetFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public View getStatueLayout(int id) {
        return findViewById(id);
    }
    /**
     * Called with savedInstanceState and again from onNewIntent with the intent's extras. A null
     * bundle keeps the field values already held. Both jump branches need the bottom bar. If the
     * bar is null, both are skipped and the presenter branch runs instead.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // The keys must match the extras the launching code puts in the bundle.
            goGovern = ParameterSupport.getBoolean(savedInstanceState, "goGovern", Boolean.valueOf(false));
            itemPoistion = ParameterSupport.getInt(savedInstanceState, "itemPoistion",0);
            taskItemPosition = ParameterSupport.getInt(savedInstanceState, "taskItemPosition",-1);
        }

        // Example: goGovern true and itemPoistion 2. Tab 3 is selected, the card strip is hidden,
        // and 2 is sent under "data" with code 4102 to the government fragment.
        if (goGovern && (mBottomNavigationBar != null&&mGovernFragment!=null)) {
            // Cleared so that a later call with a null bundle does not repeat the jump.
            goGovern = false;
            mBottomNavigationBar.selectTab(3);
            showOrHideMainCardView(false);
            Intent intent = new Intent();
            intent.putExtra("data", itemPoistion);
            mGovernFragment.onActivityResult(4102, 4102, intent);
        }else {
            // Task codes map to tabs as follows: 4104 to tab 0, 4105 to tab 3, and 4112 or 4113 to
            // tab 1. Each needs its fragment to exist. Any other code selects nothing but is still
            // cleared. With no task pending, a MainPresenter is created instead.
            if (taskItemPosition != -1&&mBottomNavigationBar!=null) {
                switch (taskItemPosition){
                    case 4104:
                        if (mNewsFragment != null)
                            mBottomNavigationBar.selectTab(0);
                        break;
                    case 4105:
                        if (mGovernFragment != null)
                            mBottomNavigationBar.selectTab(3);
                        break;
                    case 4112:
                    case 4113:
                        if (mVideoFragment != null) {
                            mBottomNavigationBar.selectTab(1);
                        }
                        break;

                }

                taskItemPosition = -1;

            }else {
                //自动检测更新
                new MainPresenter(MainActivity.this);
            }
        }
        // Runs on every initData call, including those from onNewIntent.
        AppUsageHelper.startRecord();

    }

    /**
     * The order matters: views are bound and the menu is built before the postponed transition
     * resumes. switchFragment must fill fragments before setSelectedItem indexes into it.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void initView(Bundle savedInstanceState) {
        postponeEnterTransition(); // 暂停进入动画
        mCardRV = findViewById(R.id.rv_app_card);
        mBottomNavigationBar = findViewById(R.id.bottomNavigationBar);
        initBottomMenu();
        supportStartPostponedEnterTransition();
        switchFragment();

        // On recreation the tab comes back from "fposition" in onRestoreInstanceState instead of
        // tab 0.
        if (savedInstanceState == null) {
            setSelectedItem(0);
        }

        mFragmentJumpReceiver = new MainFragmentJumpReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MAIN_FRAGMENT_JUMP_BROAD_CAST);
        // Registered as not exported and unregistered in onDestroy.
        DeviceUtils.registerReceiver(this, mFragmentJumpReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Action the jump receiver listens for. Its extra "jump_position" picks the tab.
     */
    public static final String MAIN_FRAGMENT_JUMP_BROAD_CAST="main_fragment_jump_broad_cast";

    /**
     * Swipe-back is turned off for the main screen.
     */
    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Sends each result to the fragment that owns the request code. Code 4097 goes to both the
     * government and news fragments. Example: request 4099 with result 0 matches no case and falls
     * through to the mine fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4099 && resultCode == 4099 && mNewsFragment != null) {
            mNewsFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 4097) {
            if (mGovernFragment != null) {
                mGovernFragment.onActivityResult(requestCode, resultCode, data);
            }

            if (mNewsFragment != null) {
                mNewsFragment.onActivityResult(requestCode, resultCode, data);
            }

        }else if (requestCode==8192){
            if (mNewsFragment!=null) {
                mNewsFragment.onActivityResult(requestCode, resultCode, data);
            }
        }else if (requestCode == 1 && (resultCode == 4096 || resultCode == 4098)) {
            if (mNewsFragment != null) {
                mNewsFragment.onActivityResult(requestCode, resultCode, data);
            }
        }else if (requestCode==4117||requestCode==4118){
            if (mConvenienceFragment!=null){
                mConvenienceFragment.onActivityResult(requestCode, resultCode, data);
            }
        }else {
            if (mMineFragment!=null){
                mMineFragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    /**
     * Back is handled in this order: leave full-screen video, then let the registered back
     * listener consume it, then require a double press to exit.
     */
    @Override
    public void onBackPressed() {

        // If the video player was in full screen, this call leaves it and the press is used up.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        if (getBackListener() != null) {
            boolean consumed = getBackListener().handleBackPress();//回调处理
            if (consumed) {
                return;
            }
        }

        long currentTime = System.currentTimeMillis();
        // Example: the first press at time t stores t and shows the tip. A press at t+1500 reports
        // usage time since application start and finishes every activity. A press at t+2500 only
        // stores a new time.
        if ((currentTime - pressTime) <= 2000) {
            AppUsageHelper.reportUseTime(MainActivity.this, BaseApplication.getInstance().getStartTime(), System.currentTimeMillis());
            ActivityNavigator.finishAllActivities();
        } else {
            // Asks the user to press back again to exit.
            showToastTips("再按一次退出应用");
            pressTime = currentTime;
        }
    }

/**
 * Under show type 4, a FrameLayout whose id resolves to android:id/content is created here as a
 * plain FrameLayout. Every other view goes to the default inflation.
 */
@Override
public View onCreateView(String name, Context context, AttributeSet attrs) {
    if (BaseApplication.getInstance().getShowType()==4&&"FrameLayout".equals(name)) {
        int attrCount = attrs.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            String attrName = attrs.getAttributeName(i);
            String attrValue = attrs.getAttributeValue(i);
            if (attrName.equals("id")) {
                // The id attribute value is read as "@" followed by the numeric resource id. The
                // prefix is dropped before parsing.
                int id = Integer.parseInt(attrValue.substring(1));
                String idVal = getResources().getResourceName(id);
                if ("android:id/content".equals(idVal)) {
                    return new FrameLayout(context, attrs);
                }
            }
        }
    }
    return super.onCreateView(name, context, attrs);
}

    /**
     * Both receivers registered by this activity are unregistered. The download receiver is
     * non-null only once onUpdate has registered it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mFragmentJumpReceiver!=null) {
            unregisterReceiver(mFragmentJumpReceiver);
        }

        if (mDownloadAppReceiver!=null) {
            unregisterReceiver(mDownloadAppReceiver);
        }

    }

    /**
     * setIntent makes getIntent return the new intent. Running initData again applies its jump
     * extras without recreating the activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData(intent.getExtras());
    }

    /**
     * Card autoplay stops while the screen is not visible and restarts in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mCardRV!=null) {
            mCardRV.stopAutoPlay();
        }

    }

    /**
     * Restores the saved tab on both the field and the bar, if the bar is already bound.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("fposition")) {
            if (mBottomNavigationBar != null)
                mBottomNavigationBar.selectTab(selectPosition = savedInstanceState.getInt("fposition"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCardRV!=null) {
            mCardRV.startAutoPlay();
        }

        // On the news tab with the card strip not visible, the floating read-later window is shown
        // again.
        if ((selectPosition)==0&&mCardRV.getVisibility()!=View.VISIBLE){
            showReadLaterWindow();
        }



    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onRestoreInstanceState.
        outState.putInt("fposition", selectPosition);
    }

    /**
     * The read-later window appears only on tab 0 while the card strip is not visible. Any other
     * tab hides it.
     */
    public void setSelectedItem(int position) {

        if (position == 0) {
            if (mCardRV.getVisibility()!=View.VISIBLE) {
                showReadLaterWindow();
            }
        }else {
            NewsStateHelper.hide();
        }

        if (position == 0) {
            // Tab 0 uses a dark status bar only when show type is 0. The other tabs always request
            // a dark one.
            StatusBarCompat.setDarkStatusBarForActivity(this, BaseApplication.getInstance().getShowType() == 0, true);
        } else {
            StatusBarCompat.setDarkStatusBarForActivity(this, true, true);
        }


        // Set before the transaction, so it changes even if showing the fragment throws.
        selectPosition = position;
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fresh transaction is needed on each call because addOrShowFragment commits the one
            // it is given.
            addOrShowFragment(transaction, fragments.get(position),fragmentTags.get(position));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds five items with pressed and normal icons. Their add order gives positions 0 to 4,
     * which must match the order of fragments. Server bottom-menu settings may replace icons,
     * colors, the background and the square tab title.
     */
    private void initBottomMenu(){
        BottomBarItem newsBottomBarItem = new BottomBarItem(R.drawable.bottom_bar_news_p,ResourcesCompat.getDrawable(getResources(),R.drawable.bottom_bar_news,null),"新闻");
        BottomBarItem videoBottomBarItem = new BottomBarItem(R.drawable.bottom_bar_video_p,ResourcesCompat.getDrawable(getResources(),R.drawable.bottom_bar_video,null),"视频");
        BottomBarItem convenienceBottomBarItem = new BottomBarItem(R.drawable.bottom_bar_conven_p,ResourcesCompat.getDrawable(getResources(),R.drawable.bottom_bar_conven,null),"广场");
        BottomBarItem govermentBottomBarItem = new BottomBarItem(R.drawable.bottom_bar_gov_p, ResourcesCompat.getDrawable(getResources(),R.drawable.bottom_bar_gov,null),"晨光号");
        BottomBarItem mineBottomBarItem = new BottomBarItem(R.drawable.bottom_bar_mine_p, ResourcesCompat.getDrawable(getResources(),R.drawable.bottom_bar_mine,null),"我");
        GetBottomMenu getBottomMenu = BaseApplication.getInstance().getBottomMenu();
        if (getBottomMenu != null) {
            try {
                // When the flag is 1, each item takes entry 0 to 4 of the curricon and icon lists.
                // If a list has fewer than five entries, get throws, the catch logs it, and items
                // already changed keep their URLs.
                if (getBottomMenu.getIsbottommenu() == 1) {
                    //提前加载icon
                    newsBottomBarItem.setActiveIconUrl(mBottomNavigationBar,this,getBottomMenu.getCurricon().get(0))
                            .setInactiveIconUrl(mBottomNavigationBar,this,getBottomMenu.getIcon().get(0));
                    videoBottomBarItem.setActiveIconUrl(mBottomNavigationBar,this,getBottomMenu.getCurricon().get(1))
                            .setInactiveIconUrl(mBottomNavigationBar,this,getBottomMenu.getIcon().get(1));
                    convenienceBottomBarItem.setActiveIconUrl(mBottomNavigationBar,this,getBottomMenu.getCurricon().get(2))
                            .setInactiveIconUrl(mBottomNavigationBar,this,getBottomMenu.getIcon().get(2));
                    govermentBottomBarItem.setActiveIconUrl(mBottomNavigationBar,this,getBottomMenu.getCurricon().get(3))
                            .setInactiveIconUrl(mBottomNavigationBar,this,getBottomMenu.getIcon().get(3));
                    mineBottomBarItem.setActiveIconUrl(mBottomNavigationBar,this,getBottomMenu.getCurricon().get(4))
                            .setInactiveIconUrl(mBottomNavigationBar,this,getBottomMenu.getIcon().get(4));
                    mBottomNavigationBar.setActiveColor(getBottomMenu.getMenuwordcheckcolor());
                    mBottomNavigationBar.setInActiveColor(getBottomMenu.getMenuwordcolor());
                    mBottomNavigationBar.setBackgroundImage(getBottomMenu.getBottombgimg());
                } 
                // The title override is checked on its own, but it sits in the same try block, so
                // an earlier exception skips it.
                if (getBottomMenu.getIsbottommenuword() == 1 && !TextUtils.isEmpty(getBottomMenu.getMenuword()))
                    convenienceBottomBarItem.setTitle(getBottomMenu.getMenuword());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A 5×5 dp dot is shown on the mine tab only when "mineGoldTips" is absent and the version
        // code equals 216.
        if (!PreferenceUtil.getInstance().contains("mineGoldTips"))
            if (DeviceUtils.getVersionCode(MainActivity.this) == 216)
            mineBottomBarItem.setBadgeItem(shapeBadgeItem=new ShapeBadge().setShape(0).setShapeColor("#E41111")
                    .setSizeInDp(this, 5, 5));
        mBottomNavigationBar.addItem(newsBottomBarItem)
                .addItem(videoBottomBarItem)
                .addItem(convenienceBottomBarItem)
                .addItem(govermentBottomBarItem)
                .addItem(mineBottomBarItem)
                .setTabSelectedListener(new BottomNavigationBar.OnTabSelectListener() {
                    @Override
                    public void onTabSelected(int position) {


                        // Selecting the mine tab hides the dot under the same two conditions that
                        // created it.
                        if (position == 4&&shapeBadgeItem!=null&&!PreferenceUtil.getInstance().contains("mineGoldTips"))
                            if (DeviceUtils.getVersionCode(MainActivity.this) == 216)
                            shapeBadgeItem.hide();

                        setSelectedItem(position);
                    }

                    @Override
                    public void onTabReselected(int position) {
                        // Only tab 1 is tracked. Example: reselects at t and t+800 reset the time
                        // to 0, so a third reselect starts a new pair.
                        if (position==1) {
                            long now = System.currentTimeMillis();
                            if ((now - newsIconPressTime) <= 1000) {
                                newsIconPressTime = 0;
                            } else {
                                newsIconPressTime = now;
                            }
                        }

                    }

                    @Override
                    public void onTabUnselected(int position) {

                    }


                })
                .setFirstSelectedPosition(0)
                .initialise(); //默认显示第1项

        // Redraws the bar after initialise so that the icon and color changes take effect.
        mBottomNavigationBar.refresh();
    }
    /**
     * Rebuilds both lists. Fragments that survived recreation are found by tag, so no duplicates
     * are added, and only missing ones are created through the router.
     */
    private void switchFragment() {
        fragments = new ArrayList<>();
        fragmentTags = new ArrayList<>();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // News and government are cast to BaseFragment because the main-screen listeners are set
        // through that type.
        mNewsFragment = (BaseFragment) fragmentManager.findFragmentByTag(newsFgTag);
        if (mNewsFragment==null)
        mNewsFragment = (BaseFragment) Router.with("NEWS_FRAGMENT").navigate();
        mVideoFragment = fragmentManager.findFragmentByTag(videoFgTag);
        if (mVideoFragment==null)
        mVideoFragment = Router.with("DONGGUAVIDEO_FRAGMENT").navigate();
        mConvenienceFragment = fragmentManager.findFragmentByTag(convenFgTag);
        if (mConvenienceFragment == null) {
            mConvenienceFragment = Router.with("CONVENIENCE_FRAGMENT").navigate();
        }
        mGovernFragment = (BaseFragment) fragmentManager.findFragmentByTag(govnFgTag);
        if (mGovernFragment==null) {
            mGovernFragment = (BaseFragment) Router.with("GOVEN_FRAGMENT").navigate();
        }
        mMineFragment = fragmentManager.findFragmentByTag(mineFgTag);
        if (mMineFragment == null) {
            mMineFragment = Router.with("MINE_FRAGMENT").navigate();
        }

        // A government list from news is wrapped in a SerializableMap under "data" and sent with
        // code 4097 to the government fragment and back to news.
        if (mNewsFragment != null) {
            mNewsFragment.setOnGovernStateListenerForMain(list -> {
                    if (mGovernFragment != null) {
                        Intent intent = new Intent();
                        intent.putExtra("data", SerializableMap.Builder().setGovern(list));
                        mGovernFragment.onActivityResult(4097, 4097, intent);
                    }
                if (mNewsFragment != null) {
                    Intent intent = new Intent();
                    intent.putExtra("data", SerializableMap.Builder().setGovern(list));
                    mNewsFragment.onActivityResult(4097, 4097, intent);
                }
            });
            // A card change in the news fragment reloads the card strip through updateView.
            mNewsFragment.setListenerForMainCard(this::updateView);
        }
        if (mGovernFragment != null){
            // A list from the government fragment is forwarded only to news, with the same code
            // and wrapping.
            mGovernFragment.setOnGovernStateListenerForMain(list -> {
            if (mNewsFragment != null) {
                Intent intent = new Intent();
                intent.putExtra("data", SerializableMap.Builder().setGovern(list));
                mNewsFragment.onActivityResult(4097,4097,intent);
            }
        });
        }
        // Null entries are kept so that indexes stay aligned with the tabs. addOrShowFragment
        // ignores a null target.
        Collections.addAll(fragments, mNewsFragment, mVideoFragment, mConvenienceFragment, mGovernFragment,mMineFragment);
        Collections.addAll(fragmentTags, newsFgTag, videoFgTag, convenFgTag, govnFgTag,mineFgTag);
    }

    @Override
    public void showAdDialog() {

        // The ad is shown only on the news tab, once the presenter has a popup ad.
        if (selectPosition == 0 &&mPresenter != null && mPresenter.getPopupAd() != null)
            PopupAdDialog.newsIntent(mPresenter.getPopupAd()).show(getSupportFragmentManager(), getLocalClassName());

    }

    @Override
    public void showVersionDialog() {

        // Stops when the installed version code is at least the server's versions value parsed as
        // an int.
        if (DeviceUtils.getVersionCode(this) >= Integer.parseInt(mPresenter.getVersionInfo().getVersions())) {
            return;
        }

        // Stops when the user already put off this exact version. Example: server "215" with "215"
        // stored shows nothing, while "214" stored shows the dialog.
        if (PreferenceUtil.getInstance().contains("versioncode") && PreferenceUtil.getInstance().getString("versioncode").equals(mPresenter.getVersionInfo().getVersions())) {
            return;
        }

        // The dialog and its listener are made once and reused on later calls.
        if (mVersionDialog == null) {
            mVersionDialog = VersionDialog.getIntance(mPresenter.getVersionInfo());
            mVersionDialog.setOnVersionClickListener(new VersionDialog.UpdateListener() {

                @Override
                public void onLater() {

                    if (mVersionDialog != null) {
                        mVersionDialog.dismiss();
                    }

                    // For a forced update (isupdate 1), setting pressTime to now makes
                    // onBackPressed take the exit branch. Otherwise the version is stored so that
                    // it is not offered again.
                    if (mPresenter.getVersionInfo().getIsupdate() == 1) {
                        pressTime = System.currentTimeMillis();
                        onBackPressed();
                    } else {
                        PreferenceUtil.getInstance().putString("versioncode", mPresenter.getVersionInfo().getVersions());
                    }
                }

                @Override
                public void onUpdate() {
                    try {

                        // An optional update closes the dialog. A forced one keeps it open.
                        if (mPresenter.getVersionInfo().getIsupdate() == 0)
                            mVersionDialog.dismiss();

                        AppUpdater.requestStoragePermission(MainActivity.this, mPresenter.getVersionInfo().getUrl(), "欢迎更新晨光资讯最新版");
                        if (!isRegisterDownAppReceiver) {
                            DownloadAppReceiver downloadAppReceiver = new DownloadAppReceiver();
                            mDownloadAppReceiver = downloadAppReceiver;
                            // Registered as exported so that the system's download-complete
                            // broadcast can reach it. The flag allows only one registration.
                            IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
                            DeviceUtils.registerReceiver(MainActivity.this, downloadAppReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                            isRegisterDownAppReceiver = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });



        }

        // Shown on every call that passes the checks above.
        mVersionDialog.show(getSupportFragmentManager(), getLocalClassName());
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        // The presenter starts as soon as it is attached. Methods that use mPresenter depend on
        // this call.
        this.mPresenter = presenter;
        this.mPresenter.start();

    }

    @Override
    public void updateView() {
        // Nothing happens until the strip view exists and the presenter has a card list.
        if (mCardRV == null || mPresenter.getCardList() == null)
            return;


        Intent intent = new Intent();
        // The card title is sent to news with code 4119 before the list is checked, so it is sent
        // even when the list is empty.
        intent.putExtra("title",mPresenter.getCardInfo().msg);
        if (mNewsFragment != null)
            mNewsFragment.onActivityResult(4119,4119,intent);

        // A copy is handed to the strip, so the presenter's list is not shared with it.
        List data = new ArrayList<>(mPresenter.getCardList());
        if (data.isEmpty()) {
            return;
        }
        // The gift value is parsed as an int for the strip.
        mCardRV.setData(data,Integer.parseInt(mPresenter.getCardInfo().gift));
        mCardRV.setListener(new CardCloseListener() {
            @Override
            public void onClose() {
                showOrHideMainCardView(false);
            }
        });
        showOrHideMainCardView(true);
    }

    /**
     * With no strip or no card data, only the read-later window is shown. Hiding a strip that is
     * already GONE does nothing. Otherwise a 700 ms fade runs. Example: false on a visible strip
     * fades from 1 to 0 and then sets it GONE.
     */
    private void showOrHideMainCardView(boolean ifShow) {

        if(mCardRV == null|| !mCardRV.haveData()) {
            showReadLaterWindow();
        } else if (ifShow || mCardRV.getVisibility() != View.GONE) {
            Animation animation = new AlphaAnimation(ifShow ? 0 : 1, ifShow ? 1 : 0);
            animation.setDuration(700);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Kept visible during the fade, so that a fade-out can be seen.
                    mCardRV.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The final state and autoplay are applied only when the fade ends. The
                    // read-later window is then refreshed.
                    mCardRV.setVisibility(ifShow ? View.VISIBLE : View.GONE);
                    if(ifShow) {
                        mCardRV.startAutoPlay();
                    }
                    showReadLaterWindow();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mCardRV.startAnimation(animation);
        }
    }

    /**
     * Shows the floating read-later window with null arguments. setSelectedItem hides it on every
     * tab except tab 0.
     */
    private void showReadLaterWindow() {
        NewsStateHelper.show(this, null, null);
    }

}
