/*
 * Confirms and performs deletion of the logged-in account with an SMS code. The account is read
 * from the application at startup and shown masked. The send button asks the presenter for a code,
 * and the presenter's updateTimeView callback starts a 60-second countdown that blocks resending.
 * Typing at least six characters enables the next button, which passes the trimmed code to the
 * presenter's deleteAccount. When the presenter calls updateView, the timer stops, the session is
 * cleared, the user is logged out and the main screen opens. The timer is the state that these
 * callbacks and onDestroy share.
 */
package cmj.app_mine.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.contract.AccountCheckContract;
import app.mine.presenter.AccountDeletePresenter;
import app.util.PhoneUtil;
import app.util.StatusBarCompat;
import app.util.ToastUtils;
import app.util.UserSession;
import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

@RouterAnno(
        desc = "DelAccountActivity",
        path = "delaccount"
)
public class DelAccountActivity extends BaseTranslucentActivity implements AccountCheckContract.AccountCheckView {
    /**
     * Null until updateTimeView creates it; set back to null once cancelled.
     */
    private SmsCountDownTimer newTimer;
    private EditText mSmsCode;
    private TextView mSendSms;
    private TextView mTips;
    private Button mNext;
    private String account;//手机号

    private AccountCheckContract.AccountCheckPresenter mPresenter;

    @Override
    public View getStatueLayout(int customView) {
        return null;
    }
    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_del_account;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        //显示当前手机号
        try {
            account = BaseApplication.getInstance().getMemberMessage().getAccount();
            // Masks the middle of the number: for an 11-digit account, the first three and last
            // four digits stay visible around four asterisks. Relies on initView having assigned
            // mTips.
            mTips.setText("验证码已发送至手机" + account.substring(0, 3) + "****" + account.substring(7));
        } catch (NullPointerException e) {
            e.printStackTrace();
            ToastUtils.showErrorShort("账号信息有误，请联系开发人员");
            finish();
        }

        // Not stored here; mPresenter is assigned when setPresenter receives it.
        new AccountDeletePresenter(this);
    }
    @Override
    public void initView() {
        //获取状态栏高度
        int statusHeight = StatusBarCompat.getStatusBarHeight(this);
        View contentLayout = findViewById(R.id.mContent);
        contentLayout.setPadding(0, statusHeight, 0, 0);
        mSmsCode = findViewById(R.id.mSmsCode);
        mSendSms = findViewById(R.id.mSendSms);
        mTips = findViewById(R.id.mTips);
        mNext = findViewById(R.id.mNext);


        mSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six characters is the minimum that enables the next button; longer input keeps
                // it enabled, and deleting below six disables it again.
                mNext.setEnabled(s.length() >= 6);
            }
        });
        mSendSms.setOnClickListener(view -> {
            // A code is requested only when the account is non-empty and passes the mobile-number
            // check; otherwise the tap does nothing.
            if (!TextUtils.isEmpty(account)) {
                if (PhoneUtil.isMobile(account)) {
                    mPresenter.sendVerifyCode(account, 3);
                }
            }


        });
        mNext.setOnClickListener(view -> {
            // Whitespace is trimmed before sending, while the enable check above counts the raw
            // characters.
            mPresenter.deleteAccount(mSmsCode.getText().toString().trim());
        });

    }

    @Override
    public void updateTimeView() {
        mTips.setVisibility(View.VISIBLE);
        // 60,000 ms with 1,000 ms ticks keeps the resend button disabled for about a minute.
        newTimer = new SmsCountDownTimer(60 * 1000, 1000);
        newTimer.start();
    }
    @Override
    public void updateView() {
        /**
         * 清除用户账号信息,返回主页
         */
        try {
            // The catch absorbs the NullPointerException raised when no countdown was ever
            // started.
            newTimer.cancel();
            newTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The local session is cleared before the application logout, then the main screen is
        // opened and this one closed.
        UserSession.clear();
        BaseApplication.getInstance().logout();

        Router.with(this)
                .host("app")
                .path("MainVC")
                .forward();
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so its ticks no longer update mSendSms once the screen is
        // destroyed.
        if (newTimer != null) {
            newTimer.cancel();
            newTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(AccountCheckContract.AccountCheckPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    /**
     * An inner, non-static class so its callbacks can reach mSendSms; while running it keeps a
     * reference to the activity.
     */
    public class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables resending when the minute runs out.
            mSendSms.setEnabled(true);
            mSendSms.setText("获取验证码");
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            mSendSms.setEnabled(false);
            // Integer division drops the fraction: 59,500 ms left shows 59.
            mSendSms.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
