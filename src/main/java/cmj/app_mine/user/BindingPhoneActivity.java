/*
 * Links a phone number to a third-party account. The activity receives the third-party profile in
 * its intent, asks for a phone number and an SMS code, and sends both with the profile to the
 * presenter as a login request. Two text watchers each keep one flag and enable Next only when the
 * number passes PhoneUtil.isMobile and the code has four or more characters. After a code is
 * requested the presenter calls updateTimeView, which starts a one-minute countdown on the send
 * button; bindingView closes the screen.
 */
package cmj.app_mine.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.contract.LoginContract;
import app.mine.presenter.LoginBindPresenter;
import app.util.PhoneUtil;
import app.util.StatusBarCompat;
import cmj.app_mine.R;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.request.ReqGoLogin;
import cmj.baselibrary.data.result.OtherLoginMessage;

// 绑定手机页面
public class BindingPhoneActivity extends BaseTranslucentActivity implements LoginContract.LoginView {

    private TextView mPhoneSendSms;
    private EditText mPhone;
    private EditText mPhoneSmsCode;
    private Button mNext;
    private LoginContract.LoginPresenter mPresenter;
    private String phone;
    private boolean codeState;
    private boolean phoneState;
    private SmsCountDownTimer newTimer;
    private OtherLoginMessage msg;


    /**
     * initData reads the profile back under the same data key, so callers must use this builder or
     * that key.
     */
    public static Intent newIntance(Context context, OtherLoginMessage msg) {
        Intent intent = new Intent(context, BindingPhoneActivity.class);
        intent.putExtra("data", msg);
        return intent;
    }

    @Override
    public void bindingView() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_binding_phone;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        msg = getIntent().getParcelableExtra("data");

        // Without a profile there is nothing to bind, so the screen closes before a presenter is
        // created.
        if (msg == null) {
            finish();
            return;
        }
        new LoginBindPresenter(this);
    }

    @Override
    public View getStatueLayout(int statuesLayoutId) {
        return null;
    }

    @Override
    public void initView() {
        View content = findViewById(R.ViewId.mContent);
        content.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mPhoneSendSms = findViewById(R.ViewId.mPhoneSendSms);
        mPhone = findViewById(R.ViewId.mPhone);
        mPhoneSmsCode = findViewById(R.ViewId.mPhoneSmsCode);
        mNext = findViewById(R.ViewId.mNext);
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneState = PhoneUtil.isMobile(s);
                mNext.setEnabled(phoneState && codeState);
            }
        });

        mPhoneSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Four or more characters count as a complete code: 123 keeps Next disabled, while
                // 1234 enables it if the number is also valid.
                codeState = s.length() > 3;
                mNext.setEnabled(codeState && phoneState);
            }
        });

        mPhoneSendSms.setOnClickListener(v -> {
            // The number is captured when the code is sent. The login request later carries this
            // captured value, even if the field is edited afterwards.
            phone = mPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToastTips("请输入手机号");
                return;
            }

            if (!PhoneUtil.isMobile(phone)) {
                showToastTips("输入的手机号有误");
                return;
            }

            mPresenter.sendSmsCode(phone, 0);

        });

        mNext.setOnClickListener(v -> {
            // The login is attempted only while the phone field is visible; otherwise the tap does
            // nothing.
            if (mPhone.getVisibility() == View.VISIBLE) {
                String code = mPhoneSmsCode.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {

                    ReqGoLogin reqGoLogin = new ReqGoLogin();

                    // Maps the platform name to opentype: wechat gives 1, sina gives 2, and any
                    // other name, such as qq, gives 3.
                    reqGoLogin.setOpentype(msg.getApp().equals("wechat") ? 1 : msg.getApp().equals("sina") ? 2 : 3);
                    reqGoLogin.setOpenid(msg.getOpenid());
                    reqGoLogin.setCode(code);
                    reqGoLogin.setUsermobile(phone);
                    reqGoLogin.setRealname(msg.getRealname());
                    reqGoLogin.setIcon(msg.getIcon());
                    reqGoLogin.setSex(msg.getGender());
                    mPresenter.login(reqGoLogin);
                } else {
                    showToastTips("请输入验证码");
                }
            }
        });
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void updateTimeView() {

        // Counts down 60 seconds in one-second steps; each tick shows the whole seconds left, so
        // 42500 ms shows 42S.
        newTimer = new SmsCountDownTimer(60 * 1000, 1000);
        newTimer.start();

    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks from touching the send button after the activity is
        // destroyed.
        if (newTimer != null) {
            newTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * An inner class rather than a static one, so the callbacks can reach the enclosing activity's
     * mPhoneSendSms.
     */
    public class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n") @Override
        public void onTick(long millisUntilFinished) {

            // The send button stays disabled for the whole countdown, so another code cannot be
            // requested until onFinish.
            mPhoneSendSms.setEnabled(false);
            mPhoneSendSms.setText((millisUntilFinished / 1000) + "S");
        }

        @Override
        public void onFinish() {
            mPhoneSendSms.setEnabled(true);
            mPhoneSendSms.setText("获取验证码");
        }
    }

}
