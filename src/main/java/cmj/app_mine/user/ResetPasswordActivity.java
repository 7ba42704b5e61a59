/*
 * Resets a forgotten password in two steps on one screen: first a phone number and SMS code, then
 * a new password entered twice. mPhone's visibility marks the active step, and both the next
 * button and the header's back arrow check it; toNextView and toUpView switch the field
 * visibilities. Work goes through the FindPasswordPresenter stored by setPresenter: sendCode and
 * checkCode in step one, submitFindPassword in step two. updateTimeView starts the 60-second
 * resend countdown, and resetPassword closes the screen on success. Four text watchers keep
 * validity flags that enable or disable the next button.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.contract.FindPasswordContract;
import app.mine.presenter.PasswordResetPresenter;
import app.util.PhoneUtil;
import app.util.StatusBarCompat;
import cmj.app_mine.R;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.request.ReqFindPassword;
import cmj.baselibrary.weight.TopHeadView;

public class ResetPasswordActivity extends BaseTranslucentActivity implements FindPasswordContract.FindPasswordView {

    private TopHeadView mTopHeadView;
    private TextView mPhoneSendSms;
    private EditText mPhone,mPhoneSmsCode,mNewPassword,mRepeatNewPassword;
    private TextView mRepeatNewPasswordTips,mNewPasswordTips;
    private Button mNext;

    /**
     * Trimmed number captured when a code is requested; checkCode and the reset request use it,
     * not whatever the phone field holds later.
     */
    private String phone;
    private ResetPasswordCountDownTimer newTimer;

    /**
     * Validity flags set by the text watchers: phone format, code longer than 3 characters, and
     * each password 8 to 23 characters.
     */
    private boolean phoneState,codeState,newPwdState,newRePwdState;

    private FindPasswordContract.FindPasswordPresenter mPresenter;
    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_reset_password;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every button handler calls mPresenter, so it relies on setPresenter having stored the
        // presenter before any click.
        new PasswordResetPresenter(this);
    }

    @Override
    public void initView() {
        findViewById(R.ViewId.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this),0,0);

        mTopHeadView = findViewById(R.ViewId.mTopHeadView);
        mPhoneSendSms = findViewById(R.ViewId.mPhoneSendSms);
        mRepeatNewPasswordTips = findViewById(R.ViewId.mRepeatNewPasswordTips);
        mNewPasswordTips = findViewById(R.ViewId.mNewPasswordTips);
        mPhone = findViewById(R.ViewId.mPhone);
        mPhoneSmsCode = findViewById(R.ViewId.mPhoneSmsCode);
        mNewPassword = findViewById(R.ViewId.mNewPassword);
        mRepeatNewPassword = findViewById(R.ViewId.mRepeatNewPassword);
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
                // Each watcher sets the next button from its own step's pair of flags only, so the
                // most recently edited field decides the button's state.
                phoneState=PhoneUtil.isMobile(s);
                mNext.setEnabled(phoneState&&codeState);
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
                // Any code of 4 or more characters counts as valid: 1234 enables the button, 123
                // does not.
                codeState=s.length()>3;
                mNext.setEnabled(codeState&&phoneState);
            }
        });

        mNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lengths 8 to 23 inclusive pass: 8 characters clear the tip, 24 show it.
                newPwdState=s.length()>7&&s.length()<24;
                mNewPasswordTips.setText(newPwdState?"":"请输入8-23位密码");
                mNext.setEnabled(newPwdState&&newRePwdState);
            }
        });

        mRepeatNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only length is checked while typing; whether the two passwords match is checked
                // on the button press.
                newRePwdState=s.length()>7&&s.length()<24;
                mRepeatNewPasswordTips.setText(newRePwdState?"":"请输入8-23位密码");
                mNext.setEnabled(newRePwdState&&newPwdState);
            }
        });

        mPhoneSendSms.setOnClickListener(v -> {
            // The number is stored even when it then fails the format check and no code is sent.
            phone=mPhone.getText().toString().trim();
            if(TextUtils.isEmpty(phone)){
                showToastTips("请输入手机号");
                return;
            }

            if(PhoneUtil.isMobile(phone)){
                // Code type 1 is sent here and passed again to checkCode below.
                mPresenter.sendCode(phone,1);
            }else {
                showToastTips("输入的手机号有误");
            }
        });

        mNext.setOnClickListener(v -> {
            // A visible phone field means step one, which verifies the code; otherwise step two
            // submits the new password.
            if(mPhone.getVisibility()==View.VISIBLE){
                String phoneSmsCode=mPhoneSmsCode.getText().toString().trim();
                if(TextUtils.isEmpty(phoneSmsCode)){
                    showToastTips("请输入验证码");
                    return;
                }

                // Uses the number saved when the code was requested.
                mPresenter.checkCode(phone,phoneSmsCode,1);
            }else {
                // Compares untrimmed text, so a trailing space in only one field makes them
                // differ.
                if(!mNewPassword.getText().toString().equals(mRepeatNewPassword.getText().toString())){
                    showToastTips("两次密码输入不一致");
                    return;
                }

                // Same 8 to 23 characters as the watchers that enable mNext.
                if(TextUtils.isEmpty(mNewPassword.getText())||(mNewPassword.getText().length()<8||mNewPassword.getText().length()>23)){
                    showToastTips("密码长度在8-23位");
                    return;
                }

                ReqFindPassword findPassword=new ReqFindPassword();
                findPassword.setMobile(phone);
                // The codelogid field is filled from the presenter's getPhone value, not from the
                // phone field.
                findPassword.setCodelogid(mPresenter.getPhone());
                findPassword.setNewpwd(mNewPassword.getText().toString());
                mPresenter.submitFindPassword(findPassword);
            }
        });

        mTopHeadView.setLeftImageClickListener(v -> {
            // In step two the back arrow returns to step one instead of closing the screen.
            if(mPhone.getVisibility()==View.VISIBLE){
                finish();
            }else {
                toUpView();
            }
        });

    }

    @Override
    public View getStatueLayout(int resViewId) {
        return null;
    }

    @Override
    public void setPresenter(FindPasswordContract.FindPasswordPresenter presenter) {
        mPresenter=presenter;
        // The first call on the presenter comes right after it is stored.
        mPresenter.onRefresh();
    }

    @Override
    public void updateTimeView() {
        // Each call builds and starts a new 60 000 ms timer that ticks once per second.
        newTimer=new ResetPasswordCountDownTimer(1000*60,1000);
        newTimer.start();
    }

    @Override
    public void toUpView() {

        if(newTimer!=null){
            // cancel does not call onFinish, so it is called here to re-enable the send button.
            newTimer.cancel();
            newTimer.onFinish();
        }

        // Shows the step-one fields and hides both password inputs, so the next press takes the
        // code-check branch again.
        mPhone.setVisibility(View.VISIBLE);
        mPhoneSendSms.setVisibility(View.VISIBLE);
        mPhoneSmsCode.setVisibility(View.VISIBLE);
        mNewPassword.setVisibility(View.INVISIBLE);
        mRepeatNewPassword.setVisibility(View.INVISIBLE);
        mNext.setText("下一步");
    }

    @Override
    public void toNextView() {
        mPhone.setVisibility(View.INVISIBLE);
        mPhoneSendSms.setVisibility(View.INVISIBLE);
        mPhoneSmsCode.setVisibility(View.INVISIBLE);
        mNewPassword.setVisibility(View.VISIBLE);
        mNewPasswordTips.setVisibility(View.VISIBLE);
        mRepeatNewPassword.setVisibility(View.VISIBLE);
        mRepeatNewPasswordTips.setVisibility(View.VISIBLE);
        // Relabels the button for submitting; mPhone is now invisible, so the next press takes the
        // step-two branch.
        mNext.setText("确定");
    }

    @Override
    public void resetPassword() {
        // Shows a success message and closes the screen.
        showToastTips("密码重置成功");
        finish();
    }

    @Override
    public void onDestroy() {
        if (newTimer != null) {
            // Cancelling before super.onDestroy stops any pending ticks from updating the send
            // button after the activity is gone.
            newTimer.cancel();
        }
        super.onDestroy();
    }

    public class ResetPasswordCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public ResetPasswordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mPhoneSendSms.setEnabled(true);
            mPhoneSendSms.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mPhoneSendSms.setEnabled(false);
            // Shows whole seconds left, so 45 500 ms becomes 45S, and keeps the button disabled
            // until onFinish.
            mPhoneSendSms.setText(millisUntilFinished/1000+"S");
        }
    }
}
