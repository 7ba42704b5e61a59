/*
 * Runs the settings screen. It shows the member's avatar and name, font-size and voice pickers, a
 * push toggle, local preference switches, login or logout, and links to account deletion and
 * agreement pages. initView finds the views and wires most listeners, and initData then fills in
 * values, so initView must run first. Three booleans (loginState, isUserExit, isUserChange) track
 * login changes made here or on other screens. onBackPressed turns them into the result code sent
 * back to the caller. The picker labels come from the presenter received through setPresenter.
 */
package cmj.app_mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.dialog.CommonPickDialog;
import cmj.baselibrary.weight.TopHeadView;

import com.xiaojinzi.component.impl.Router;
import com.torrivel.zgnews.push.PushUtil;

import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import util.ImageLoader;
import app.util.NotifyUtil;
import app.util.StatusBarCompat;
import app.util.UserSession;
import app.contract.ProfileFieldContract;
import app.mine.presenter.VoiceSettingsPresenter;

import java.util.ArrayList;
import java.util.Arrays;

public class SystemSetActivity extends BaseTranslucentActivity implements ProfileFieldContract.ProfileFieldView {
    /**
     * Result sent back when the profile was edited or a login happened while this screen was open.
     * 0x100 is 256, the same number onActivityResult compares against for the edit-profile screen.
     */
    public static final int USER_CHANGE = 0x100;
    /**
     * Result sent back after the user logged out here; onBackPressed prefers it over USER_CHANGE.
     */
    public static final int USER_EXIT = 0x101;
    /**
     * Request code (255) for the edit-profile route, matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 0xff;
    /**
     * The four labels offered by the font picker; the chosen label string is what gets passed to
     * saveFontSize.
     */
    private ArrayList<String> fontSizes = new ArrayList<>(Arrays.asList("小", "标准", "大", "特大"));
    /**
     * The two voice-source labels; the chosen string is passed to saveVoice.
     */
    private ArrayList<String> voiceStrs = new ArrayList<>(Arrays.asList("普通话女", "普通话男"));
    private TopHeadView mTopHeadView;
    private ImageView mUserHeader;
    private TextView mUserName;
    private TextView mSystemFontLayout, mSystemVoiceLayout, mSystemFontMsg, mSystemVoiceMsg;
    private CheckBox mSystemPushSwitch, mSystemImageSwitch, mSystemVideoSwitch, mNightModeSwitch, mImageModeSwitch, mPersonalRcmdSwitch;
    private TextView mSystemLoginOrExit, mDelAccount;
    private CommonPickDialog fontDialog, voiceDialog;
    private CommonDialog notifyDialog;
    /**
     * Set when a login or profile edit happened here; read in onBackPressed.
     */
    private boolean isUserChange;
    /**
     * Set on logout and cleared again if a login is seen in onResume.
     */
    private boolean isUserExit;

    /**
     * Login state the header currently shows; onResume compares it with the real state to catch a
     * login finished on another screen.
     */
    private boolean loginState;
    /**
     * Assigned only in setPresenter; the picker clicks and updateView dereference it.
     */
    private ProfileFieldContract.ProfileFieldPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_system_set;
    }

    @Override
    public View getStatueLayout(int layoutId) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The instance is not kept here; mPresenter is filled only when setPresenter is called
        // with it.
        new VoiceSettingsPresenter(this);
        //字体设置
        mSystemFontLayout.setOnClickListener(v -> {
            // The dialog is built once, so the preselected label is read from the presenter only
            // on the first open, and later opens reuse that dialog.
            if (fontDialog == null) {
                fontDialog = CommonPickDialog.newsInstance(fontSizes, "选择正文字号", mPresenter.getFontSizeLabel());
                // On confirm, the row label and the stored value are updated together.
                fontDialog.setOnClickSureListener(newValue -> {
                    mSystemFontMsg.setText(newValue);
                    mPresenter.saveFontSize(newValue);
                });
            }
            fontDialog.show(getSupportFragmentManager(), getLocalClassName());
        });
        //语音播报设置
        mSystemVoiceLayout.setOnClickListener(v -> {
            // Same lazy, build-once pattern as the font picker.
            if (voiceDialog == null) {
                voiceDialog = CommonPickDialog.newsInstance(voiceStrs, "选择语音播报声源", mPresenter.getVoiceLabel());
                voiceDialog.setOnClickSureListener(newValue -> {
                    mSystemVoiceMsg.setText(newValue);
                    mPresenter.saveVoice(newValue);
                });
            }
            voiceDialog.show(getSupportFragmentManager(), getLocalClassName());
        });

        //推送设置 true 打开  false 关闭   系统通知权限  和   推送权限   要同时打开
        mSystemPushSwitch.setChecked(
                NotificationManagerCompat.from(this).areNotificationsEnabled()
                        && PushUtil.getPushSwitch());

        // Setting loginState here keeps onResume from treating the user as newly logged in on the
        // first resume, which would otherwise set isUserChange.
        if (BaseApplication.getInstance().isLoggedIn()) {
            loginState = true;
            ImageLoader.loadWithPlaceholderTransform(this, BaseApplication.getInstance().getMemberMessage().getHeadimg(), mUserHeader, ImageLoader.PlaceholderType.USER_HEAD_B);
            mUserName.setText(BaseApplication.getInstance().getMemberMessage().getLocke());
            mSystemLoginOrExit.setText("退出当前账户");
        }
        //图片加载
        mSystemImageSwitch.setChecked(BaseApplication.getInstance().isImageSwitch());
        mSystemVideoSwitch.setChecked(BaseApplication.getInstance().isWifiAutoPlay());
    }

    @Override
    public void initView() {
        // Pushes the content below the status bar because the activity draws under it.
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mTopHeadView = findViewById(R.id.mTopHeadView);
        // The back arrow goes through onBackPressed so the result code is still set.
        mTopHeadView.setLeftImageClickListener(v -> onBackPressed());
        mUserHeader = findViewById(R.id.mUserHeader);
        mUserName = findViewById(R.id.mUserName);
        mSystemFontLayout = findViewById(R.id.mSystemFontLayout);
        mSystemFontMsg = findViewById(R.id.mSystemFontMsg);
        mSystemVoiceLayout = findViewById(R.id.mSystemVoiceLayout);
        mSystemVoiceMsg = findViewById(R.id.mSystemVoiceMsg);
        mSystemPushSwitch = findViewById(R.id.mSystemPushSwitch);
        mSystemImageSwitch = findViewById(R.id.mSystemImageSwitch);
        mSystemVideoSwitch = findViewById(R.id.mSystemVideoSwitch);
        mNightModeSwitch = findViewById(R.id.mNightModeSwitch);
        mImageModeSwitch = findViewById(R.id.mImageModeSwitch);
        mPersonalRcmdSwitch = findViewById(R.id.mPersonalRcmdSwitch);
        // These switches get their saved values before their change listeners are attached further
        // down, so the initial setChecked calls write nothing back.
        mNightModeSwitch.setChecked(BaseApplication.getInstance().isNightMode());
        mImageModeSwitch.setChecked(BaseApplication.getInstance().isBigImgMode());
        mPersonalRcmdSwitch.setChecked(BaseApplication.getInstance().isPersonalRecmd());

        mSystemLoginOrExit = findViewById(R.id.mSystemLoginOrExit);
        mDelAccount = findViewById(R.id.mDelAccount);

        //推送设置
        findViewById(R.id.mSystemPushLayout).setOnClickListener(v -> {
            //首先开启系统--应用通知是否开启
            //判断通知渠道是否开启
            boolean enable = !mSystemPushSwitch.isChecked();
            // The switch cannot be clicked (see below), so the row click decides the target state
            // by inverting what is shown.
            if (enable) {
                // Push starts only when app notifications and the "zgpush" channel are both
                // enabled; otherwise the user is sent to the notification settings dialog.
                if (NotificationManagerCompat.from(this).areNotificationsEnabled() && PushUtil.checkNotificationsChannelEnabled(this, "zgpush")) {
                    PushUtil.startPush(BaseApplication.getInstance(), (startPush) -> {
                        // The switch and the stored flag change only after a successful start
                        // callback, so a failure leaves both unchanged.
                        if (startPush) {
                            showToastTips("推送开启");
                            mSystemPushSwitch.setChecked(enable);
                            PushUtil.setPushSwitch(enable);
                        } else {
                            showToastTips("推送开启异常");
                        }
                    });
                } else {
                    // Built once; confirming opens the system notification settings for this app.
                    if (notifyDialog == null) {
                        notifyDialog = CommonDialog.newsIntent("提示", "为了更好的体验，请您帮小正开启通知权限吧！", "#686868", "#f16822");
                        notifyDialog.setOnDialogSureClickListener(v2 -> {
                            NotifyUtil.openNotificationSettings(this);
                        });
                    }
                    notifyDialog.show(getSupportFragmentManager(), SystemSetActivity.class.getSimpleName());
                }
            } else {
                // Turning push off does not check notification permissions; the switch and the
                // flag change only on a successful close.
                PushUtil.closePush(BaseApplication.getInstance(), (closePush) -> {
                    if (closePush) {
                        showToastTips("推送关闭");
                        mSystemPushSwitch.setChecked(enable);
                        PushUtil.setPushSwitch(enable);
                    } else {
                        showToastTips("推送关闭异常");
                    }

                });
            }

        });
        // Stops direct taps from flipping the push switch; its state changes only through the
        // callbacks above.
        mSystemPushSwitch.setClickable(false);

        ///图片加载
        findViewById(R.id.mSystemImageLayout).setOnClickListener(v -> mSystemImageSwitch.setChecked(!mSystemImageSwitch.isChecked()));
        mSystemImageSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> BaseApplication.getInstance().setImageSwitch(isChecked));
        //视频加载
        findViewById(R.id.mSystemVideoLayout).setOnClickListener(v -> mSystemVideoSwitch.setChecked(!mSystemVideoSwitch.isChecked()));
        mSystemVideoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> BaseApplication.getInstance().setWifiAutoPlay(isChecked));

        //夜间模式
        findViewById(R.id.mNighModeLayout).setOnClickListener(v -> mNightModeSwitch.setChecked(!mNightModeSwitch.isChecked()));
        // The night-mode flag is saved before the theme switch is applied.
        mNightModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            BaseApplication.getInstance().setNightMode(isChecked);
            if (isChecked) {
                ChangeToNight();
            } else {
                ChangeToDay();
            }


        });
        //大图模式
        findViewById(R.id.mImgModeLayout).setOnClickListener(v -> mImageModeSwitch.setChecked(!mImageModeSwitch.isChecked()));
        mImageModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            BaseApplication.getInstance().setBigImgMode(isChecked);
        });
        //个性化推荐
        findViewById(R.id.mPersonalRcmdLayout).setOnClickListener(v -> mPersonalRcmdSwitch.setChecked(!mPersonalRcmdSwitch.isChecked()));
        mPersonalRcmdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            BaseApplication.getInstance().setPersonalRecmd(isChecked);
        });
        //账户安全
        findViewById(R.id.mSystemAccountSafeLayout).setOnClickListener(v -> {
            // AppUsageHelper.checkLogin gates navigation; account safety opens only when it
            // returns true.
            if (AppUsageHelper.checkLogin(this))
                ActivityNavigator.startActivity(AcountSafeActivity.class);
        });
        //编辑资料
        findViewById(R.id.mUserEdit).setOnClickListener(v -> {
            // Started with REQUEST_CODE so the edit result comes back to onActivityResult.
            if (AppUsageHelper.checkLogin(this))
                Router.with(this)
                        .host("mine")
                        .path("usermessage")
                        .requestCode(REQUEST_CODE)
                        .forward();
        });
        //退出登录
        mSystemLoginOrExit.setOnClickListener(v -> {
            // Logout clears the session and the app login, then resets the header to the
            // placeholder avatar. isUserExit makes back return USER_EXIT, and clearing loginState
            // lets onResume notice a later login.
            if (BaseApplication.getInstance().isLoggedIn()) {//已经登录
                loginState = false;
                isUserExit = true;
                UserSession.clear();
                BaseApplication.getInstance().logout();
                ImageLoader.loadWithPlaceholderTransform(this, "", mUserHeader, ImageLoader.PlaceholderType.USER_HEAD_B);
                mUserName.setText("未登录");
                mSystemLoginOrExit.setText("登录");
            } else {
                // Login happens on another screen; onResume picks up the result when this screen
                // comes back.
                Router.with(this)
                        .host("mine")
                        .path("login")
                        .forward();
            }
        });
        //注销账户
        mDelAccount.setOnClickListener(v -> {
            // The agreement screen picks its page from the "type" extra; 7 is used for account
            // deletion, and 2 and 3 are used below.
            Router.with(this)
                    .host("app")
                    .path("agreement")
                    .putInt("type", 7)
                    .forward();
        });
        //隐私政策
        findViewById(R.id.mSystemPrivacyProtocol).setOnClickListener(v -> {
            Router.with(this)
                    .host("app")
                    .path("agreement")
                    .putInt("type", 2)
                    .forward();
        });
        //用户协议
        findViewById(R.id.mSystemUserProtocol).setOnClickListener(v -> {
            Router.with(this)
                    .host("app")
                    .path("agreement")
                    .putInt("type", 3)
                    .forward();
        });

    }

    //更新用戶信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the edit-profile route are handled here.
        if (requestCode == REQUEST_CODE) {//编辑资料界面回来
            // 256 is USER_CHANGE's value; any other result leaves the header unchanged.
            if (resultCode == 256) {
                //用户资料改变
                isUserChange = true;
                GetMemberMessageResult userMessage = BaseApplication.getInstance().getMemberMessage();
                mUserName.setText(userMessage.getLocke());
                ImageLoader.loadWithPlaceholderTransform(this, userMessage.getHeadimg(), mUserHeader, ImageLoader.PlaceholderType.USER_HEAD_B);
            }
        } else if (requestCode == 240) {
            // On request code 240, push starts only if notifications and the "zgpush" channel are
            // both enabled now; otherwise nothing changes and the dialog stays open.
            boolean enable = NotificationManagerCompat.from(this).areNotificationsEnabled() && PushUtil.checkNotificationsChannelEnabled(this, "zgpush");
            if (enable) {
                if (notifyDialog != null) {
                    notifyDialog.dismiss();
                }
                PushUtil.startPush(BaseApplication.getInstance(), (startPush) -> {
                    if (startPush) {
                        showToastTips("推送开启");
                        mSystemPushSwitch.setChecked(enable);
                        PushUtil.setPushSwitch(enable);
                    } else {
                        showToastTips("推送开启异常");
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Logout wins over a change. Logging out and then back in leaves isUserExit false and
        // isUserChange true (set in onResume), so USER_CHANGE is returned. With neither flag set,
        // no result is set.
        if (isUserExit) setResult(USER_EXIT);
        else {
            if (isUserChange) setResult(USER_CHANGE);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the header shows logged-out but the app is logged in, for example after
        // returning from the login route.
        if (!loginState && BaseApplication.getInstance().isLoggedIn()) {
            isUserChange = true;
            loginState = true;
            isUserExit = false;
            ImageLoader.loadWithPlaceholderTransform(this, BaseApplication.getInstance().getMemberMessage().getHeadimg(), mUserHeader, ImageLoader.PlaceholderType.USER_HEAD_B);
            mUserName.setText(BaseApplication.getInstance().getMemberMessage().getLocke());
            mSystemLoginOrExit.setText("退出当前账户");
        }
        // INVISIBLE hides the delete-account entry when logged out but keeps its space in the
        // layout.
        mDelAccount.setVisibility(BaseApplication.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void updateView() {
        // The font label comes from getFontSizeLabel and the voice label from getVoiceLabel,
        // matching the values each picker preselects.
        mSystemFontMsg.setText(mPresenter.getFontSizeLabel());
        mSystemVoiceMsg.setText(mPresenter.getVoiceLabel());
    }

    @Override
    public void setPresenter(ProfileFieldContract.ProfileFieldPresenter presenter) {
        // The presenter is stored before onRefresh so anything it triggers can already use
        // mPresenter.
        this.mPresenter = presenter;
        presenter.onRefresh();
    }
}
