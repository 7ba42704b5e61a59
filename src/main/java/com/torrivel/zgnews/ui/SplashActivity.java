/*
 * Runs the app's launch screen: a privacy dialog must be agreed to on first launch or after the
 * installed version code changes, and only then does init start push tracking, fetch app config
 * and either hand a deep link to ChoiceSkip or create the SplashPresenter. The presenter reports
 * back through setPresenter, then updateView or onError, and updateView shows a video, a
 * full-screen image or an image with a bottom countdown. A finished countdown, finished video or
 * countdown tap goes to MainActivity through goToHomeOrGuide, while a tap or swipe on the ad goes
 * through clickToNext, which opens MainActivity and then the ad route. mData and mIsCenter are
 * shared by these steps and are set only in updateView.
 */
package com.torrivel.zgnews.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import analytics.PageSource;
import analytics.PointTracker;

import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import app.util.DeviceUtils;
import util.ImageLoader;
import app.util.PreferenceUtil;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseSplashActivity;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.dialog.PrivacyProtocolDialog;
import cmj.baselibrary.gowhere.ChoiceSkip;
import cmj.baselibrary.weight.CountDownTextView;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.EmptyControlVideo;
import com.umeng.message.PushAgent;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.support.CallbackAdapter;
import com.torrivel.zgnews.R;


import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import com.tbruyelle.rxpermissions2.RxPermissions;

import contract.SplashContract;

import presenter.SplashPresenter;

/**
 * 闪屏页，配置跳转
 */
public class SplashActivity extends BaseSplashActivity implements SplashContract.SplashView {
  /**
   * Preference key holding the version code the user last agreed the privacy dialog for; a
   * different stored value brings the dialog back.
   */
  private final String versionCodeKey = "versionCode";
  private final String locationAbleKey = "locationKey";
  private SplashContract.Presenter mPresenter;
  private GetAdListResult mData;
  private ImageView mImageView;
  private ImageView mIvSplashNext;
  private CountDownTextView countDownView;
  private CountDownTextView countDownViewTop;

  /**
   * Hint style from the ad data: 0 hides the hint image, 1 shows a tap banner, 2 shows a
   * tap-or-swipe-up hint; stays 0 until updateView reads the ad.
   */
  private int mIsCenter;

  private Context mContext;
  private EmptyControlVideo mVideo;

  /**
   * False until the first onResume, so only a return to this screen, after an onPause, triggers
   * navigation home.
   */
  private boolean canJump = false;

  @Override
  public int getLayoutId() {
    return R.layout.app_activity_splash;
  }

  @Override
  public View getStatueLayout(int id) {
    return null;
  }

  @Override
  public void initData(Bundle savedInstanceState) {

  }

  @Override
  public void initView() {
    // Short-edges cutout mode lets the splash layout draw into a display cutout instead of leaving
    // a band there.
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    getWindow().setAttributes(lp);

    showPrivacyDialog();
    mIvSplashNext = findViewById(R.id.iv_splash_next);
    mContext = this;
  }

  private void showPrivacyDialog() {
    // The dialog shows when no version code is stored or the stored one differs from the running
    // build, e.g. stored 41 and installed 42.
    if (!PreferenceUtil.getInstance().contains(versionCodeKey) || PreferenceUtil.getInstance().getInt(versionCodeKey) != DeviceUtils.getVersionCode(this)) {
      PrivacyProtocolDialog dialog = new PrivacyProtocolDialog();
      dialog.setOnDialogSureClickListener(new PrivacyProtocolDialog.OnProtocolClickListener() {
        @Override
        public void onAgree() {
          // Storing the current version code here is what stops the dialog on later launches of
          // the same build.
          PreferenceUtil.getInstance().putInt(versionCodeKey, DeviceUtils.getVersionCode(SplashActivity.this));
          dialog.dismiss();
          BaseApplication.getInstance().initSdks(false);

          showPermissionDialog();
        }

        @Override
        public void onDisagree() {
          finish();
        }
      });
      try {
        // showNow commits the fragment at once; if the fragment manager rejects it with
        // IllegalStateException, the trace is printed and neither callback will run.
        dialog.showNow(getSupportFragmentManager(), PrivacyProtocolDialog.class.getName());
      } catch (IllegalStateException e) {
        e.printStackTrace();
      }
    } else {
      showPermissionDialog();
    }
  }

  private void showPermissionDialog() {
    init();

  }

  private void init() {
    BaseApplication.getInstance().setUmengInited(true);
    PushAgent.getInstance(this).onAppStart();
    // When the helper invokes this callback, the whole window is drawn in grayscale by putting a
    // zero-saturation colour filter on a hardware layer of the decor view.
    AppUsageHelper.fetchAppConfig(this, () -> {
      Paint paint = new Paint();
      ColorMatrix colorMatrix = new ColorMatrix();
      colorMatrix.setSaturation(0);
      paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
      getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }, this);
    //启动
    if (!checkScheme()) {
      mImageView = findViewById(R.id.mImageView);
      mVideo = findViewById(R.id.mAdVideo);
      // mIsCenter is still 0 here because no ad has been loaded, so the image click is what gets
      // wired; initAnimation rewires it once the real value is known.
      if (mIsCenter == 0) {
        mImageView.setOnClickListener(v -> clickToNext());
      } else {
        mImageView.setOnClickListener(null);
        mIvSplashNext.setOnClickListener(v -> clickToNext());
      }
      // setPresenter is the callback that stores the presenter and starts loadAd; updateView or
      // onError follow from the presenter.
      new SplashPresenter(this);
      countDownView = findViewById(R.id.countDownView);
      countDownViewTop = findViewById(R.id.countDownView_Top);
      countDownView.setOnTickListener(new CountDownTickListener());
      countDownViewTop.setOnTickListener(new CountDownTickListener());
      // Stopping the bottom countdown first keeps its finish callback from navigating a second
      // time.
      countDownView.setOnClickListener(v -> {
        countDownView.stop();
        goToHomeOrGuide();
      });
      // The top countdown reuses the bottom view's click path, which works even while the bottom
      // view is GONE.
      countDownViewTop.setOnClickListener(v -> countDownView.performClick());
    } else {
      finish();
    }
  }

  /**
   * Only an intent with both a scheme and data is treated as a deep link; the result of
   * ChoiceSkip.handleUri decides whether init finishes this screen.
   */
  private boolean checkScheme() {
    String scheme = getIntent().getScheme();
    Uri uri = getIntent().getData();
    if (scheme != null && uri != null) {
      return ChoiceSkip.handleUri(this, uri.toString());
    }
    return false;
  }


  private boolean isChange() {
    long now = System.currentTimeMillis() / 1000;
    return now >= 1569168000 && now <= 1570464000;
  }

  /**
   * Shared by both countdown views: reaching zero goes home, and the label shows whole seconds
   * rounded up.
   */
  public class CountDownTickListener implements CountDownTextView.TickListener {
    @Override
    public void onFinish2() {
      goToHomeOrGuide();
    }

    @Override
    public String formatTime(long millisUntilFinished) {
      // Integer division plus one rounds up: 2500 ms gives 2 + 1 = 3, 1000 ms gives 2, and 0 ms
      // fails the positive check and gives 0.
      return String.valueOf((millisUntilFinished / 1000.0 > 0) ? (int) (millisUntilFinished / 1000 + 1) : 0);
    }
  }

  private void changeIcon() {
    PackageManager pm = getPackageManager();
    if (isChange() && !PreferenceUtil.getInstance().contains("changeIcon")) {
      PreferenceUtil.getInstance().putString("changeIcon", "");
      pm.setComponentEnabledSetting(new ComponentName(this, "com.torrivel.zgnews.ui.SplashActivityIcon"),
              PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
              PackageManager.DONT_KILL_APP);
      pm.setComponentEnabledSetting(new ComponentName(this, SplashActivity.class),
              PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
              PackageManager.DONT_KILL_APP);
    } else {
      pm.setComponentEnabledSetting(new ComponentName(this, "com.torrivel.zgnews.ui.SplashActivityIcon"),
              PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
              PackageManager.DONT_KILL_APP);
      pm.setComponentEnabledSetting(new ComponentName(this, SplashActivity.class),
              PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
              PackageManager.DONT_KILL_APP);
      PreferenceUtil.getInstance().remove("changeIcon");
    }
  }

  /**
   * Loading starts as soon as the presenter is stored, so updateView can run only after this call.
   */
  @Override
  public void setPresenter(SplashContract.Presenter presenter) {
    mPresenter = presenter;
    mPresenter.loadAd();
  }

  private void doCheckPermissions() {
    new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Observer<Boolean>() {

      @Override
      public void onSubscribe(@NonNull Disposable d) {

      }

      @Override
      public void onNext(@NonNull Boolean o) {
      }

      @Override
      public void onComplete() {
        PreferenceUtil.getInstance().putBoolean(locationAbleKey, true);
        init();
      }

      @Override
      public void onError(@NonNull Throwable throwable) {
        init();
      }
    });
  }

  @Override
  public void updateView() {
    mData = mPresenter.getAdData();
    if (mData != null) {
      mIsCenter = mData.getIscenter();
    }
    // With no ad, the bottom countdown runs a fixed 1300 ms before going home.
    if (mData == null) {
      countDownView.setVisibility(View.VISIBLE);
      countDownView.start(1300);
    } else {
      // Media type 1 plays the URL in imgurl as a video; the video's completion listener is what
      // leaves the screen.
      if (mData.getMediatype() == 1) {
        initPlay();
        initAnimation(0);
      } else {
        // Ad style 1 is a padding-free full-screen image with the top countdown; any other style
        // keeps the padding and uses the bottom countdown. jumptime is in seconds, so 3 becomes
        // 3000 ms.
        if (mData.getAdshowstyle() == 1) {
          mImageView.setPadding(0, 0, 0, 0);
          ImageLoader.loadNoTransform(this, pickImageByScale(mData), mImageView);
          countDownView.setVisibility(View.GONE);
          countDownViewTop.setVisibility(View.VISIBLE);
          countDownViewTop.start(mData.getJumptime() * 1000);
          initAnimation(0);
        } else {
          ImageLoader.loadNoTransform(this, pickImageByScale(mData), mImageView);
          countDownView.setVisibility(View.VISIBLE);
          countDownView.start(mData.getJumptime() * 1000);
          initAnimation(1);
        }
      }
      // The ad marker is only ever shown here, never hidden, so it keeps its layout visibility
      // unless isshowad is 1.
      if (mData.getIsshowad() == 1) {
        findViewById(R.id.mAdMark).setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * 根据设备屏幕尺寸，匹配最合适的广告图
   */
  private String pickImageByScale(GetAdListResult data) {
    // Among the alternative images, picks the one whose height-to-width ratio is closest to the
    // image view's; falls back to imgurl when there are none or none qualify.
    if (data.getOtherimg() == null || data.getOtherimg().isEmpty()) {
      return data.getImgurl();
    }
    // Overwritten by the first usable entry, so this starting value never rejects a candidate.
    double distance = 3d;
    int best = -1;
    // Example: a 1080 x 2340 view gives 2.167, so an entry at 2.16 beats one at 1.78. Before
    // layout, with width 0, the ratio is not finite, every comparison fails and the first usable
    // entry is kept.
    double deviceScale = mImageView.getMeasuredHeight() * 1d / mImageView.getMeasuredWidth();
    for (int j = 0; j < data.getOtherimg().size(); j++) {
      GetAdListResult.Otherimg otherimg = data.getOtherimg().get(j);
      // URLs of five characters or fewer are skipped as unusable.
      if (otherimg.getUrl() == null || otherimg.getUrl().length() <= 5) {
        continue;
      }
      if (best == -1) {
        distance = Math.abs(otherimg.getHwScale() - deviceScale);
        best = j;
      } else {
        double candidate = Math.abs(otherimg.getHwScale() - deviceScale);
        if (candidate < distance) {
          distance = candidate;
          best = j;
        }
      }
    }
    // best stays -1 only when every entry was skipped.
    if (best == -1 || data.getOtherimg().get(best).getUrl() == null) {
      return data.getImgurl();
    }
    return data.getOtherimg().get(best).getUrl();
  }

  /**
   * Plays the ad muted without releasing the player on completion; the cover view is shown, and
   * the top countdown is shown in place of the bottom one.
   */
  private void initPlay() {

    mVideo.setVisibility(View.VISIBLE);
    mVideo.setNotReleaseWhenComplete(true);
    com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(true);
    GSYVideoType.setShowType(4);
    mVideo.setUp(mData.getImgurl(), true, "");
    mVideo.startPlayLogic();

    mVideo.setOnPlyerCompletionListener(() -> goToHomeOrGuide());

    findViewById(R.id.mAdVideoCover).setVisibility(View.VISIBLE);

    countDownView.setVisibility(View.GONE);
    countDownViewTop.setVisibility(View.VISIBLE);
  }


  /**
   * type 1 is the bottom-countdown image layout and type 0 the video or full-screen layouts; type
   * only changes the hint's bottom margin, e.g. 174 dp versus 70 dp for style 1.
   */
  private void initAnimation(int type) {
    if (mIsCenter == 0) {
      mIvSplashNext.setVisibility(View.GONE);
    } else if (mIsCenter == 1) {
      mIvSplashNext.setVisibility(View.VISIBLE);
      ImageLoader.loadArgbImage(mContext, R.drawable.img_splash_ad_animate_1, mIvSplashNext);
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mIvSplashNext.getLayoutParams();
      params.width = DeviceUtils.dp2px(mContext, 310);
      params.height = DeviceUtils.dp2px(mContext, 70);
      // The layout params object is changed in place, so the new size and margin apply on the
      // view's next layout pass.
      if (type == 1) {
        params.bottomMargin = DeviceUtils.dp2px(mContext, 174);
      } else if (type == 0) {
        params.bottomMargin = DeviceUtils.dp2px(mContext, 70);
      }
      mImageView.setOnClickListener(null);
      mIvSplashNext.setOnClickListener(v -> clickToNext());
    } else if (mIsCenter == 2) {
      mIvSplashNext.setVisibility(View.VISIBLE);
      ImageLoader.loadArgbImage(this, R.drawable.img_splash_ad_animate_2, mIvSplashNext);
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mIvSplashNext.getLayoutParams();
      params.width = DeviceUtils.dp2px(mContext, 155);
      params.height = DeviceUtils.dp2px(mContext, 178);
      if (type == 1) {
        params.bottomMargin = DeviceUtils.dp2px(mContext, 185);
      } else if (type == 0) {
        params.bottomMargin = DeviceUtils.dp2px(mContext, 70);
      }
      mImageView.setOnClickListener(null);
      // Touch slop is the platform's threshold for telling a drag from a tap.
      final int mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
      // A tap or an upward swipe on the hint opens the ad
      mIvSplashNext.setOnTouchListener(new View.OnTouchListener() {
        private int startX, startY;
        private boolean isClick;
        private final float swipeDistance = 50;
        private int swipeCount = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          switch (event.getAction()) {
            // Consuming ACTION_DOWN is what makes the view receive the MOVE and UP events that
            // follow.
            case MotionEvent.ACTION_DOWN:
              startX = (int) event.getX();
              startY = (int) event.getY();
              isClick = true;
              return true;
            // A touch that never moved past the slop counts as a tap and opens the ad.
            case MotionEvent.ACTION_UP:
              if (isClick) {
                clickToNext();
              }
              return !isClick;
            case MotionEvent.ACTION_MOVE:
              // Once movement passes the slop it is no longer a tap; an upward drag of more than
              // 50 px opens the ad, and swipeCount makes sure later MOVE events in the same or
              // later gestures do not open it again.
              if (Math.abs(startX - event.getX()) >= mTouchSlop || Math.abs(startY - event.getY()) >= mTouchSlop) {
                isClick = false;
                if (startY - event.getY() > swipeDistance) {
                  swipeCount++;
                  if (swipeCount == 1) {
                    clickToNext();
                  }
                }
              }
              break;
            default:
              return false;
          }
          return true;
        }
      });
    }
  }

  /**
   * 点击跳转到下一页面
   */
  private void clickToNext() {
    // Nothing happens without ad data or with a null URL; an empty URL is still accepted when
    // conntype and connid give a route.
    if (mData == null || mData.getUrl() == null) {
      return;
    }
    if (mData.getUrl().isEmpty()) {
      if (mData.getConntype() < 0 || (mData.getConnid().equals("0"))) {
        return;
      }
    }
    // Both countdowns stop before leaving, so their finish callbacks do not also call
    // goToHomeOrGuide.
    countDownView.stop();
    countDownViewTop.stop();

    // Ads that need login proceed only when AppUsageHelper.checkLogin returns true; otherwise the
    // countdowns stay stopped and the screen remains.
    if (mData.getNeedlogin() != 1 || AppUsageHelper.checkLogin(this)) {

      PointTracker.trackEvent(PageSource.SplashAD, null, null, -1);

      ActivityNavigator.startActivity(MainActivity.class);
      // MainActivity starts first so it sits beneath the ad page, and this screen finishes only
      // when the router reports success.
      ChoiceSkip.openAd(this, mData, new CallbackAdapter() {
        @Override
        public void onSuccess(@NonNull RouterResult result) {
          super.onSuccess(result);
          SplashActivity.this.finish();
        }
      });

    }
  }

  /**
   * Opens MainActivity with a fade; if the options bundle is rejected with
   * IllegalArgumentException, it starts without the animation.
   */
  private void goToHomeOrGuide() {
    ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.base_alpha_in, R.anim.base_alpha_out);
    Intent intent = new Intent(this, MainActivity.class);
    try {
      ContextCompat.startActivity(this, intent, compat.toBundle());
    } catch (IllegalArgumentException e) {
      ActivityNavigator.startActivity(MainActivity.class);
    }
    // Runs on both paths, and the finish override also stops the countdowns.
    finish();
  }

  @Override
  public void onBackPressed() {
    //屏蔽返回键
  }

  /**
   * Releases the player, which was set not to release itself on completion.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mVideo != null) {
      mVideo.release();
    }
    if (mContext != null) {
      mContext = null;
    }
  }

  /**
   * Both countdowns are stopped so neither can fire goToHomeOrGuide after the screen has gone; the
   * null checks cover exits before init created them, such as refusing the privacy dialog or a
   * handled deep link.
   */
  @Override
  public void finish() {
    if (countDownView != null) {
      countDownView.stop();
    }
    if (countDownViewTop != null) {
      countDownViewTop.stop();
    }
    super.finish();
  }

  /**
   * Example: the ad opens another page, onPause clears canJump, and coming back sets it again on
   * the next pause-resume pair; the first onResume after launch only arms the flag.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (canJump) {
      goToHomeOrGuide();
    }
    canJump = true;
  }

  @Override
  public void onPause() {
    super.onPause();
    canJump = false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 is handled: result code 4096 opens MainActivity and then the ad, and any
    // other result goes straight to MainActivity.
    if (requestCode == 1) {
      if (resultCode == 4096) {
        ActivityNavigator.startActivity(MainActivity.class);
        ChoiceSkip.openAd(this, mData, new CallbackAdapter() {
          @Override
          public void onSuccess(@NonNull RouterResult result) {
            super.onSuccess(result);
            SplashActivity.this.finish();
          }
        });
      } else {
        ActivityNavigator.startActivity(MainActivity.class);
        finish();
      }
    }
  }

  /**
   * A failed ad load leaves the splash at once without any countdown.
   */
  @Override
  public void onError() {
    ActivityNavigator.startActivity(MainActivity.class);
    finish();
  }
}
