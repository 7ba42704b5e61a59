/*
 * Shows one morning paper as a screen with a collapsing header (topic image, date, title, summary)
 * above a list of the paper's news, grouped under sticky column headings. The presenter built in
 * initData loads the paper and calls back updateMorningView, which fills the header, flattens the
 * columns into adapter rows and builds readerSB, the text used for reading the paper aloud. The
 * app bar's offset listener switches the toolbar between a transparent expanded look and a white
 * collapsed look, fading between them and animating the toolbar's width, while a tap on the header
 * shade opens a calendar fragment whose chosen date goes back to the presenter. List videos play
 * inline through GSYVideoHelper and ScrollCalculatorHelper and can be handed off to a floating
 * player. Read-aloud passes its texts to MusicFloatService through PreferenceUtil and
 * BaseApplication, and a non-exported receiver keeps the play button icon in step with broadcasts
 * tagged with the same action string.
 */
package cmj.app_news.ui.news;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.GroupCallback;
import app.news.contract.MorningPaperContract;
import app.news.presenter.MorningPaperPresenter;
import widget.CustomLoadMoreView;
import app.overlay.AdListVideoHelper;
import app.overlay.VideoItem;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import app.popup.DropPopup;
import helper.ScrollCalculatorHelper;
import app.util.AppUsageHelper;
import app.util.DateUtils2;
import app.util.DeviceUtils;
import util.ImageLoader;
import app.util.PreferenceUtil;
import app.util.RomUtils;
import app.util.ScreenUtils;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

import cmj.app_news.R;
import cmj.app_news.adapter.MorningPaperAdapter;
import cmj.app_news.adapter.NewsListAdapter;
import cmj.app_news.ui.video.VideoRecmdListFragment;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentFragmentActivity;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.result.GetMorningPaperResult;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.video.AdStandarGSYVideoPlayer;
import cmj.baselibrary.weight.floatview.FloatPlayerController;
import cmj.baselibrary.weight.floatview.MusicFloatService;
import cmj.baselibrary.weight.recyclerviewdecoration.PowerfulStickyDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 早报
 */
@RouterAnno(desc = "早报详情", path = "Moring_paper")
public class MorningPaperActivity extends BaseTranslucentFragmentActivity implements MorningPaperContract.MorningPaperView {
    /**
     * Share dialog for the paper itself, built on the first share tap and then reused for later
     * taps.
     */
    private ShareDialog dialog;
    /**
     * Dialog asking for the floating-window permission; created once by showDialog and shown again
     * whenever the permission is still missing.
     */
    private CommonDialog permissionDialog;
    /**
     * Text read aloud by the floating player; stays null until updateMorningView has run, and
     * readDaily refuses to start while it is null.
     */
    private StringBuilder readerSB;

    @Override
    public Context getContext() {
        return MorningPaperActivity.this;
    }

    //当前标记是否是隐藏日历组件的状态
    private boolean isHideCalendar = true;
    /**
     * Paper id from the launch bundle, replaced by the loaded paper's sid in updateMorningView;
     * compared with BaseApplication.getPlayingPaperId in readDaily, onResume and the receiver.
     */
    String id;
    String newsid;
    /**
     * Set to true once the collapsed look has been applied and back to false only at offset 0, so
     * the collapsed styling runs once per collapse rather than on every offset callback.
     */
    private boolean isExpended;
    /**
     * True while the toolbar is animated to, or sits at, full width in the collapsed look;
     * startToolbarAnim writes it as soon as an animation starts, so overlapping offset callbacks
     * start no second animation.
     */
    private boolean isOpenToolsBar;

    private TextView mTitle;
    private ShapeImageView mBackIB, mShareIB;
    private ImageView mTopicImg;
    private TextView mTopicTitle, mTopicMsg;
    private AppCompatImageView mRadioStart;
    private TextView mMonth, mWeek, mYear, mDay;
    private Group mCalendarMorning;
    @Override
    public int getLayoutId() {
        return R.layout.news_activity_morning_paper;
    }

    /**
     * Returns null, so this screen supplies no view of its own for the status bar area.
     */
    @Override
    public View getStatueLayout(int statueHeight) {
        return null;
    }

    /**
     * Reads both ids before the presenter is built; with a null bundle both stay null and are
     * passed to the presenter as null.
     */
    @Override
    public void initData(Bundle bundle) {
        if(bundle != null) {
            newsid = ParameterSupport.getString(bundle, "newsid", "");
            id = ParameterSupport.getString(bundle, "id", "");
        }
        new MorningPaperPresenter(this, id, newsid);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarCompat.setTranslucentStatusBar(this);
        mTitle = findViewById(R.ViewId.mTitle);

        mBackIB = findViewById(R.ViewId.mBackIB);
        mShareIB = findViewById(R.ViewId.mShareIB);
        mBackIB.setOnClickListener(v -> onBackPressed());
        mShareIB.setOnClickListener(v -> {
            if (dialog == null) {
                GetMorningPaperResult morningPaper = mPresenter.getMorningPaper();
                if(morningPaper == null) {
                    return;
                }
                ShareTypeData shareData = new ShareTypeData(12, id, newsid);
                dialog = ShareDialog.newsIntent(new ShareData(DateUtils2.formatString(morningPaper.getTime(), "M月d日") + "示例早报:" + morningPaper.getTitle(), morningPaper.getNotes(), morningPaper.getShareimges(), morningPaper.getMainimg(), morningPaper.getShareurl(), shareData));
            }
            dialog.show(getSupportFragmentManager(), getLocalClassName());
        });

        mTopicImg = findViewById(R.ViewId.mTopicImg);
        mTopicTitle = findViewById(R.ViewId.mTopicTitle);
        mTopicMsg = findViewById(R.ViewId.mTopicMsg);

        mMonth = findViewById(R.ViewId.mMonth);
        mWeek = findViewById(R.ViewId.mWeek);
        mYear = findViewById(R.ViewId.mYear);
        mDay = findViewById(R.ViewId.mDay);
        mCalendarMorning = findViewById(R.ViewId.mCalendarMorning);

        mRadioStart = findViewById(R.ViewId.mRadioStart);
        View mShadeBg = findViewById(R.ViewId.mShadeBg);
        AppBarLayout appbar = findViewById(R.ViewId.appbar);
        Toolbar toolbar = findViewById(R.ViewId.toolbar);
        // The status bar is made translucent in initView, so the toolbar is padded down by the
        // status bar height plus 2 dp to keep its buttons out from under it, and by 5 dp at the
        // bottom.
        toolbar.setPadding(0, StatusBarCompat.getStatusBarHeight(this) + (int) this.getResources().getDimension(R.dimen.base_dp_2), 0, (int) this.getResources().getDimension(R.dimen.base_dp_5));
        // Full toolbar width for the expanded look and the end width of the open animation.
        int screenWidth = ScreenUtils.getScreenWidth();
        // The offset i is 0 when the bar is fully expanded and grows negative as it collapses. The
        // threshold is a tenth of the scroll range in integer division: with a range of 600 px,
        // offsets from -60 down count as collapsed and offsets from -1 to -59 take the fading
        // branch.
        appbar.addOnOffsetChangedListener((appBarLayout, i) -> {
            if (i == 0) {
                //展开状态
                isExpended = false;
                // While the calendar is open isHideCalendar is false, so reaching offset 0 does
                // not switch the status bar back to light icons over the calendar.
                if (isHideCalendar) {
                    StatusBarCompat.setDarkStatusBarForActivity(this, false, true);
                }
                toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                mBackIB.setImageResource(R.drawable.fanhui_w_shadow);
                mBackIB.getShapeDrawableBuilder().setSolidColor(0x80000000).intoBackground();
                mShareIB.setImageResource(R.drawable.fenxiang_w_shadow);
                mShareIB.getShapeDrawableBuilder().setSolidColor(0x80000000).intoBackground();
                // The width is set directly only when it differs, so repeated callbacks at offset
                // 0 do not request a layout each time.
                if (toolbar.getLayoutParams().width != screenWidth) {
                    toolbar.getLayoutParams().width = screenWidth;
                    toolbar.requestLayout();
                }
                mBackIB.setVisibility(View.VISIBLE);
                mShareIB.setVisibility(View.VISIBLE);
                mTitle.setAlpha(0);
                mShadeBg.setAlpha(1);
                // Re-enables the shade so it accepts the tap that opens the calendar; the fading
                // branch disables it.
                mShadeBg.setEnabled(true);
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange() / 10) {
                //折叠状态
                if (!isExpended) {
                    isExpended = true;
                    StatusBarCompat.setDarkStatusBarForActivity(this, true, true);
                    toolbar.setBackgroundColor(getResources().getColor(android.R.color.white));
                    mBackIB.setImageResource(R.drawable.fanhui);
                    mBackIB.getShapeDrawableBuilder().setSolidColor(0).intoBackground();
                    mShareIB.setImageResource(R.drawable.fenxiang);
                    mShareIB.getShapeDrawableBuilder().setSolidColor(0).intoBackground();
                    mTitle.setAlpha(1f);
                    toolbar.setAlpha(1f);
                    mShadeBg.setAlpha(0);
                    if (!isOpenToolsBar) {
                        // Grows the toolbar from zero width to the screen width; the back and
                        // share buttons reappear when that animation ends.
                        startToolbarAnim(toolbar, screenWidth, true);
                    }
                }
            } else if (appBarLayout.getTotalScrollRange() / 10 >= Math.abs(i)) {
                //渐变过程
                double proportion = (appBarLayout.getTotalScrollRange() + i * 10) * 1.0 / appBarLayout.getTotalScrollRange();
                mShadeBg.setAlpha((float) proportion);
                mTitle.setAlpha((float) (1 - proportion));
                mShadeBg.setEnabled(false);
                //是否显示工具栏
                if (isOpenToolsBar) {
                    // Buttons are hidden while the toolbar shrinks back; startToolbarAnim sets
                    // isOpenToolsBar to false, so this runs once per return from the collapsed
                    // look.
                    mBackIB.setVisibility(View.INVISIBLE);
                    mShareIB.setVisibility(View.INVISIBLE);
                    startToolbarAnim(toolbar, screenWidth, false);
                }
            }
        });
        //蒙版添加点击事件
        mShadeBg.setOnClickListener(v -> {
            // Nothing opens until the presenter has loaded a paper, since the calendar starts from
            // that paper's time.
            GetMorningPaperResult morningPaper = mPresenter.getMorningPaper();
            if (morningPaper == null) {
                return;
            }
            //打开日历
            isHideCalendar = false;
            MorningCalendarFragment calendarFragment = MorningCalendarFragment.newInstance(morningPaper.getTime());
            // A picked date is sent to the presenter to load that day's paper, then the calendar
            // is closed through its own dismiss listener so the same closing steps always run.
            calendarFragment.setOnItemClickListener(enddate -> {
                mPresenter.selectDate(enddate);
                calendarFragment.getDismissListener().onDismiss();
            });
            // Closing undoes the opening steps in reverse: removes the fragment, restores light
            // status bar icons, plays the out animation on the shade and shows the date group
            // again.
            calendarFragment.setOnDismissListener(() -> {
                //关闭日历
                removeFragment(calendarFragment, MorningPaperActivity.class.getSimpleName());
                StatusBarCompat.setDarkStatusBarForActivity(this, false, true);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.news_morning_calendar_transition_out);
                mShadeBg.startAnimation(animation);
                mCalendarMorning.setVisibility(View.VISIBLE);
                isHideCalendar = true;
            });
            //展示日历
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.news_morning_calendar_transition_in);
            // The date group is hidden when the in animation starts, and the fragment is added
            // only after it ends, so the calendar appears once the shade animation is over.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mCalendarMorning.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Both calls share the class's simple name as tag, which addFragment also uses
                    // as the back stack name.
                    addFragment(calendarFragment, MorningPaperActivity.class.getSimpleName());
                    StatusBarCompat.setDarkStatusBarForActivity(MorningPaperActivity.this, true, true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mShadeBg.startAnimation(animation);
        });

        // Opens the topic's linked news list; the paper's connid is passed as both connid and
        // newsid.
        findViewById(R.ViewId.mTopicMsgLayout)
                .setOnClickListener(v -> {
                    GetMorningPaperResult morningPaper = mPresenter.getMorningPaper();
                    if(morningPaper != null) {
                        GetNewsListResult newsListResult = new GetNewsListResult();
                        newsListResult.connid = morningPaper.getConnid();
                        newsListResult.newsid = morningPaper.getConnid();
                        newsListResult.conntype = morningPaper.getConntype();
                        ChoiceSkip.openNewsList(this, newsListResult);
                    }
                });
        // Long presses on the title and on the summary area both open the copy popup for the
        // matching text.
        mTopicTitle.setOnLongClickListener(v -> {
            showCopyPopup(mTopicTitle);
            return true;
        });
        findViewById(R.ViewId.mTopicMsgLayout)
                .setOnLongClickListener(v -> {
                    showCopyPopup(mTopicMsg);
                    return true;
                });
        RecyclerView recyclerView = findViewById(R.ViewId.mRecyclerView);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Sticky headers come from each row's groupname, which updateMorningView fills with the
        // column name; the decoration indexes adapter data with the position it is given, and
        // header views are cached once built.
        recyclerView.addItemDecoration(PowerfulStickyDecoration.Builder.newBuilder(new GroupCallback() {
            @Override
            public String getGroupName(int position) {
                return mAdapter.getData().get(position).getGroupname();
            }

            @Override
            public View createGroupView(int position) {
                View groupItemView = getLayoutInflater().inflate(R.layout.news_layout_project_list_group_item, null, false);
                TextView mTipsTitle = groupItemView.findViewById(R.ViewId.mTipsTitle);
                mTipsTitle.setText(mAdapter.getData().get(position).getGroupname());
                return groupItemView;
            }

        }).setOnItemClickListener((v, position) -> {

        }).setCacheEnable(true).build());
        // Starts with no data; rows arrive in updateMorningView through setNewData.
        mAdapter = new MorningPaperAdapter(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(recyclerView);
        // Hands the adapter a reference to this view.
        mAdapter.setContractImpl(this);
        // A row tap opens the news item using its veer, conntype, connid and newsid.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetMorningPaperResult.ColumnewsBean.NewsBean newsBean = (GetMorningPaperResult.ColumnewsBean.NewsBean) adapter.getItem(position);
            if (newsBean != null) {
                GetNewsListResult newsListResult = new GetNewsListResult();
                newsListResult.veer = newsBean.getVeer();
                newsListResult.conntype = newsBean.getConntype();
                newsListResult.connid = newsBean.getConnid();
                newsListResult.newsid = newsBean.getNewsid();
                ChoiceSkip.openNewsList(this, newsListResult);
            }
        });
        // Only the row's share button is handled; each row gets a new share dialog tagged with the
        // class name plus position, so dialogs for different rows do not share a tag.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetMorningPaperResult.ColumnewsBean.NewsBean newsBean = (GetMorningPaperResult.ColumnewsBean.NewsBean) adapter.getItem(position);
            if (newsBean != null) {
                if (view.getId() == R.ViewId.mShareBtn) {
                    ShareTypeData shareData = new ShareTypeData(newsBean.getConntype(), newsBean.getConnid(), newsBean.getNewsid());
                    ShareDialog.newsIntent(new ShareData(newsBean.getTitle(), newsBean.getNotes(), newsBean.getShareimges(), newsBean.getShareurl(), shareData)).show(getSupportFragmentManager(), (getLocalClassName() + position));
                }
            }
        });
        //常规设置
        smallVideoHelper = new AdListVideoHelper(this);
        // The two bounds are the screen's vertical middle minus and plus 180 dp; on a 1920 px high
        // screen at density 3 (180 dp = 540 px) they are 420 and 1500, and they are given to
        // ScrollCalculatorHelper along with the player's view id.
        int detailOrientationRotateAuto = CommonUtil.getScreenHeight(this) / 2 - CommonUtil.dip2px(this, 180);
        int detailOrientationRotatemRotateAuto = CommonUtil.getScreenHeight(this) / 2 + CommonUtil.dip2px(this, 180);
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.ViewId.ad_video_player, detailOrientationRotateAuto, detailOrientationRotatemRotateAuto);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                // When a video finishes the play position is reset to -1 so no row is treated as
                // playing, every row is rebound and the player is released.
                super.onAutoComplete(url, objects);
                smallVideoHelper.setPlayPositionAndTag(-1, VideoRecmdListFragment.class.getSimpleName());
                mAdapter.notifyDataSetChanged();
                smallVideoHelper.releaseVideoPlayer();
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                // Fullscreen forces landscape and a transparent overlay status bar; leaving it
                // restores portrait and the translucent bar set in initView.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                StatusBarCompat.setStatusBarTransparentOverlay(MorningPaperActivity.this);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                StatusBarCompat.setTranslucentStatusBar(MorningPaperActivity.this);
            }
        });

        // The builder carries the shared callbacks and is also handed to the adapter below, so
        // each row's player is configured the same way.
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        ((AdStandarGSYVideoPlayer)smallVideoHelper.getGsyVideoPlayer()).setOnFloatVideoListener(() -> {
            //悬浮
            int playPosition = smallVideoHelper.getPlayPosition();
            // The helper's play position counts adapter positions including headers, so the header
            // count is taken off to find the data item: with one header and play position 3, item
            // index 2 is used.
            int headerLayoutCount = mAdapter.getHeaderLayoutCount();
            GetMorningPaperResult.ColumnewsBean.NewsBean item = mAdapter.getItem((playPosition - headerLayoutCount));
            if (item != null) {
                // Stores the item as the application's floating video; onDestroy checks this field
                // and then skips releasing players.
                BaseApplication.getInstance().setFloatVideo(new VideoItem(item.getConnid(), item.getConntype()));
            }
            // The inline player is released and its row rebound so the row stops showing the
            // playing video.
            smallVideoHelper.releaseVideoPlayer();
            mAdapter.notifyItemChanged(playPosition);
        });
        //配置videoItemBuilder对象
        mAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Visible range of the last scroll pass, recomputed in onScrolled and handed to
            // ScrollCalculatorHelper.
            public int firstVisiblePosition, lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动小窗口播放
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                //不小于0说明有播放
                if (smallVideoHelper.getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = smallVideoHelper.getPlayPosition();
                    //对应的播放列表TAG
                    if (smallVideoHelper.getPlayTAG().equals(NewsListAdapter.class.getSimpleName())
                            && (position < firstVisiblePosition || position > lastVisiblePosition)
                            && !smallVideoHelper.isFull()) {
                        // Runs only when the helper's tag matches NewsListAdapter's simple name,
                        // the playing position lies outside the visible range and the player is
                        // not fullscreen; the player is released everywhere and its row rebound.
                        smallVideoHelper.releaseVideoPlayer();
                        GSYVideoManager.releaseAllVideos();
                        mAdapter.notifyItemChanged(position);
                    }
                }
                // The last argument is the span between the first and last visible positions.
                scrollCalculatorHelper.onScrolled(recyclerView, firstVisiblePosition, lastVisiblePosition, (lastVisiblePosition - firstVisiblePosition));
            }
        });

        mRadioStart.setOnClickListener(v -> readDaily());

        // With this listener a back press first leaves fullscreen video and is consumed; otherwise
        // it returns false.
        setBackListener(() -> {
            //退出全屏
            if (smallVideoHelper.isFull()) {
                smallVideoHelper.backFromFull();
                return true;
            }
            return false;
        });
        // Registered once and not exported; onDestroy unregisters it.
        if (receiver == null) {
            receiver = new MusicFloatReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("music_float_broad_cast");
            DeviceUtils.registerReceiver(this, receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }
    //允许入栈
    private void addFragment(Fragment fragment, String tag) {
        // The calendar is placed in the mCalendarFragment container and pushed on the back stack
        // under the given tag; the isAdded check stops a second add of the same instance.
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        if (fragment != null && fragmentTransaction != null) {
            if (!fragment.isAdded()) {
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.ViewId.mCalendarFragment, fragment, tag).addToBackStack(tag).commit();
            }
        }
    }
    //不允许入栈
    private void removeFragment(Fragment fragment, String tag) {
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        if (fragment != null && fragmentTransaction != null) {
            // Removed only if still added, and committed at once with state loss allowed, so the
            // dismiss path works even after the activity's state has been saved.
            if (fragment.isAdded()) {
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).remove(fragment).commitNowAllowingStateLoss();
            }
        }
    }
    /**
     * Drives the read-aloud button: asks the application to set up speech, then needs loaded text
     * and the floating-window permission before starting, toggling or switching the floating
     * player.
     */
    private void readDaily() {
        BaseApplication.getInstance().initSpeech();
        // readerSB is built in updateMorningView, so a tap before the paper loads only shows a
        // toast.
        if (readerSB == null) {
            showToastTips("请稍后再试");
            return;
        }
        if (RomUtils.hasFloatPermission(this)) {
            // When the service is not running, setSpDate stores the texts and starts it; otherwise
            // the running service is reused.
            if (!BaseApplication.getInstance().isServiceRunning(getApplicationContext(), "cmj.baselibrary.weight.floatview.MusicFloatService")) {
                setSpDate();
            } else {
                // setSpDate stores id through setPlayingPaperId. If the running service holds this
                // paper, the tap toggles play/pause, and isDebugMode is kept true while the pause
                // icon is shown. Any other paper replaces the stored texts and is played through
                // playSource(id).
                if (BaseApplication.getInstance().getPlayingPaperId().equals(id)) {
                    // The icon shows the opposite action: while playing it shows start, after a
                    // pause it shows pause.
                    if (BaseApplication.getInstance().isDebugMode()) {
                        ImageLoader.loadArgbImage(this, R.drawable.news_morning_start, mRadioStart);
                        BaseApplication.getInstance().setDebugMode(false);
                        FloatPlayerController.getInstance().setPlaying(false);
                    } else {
                        ImageLoader.loadArgbImage(this, R.drawable.news_morning_pause, mRadioStart);
                        BaseApplication.getInstance().setDebugMode(true);
                        FloatPlayerController.getInstance().setPlaying(true);
                    }
                } else {
                    // The same three preference keys as setSpDate, read for the new source that
                    // playSource(id) starts.
                    PreferenceUtil.getInstance().put("music_float_body", readerSB.toString());
                    PreferenceUtil.getInstance().put("music_float_img", mPresenter.getMorningPaper().getShareimges());
                    PreferenceUtil.getInstance().put("music_float_title", mTitle.getText().toString());
                    FloatPlayerController.getInstance().playSource(id);
                }
            }
        } else {
            // Without the floating-window permission the permission dialog is shown instead of
            // playing.
            showDialog();
        }
    }

    /**
     * Also the path showDialog takes once the permission is granted.
     */
    private void setSpDate() {
        // Stores body, image and title, then records id with setPlayingPaperId, and only then starts
        // the service.
        PreferenceUtil.getInstance().put("music_float_body", readerSB.toString());
        PreferenceUtil.getInstance().put("music_float_img", mPresenter.getMorningPaper().getShareimges());
        PreferenceUtil.getInstance().put("music_float_title", mTitle.getText().toString());
        BaseApplication.getInstance().setPlayingPaperId(id);
        startService(new Intent(MorningPaperActivity.this, MusicFloatService.class));
    }

    DropPopup mPopupWindow;
    /**
     * Builds a one-off popup with a single copy label below the pressed text; each long press
     * replaces mPopupWindow with a new popup.
     */
    private void showCopyPopup(TextView tv) {
        ShapeTextView copy = new ShapeTextView(this);
        copy.setTextColor(Color.WHITE);
        copy.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.base_sp_14));
        copy.setText("复制");
        copy.setGravity(Gravity.CENTER);
        copy.getShapeDrawableBuilder()
                .setSolidColor(Color.BLACK)
                .setRadius(this.getResources().getDimension(R.dimen.base_dp_4))
                .setShadowColor(ContextCompat.getColor(this, R.color.half_black))
                .setShadowSize((int) this.getResources().getDimension(R.dimen.base_dp_6))
                .intoBackground();
        mPopupWindow = new DropPopup.Builder(this)
                .setSize(ScrollView.LayoutParams.WRAP_CONTENT, ScrollView.LayoutParams.WRAP_CONTENT)
                .setCustomView(copy)
                .setSize((int) this.getResources().getDimension(R.dimen.base_dp_72), (int) this.getResources().getDimension(R.dimen.base_dp_42))
                .setListener(view -> {
                    // Tapping the label dismisses the popup first, then puts the text view's
                    // current text on the clipboard as plain text labelled text and shows a toast.
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("text", tv.getText()));
                    ToastUtils.showErrorToast("复制成功", true);
                })
                .create();
        mPopupWindow.showBelowCentered(tv);
    }
    /**
     * Shows the permission dialog, building it and its confirm action on the first call only.
     */
    private void showDialog() {
        if (permissionDialog == null) {
            permissionDialog = CommonDialog.newsIntent("悬浮窗权限", "您的手机没有授予悬浮窗权限，请开启后再试", null, null);
            permissionDialog.setOnDialogSureClickListener(dialog -> {
                // After the permission request returns, the check waits 500 ms; if the permission
                // is still missing the dialog is shown again, otherwise reading starts through
                // setSpDate.
                RomUtils.requestFloatPermission(MorningPaperActivity.this, () -> new Handler().postDelayed(() -> {
                    if (!RomUtils.hasFloatPermission(MorningPaperActivity.this)) {
                        showDialog();
                    } else {
                        setSpDate();
                    }
                }, 500));
                // The dialog closes right after the request is launched, without waiting for the
                // delayed check.
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
            });
        }
        permissionDialog.show(getSupportFragmentManager(), MorningPaperActivity.this.getLocalClassName());
    }
    //属性动画模拟显示工作栏
    private void startToolbarAnim(Toolbar toolbar, int initValue, boolean isOpenToolsBar) {
        // With a single value the animator counts from 0 up to initValue over 400 ms. Opening uses
        // the value as the width (0 to the screen width); closing uses initValue minus it, so the
        // toolbar shrinks from full width toward zero.
        ValueAnimator toolbarAnimation = ValueAnimator.ofInt(initValue);
        toolbarAnimation.setDuration(400L);
        toolbarAnimation.addUpdateListener((valueAnimator) -> {
            //获得当前动画的进度值
            if (isOpenToolsBar) {
                ((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams()).width = (Integer) valueAnimator.getAnimatedValue();
            } else {
                ((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams()).width = initValue - (Integer) valueAnimator.getAnimatedValue();
            }
            // A layout request on each frame applies the new width.
            toolbar.requestLayout();
        });
        if (isOpenToolsBar) {
            // Only the opening animation shows the buttons again at its end; on closing they stay
            // hidden, as set by the fading branch.
            toolbarAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mBackIB.setVisibility(View.VISIBLE);
                    mShareIB.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        toolbarAnimation.start();
        // Written right after start rather than at the end, so the flag already reflects the
        // direction in flight.
        this.isOpenToolsBar = isOpenToolsBar;
    }

    private MorningPaperAdapter mAdapter;

    //小视频全屏使用的帮助类
    GSYVideoHelper smallVideoHelper;
    /**
     * Builder shared by the inline players; its callbacks handle completion and the fullscreen
     * orientation switch.
     */
    GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    //视频滑动播放帮助类
    ScrollCalculatorHelper scrollCalculatorHelper;
    /**
     * Also read by the scroll listener to find the visible range.
     */
    private LinearLayoutManager linearLayoutManager;
    @Override
    public void onBackPressed() {
        // backFromFull returns true when it left fullscreen video, which then consumes the press.
        if (smallVideoHelper.backFromFull()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initView registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // When a video was handed to the floating player, the players are left running so floating
        // playback continues after this screen closes.
        if (BaseApplication.getInstance().getFloatVideo() != null) {
            return;
        }
        smallVideoHelper.releaseVideoPlayer();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses any video playing and cancels the delayed gold timer from AppUsageHelper.
        GSYVideoManager.onPause();
        AppUsageHelper.cancelDelayedGold();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pause icon is shown only when the floating player is playing and it holds this
        // paper; any other state shows the start icon.
        if (FloatPlayerController.getInstance().isPlayingState() && BaseApplication.getInstance().getPlayingPaperId().equals(id)) {
            ImageLoader.loadArgbImage(this, R.drawable.news_morning_pause, mRadioStart);
        } else {
            ImageLoader.loadArgbImage(this, R.drawable.news_morning_start, mRadioStart);
        }
    }

    /**
     * Called back by the presenter once a paper is loaded; refreshes the header and list and
     * rebuilds the read-aloud text from scratch.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void updateMorningView() {
        GetMorningPaperResult morningPaper = mPresenter.getMorningPaper();
        // From here on id holds the loaded paper's sid. Share data, the read-aloud source and
        // every getPlayingPaperId comparison use this value, not the id from the launch bundle.
        id = morningPaper.getSid();
        ImageLoader.loadWithCrossFade(this, morningPaper.getMainimg(), mTopicImg, ImageLoader.PlaceholderType.ZHUANTI);
        // The toolbar title is the paper's date formatted with the title pattern; it also opens
        // readerSB.
        mTitle.setText(DateUtils2.formatString(morningPaper.getTime(), "M月d日示例早报"));
        mTopicTitle.setText(morningPaper.getTitle());
        mTopicMsg.setText(morningPaper.getNotes());

        // Month and day come from the paper's time, with the day prefixed by a slash, and the
        // weekday name from the same time as a Calendar.
        mMonth.setText(DateUtils2.formatString(morningPaper.getTime(), "MM"));
        mDay.setText("/" + DateUtils2.formatString(morningPaper.getTime(), "dd"));
        mYear.setText(DateUtils2.formatString(morningPaper.getTime(), "yyyy"));
        mWeek.setText(DateUtils2.getWeekdayName(DateUtils2.toCalendar(morningPaper.getTime())));

        // Read-aloud text is title, topic title and summary, each ended by the full-width full
        // stop used throughout.
        readerSB = new StringBuilder(mTitle.getText()).append("。").append(morningPaper.getTitle()).append("。").append(morningPaper.getNotes()).append("。");
        // With no columns the method returns here: the header is updated but the adapter keeps its
        // previous rows.
        if (morningPaper.getColumnews() == null) {
            return;
        }
        List<GetMorningPaperResult.ColumnewsBean.NewsBean> newsBeanList = new ArrayList<>();
        for (int i = 0; i < morningPaper.getColumnews().size(); i++) {
            GetMorningPaperResult.ColumnewsBean columnewsBean = morningPaper.getColumnews().get(i);
            // Null columns and columns with no news are skipped, so they add neither rows nor a
            // spoken heading.
            if (columnewsBean == null || columnewsBean.getNews() == null || columnewsBean.getNews().isEmpty()) {
                continue;
            }
            // Each remaining column adds its news to the flat list and its name and items to the
            // text. A column A with items t1 (notes n1) and t2 (no notes) appends A。t1。n1。t2。
            // since empty notes are left out.
            newsBeanList.addAll(columnewsBean.getNews());
            readerSB.append(columnewsBean.getColumnname()).append("。");
            for (GetMorningPaperResult.ColumnewsBean.NewsBean newsBean : columnewsBean.getNews()) {
                // The sticky header decoration reads this group name for each row.
                newsBean.setGroupname(columnewsBean.getColumnname());
                readerSB.append(newsBean.getTitle()).append("。");
                if (!TextUtils.isEmpty(newsBean.getNotes())) {
                    readerSB.append(newsBean.getNotes()).append("。");
                }
            }
        }
        mAdapter.setNewData(newsBeanList);
    }

    private MorningPaperContract.MorningPaperPresenter mPresenter;

    /**
     * Stores the presenter and asks it to refresh straight away; until this runs mPresenter is
     * null, and the click handlers read it.
     */
    @Override
    public void setPresenter(MorningPaperContract.MorningPaperPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    private MusicFloatReceiver receiver;
    /**
     * Reacts only to the music_float_broad_cast action and only while the playing paper id equals
     * this screen's id, so broadcasts about another paper leave this screen unchanged.
     */
    public class MusicFloatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("music_float_broad_cast".equals(intent.getAction())) {
                if(!BaseApplication.getInstance().getPlayingPaperId().equals(id)){
                    return;
                }
                String permission = intent.getStringExtra("check_permission");
                // A non-empty check_permission extra means the service needs the floating-window
                // permission; the dialog is shown and play_state is ignored.
                if(!TextUtils.isEmpty(permission)){
                    showDialog();
                    return;
                }
                String playState = intent.getStringExtra("play_state");
                // start shows the pause icon and sets debug mode true; stop and complete both show
                // the start icon and set it false, the same flag readDaily checks before toggling.
                if(playState.equals("start")){
                    ImageLoader.loadArgbImage(MorningPaperActivity.this, R.drawable.news_morning_pause, mRadioStart);
                    BaseApplication.getInstance().setDebugMode(true);
                }
                if(playState.equals("stop")){
                    ImageLoader.loadArgbImage(MorningPaperActivity.this, R.drawable.news_morning_start, mRadioStart);
                    BaseApplication.getInstance().setDebugMode(false);
                }
                if(playState.equals("complete")){
                    ImageLoader.loadArgbImage(MorningPaperActivity.this, R.drawable.news_morning_start, mRadioStart);
                    BaseApplication.getInstance().setDebugMode(false);
                }
            }
        }
    }

}
