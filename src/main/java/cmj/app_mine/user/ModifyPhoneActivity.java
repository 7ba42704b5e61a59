/*
 * Changes the member's bound phone number in two steps, each shown as its own view group. The
 * first step verifies an SMS code sent to the current account number. The second takes a new
 * number, verifies a code sent to it and binds it. initData masks the current number in the tip
 * text, creates the presenter and sends the first code at once. Presenter callbacks drive the
 * flow: updateTimeView starts a resend countdown, checkSmsCodeView either moves to the new-number
 * step or starts binding, and bindPhoneResult updates the cached member data and closes the
 * screen.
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

import androidx.constraintlayout.widget.Group;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.weight.TopHeadView;

import com.xiaojinzi.component.anno.RouterAnno;

import app.util.StatusBarCompat;
import app.util.PhoneUtil;

import app.contract.BindPhoneContract;

import app.mine.presenter.PhonePresenter;

@RouterAnno(desc = "修改手机号", path = "modifyphone")
public class ModifyPhoneActivity extends BaseTranslucentActivity implements BindPhoneContract.BindPhoneView {

    private EditText mOldPhoneSmsCode;
    private EditText mNewPhone;
    private EditText mNewPhoneSmsCode;

    private TopHeadView mTopHeadView;

    private Group mOldLayout, mNewsLayout;

    private TextView mOldPhoneTips;

    /**
     * Validity flags for the new-number step; mBind is enabled only while both are true.
     */
    private boolean phoneState;
    private boolean codeState;

    private Button mBind, mNext;
    private BindPhoneContract.BindPhonePresenter mPresenter;

    private TextView mNewsPhoneSendSms;
    private TextView mOldPhoneSendSms;
    /**
     * The number the last new-number code was requested for. Binding uses this value, not whatever
     * is currently typed.
     */
    private String newPhone;
    /**
     * One countdown shared by both steps, set back to null whenever it is cancelled.
     */
    private SendCodeTimer newTimer;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_modify_phone;
    }

    @Override
    public View getStatueLayout(int statueId) {
        return null;
    }


    @Override
    public void setPresenter(BindPhoneContract.BindPhonePresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }


    @Override
    public void initView() {
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mTopHeadView = findViewById(R.id.mTopHeadView);
        mNewsPhoneSendSms = findViewById(R.id.mNewsPhoneSendSms);
        mNewPhone = findViewById(R.id.mNewPhone);
        mNewPhoneSmsCode = findViewById(R.id.mNewPhoneSmsCode);
        mOldPhoneSmsCode = findViewById(R.id.mOldPhoneSmsCode);
        mOldPhoneSendSms = findViewById(R.id.mOldPhoneSendSms);
        mOldPhoneTips = findViewById(R.id.mOldPhoneTips);
        mOldLayout = findViewById(R.id.mOldPhoneLayout);
        mNewsLayout = findViewById(R.id.mPickPhoneLayout);
        mOldPhoneSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The old-number code needs at least 6 characters before Next is enabled; there is
                // no upper limit here.
                mNext.setEnabled(s.length() >= 6);
            }
        });
        mNewPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneState = PhoneUtil.isMobile(s);
                mBind.setEnabled(phoneState && codeState);
            }
        });
        mNewPhoneSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The new-number code needs 4 or more characters.
                codeState = s.length() > 3;
                mBind.setEnabled(codeState && phoneState);
            }
        });
        mOldPhoneSendSms.setOnClickListener(view -> {
            // The old-number code always goes to the account number cached in the application.
            // Nothing happens if that number is empty or fails PhoneUtil.isMobile.
            String phone = BaseApplication.getInstance().getMemberMessage().getAccount();
            if (!TextUtils.isEmpty(phone) && PhoneUtil.isMobile(phone)) {
                mPresenter.requestCode(phone, 2);
            }
        });
        mNewsPhoneSendSms.setOnClickListener(view -> {
            // Stores the trimmed number in newPhone when the code is requested; the bind click
            // reuses it later.
            newPhone = mNewPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(newPhone)) {
                if (PhoneUtil.isMobile(newPhone)) {
                    mPresenter.requestCode(newPhone, 2);
                } else {
                    showToastTips("输入的手机号有误");
                }
            } else {
                showToastTips("请输入新手机号");
            }
        });
        mBind = findViewById(R.id.mBind);
        mBind.setOnClickListener(view -> {
            // Checks the stored newPhone rather than the field text. Editing the number after
            // requesting a code still binds the number the code went to. If no code was ever
            // requested, newPhone is empty and the wrong-number toast appears.
            if (!TextUtils.isEmpty(newPhone) && PhoneUtil.isMobile(newPhone)) {
                String code = mNewPhoneSmsCode.getText().toString().trim();
                if (!TextUtils.isEmpty(code))
                    mPresenter.checkSmsCode(newPhone, code, 2, 2);
                else
                    showToastTips("请输入验证码");
            } else {
                showToastTips("输入的手机号有误");
            }
        });
        mNext = findViewById(R.id.mNext);
        mNext.setOnClickListener(v -> {
            String code = mOldPhoneSmsCode.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                // The final argument marks this as the old-number check (1), as opposed to the
                // new-number check (2) in the bind handler.
                String phone = BaseApplication.getInstance().getMemberMessage().getAccount();
                if (!TextUtils.isEmpty(phone) && PhoneUtil.isMobile(phone))
                    mPresenter.checkSmsCode(phone, code, 2, 1);
            } else {
                showToastTips("请输入验证码");
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        String phone = BaseApplication.getInstance().getMemberMessage().getAccount();
        // Masks the middle digits: 13812345678 becomes 138****5678. The account must have at least
        // 7 characters, or substring throws.
        mOldPhoneTips.setText("验证码已发送至手机" + phone.substring(0, 3) + "****" + phone.substring(7));
        new PhonePresenter(this);
        // Simulates a tap on the old-number send button, so the first code is requested as soon as
        // the screen opens. This comes after the presenter is created because the click handler
        // calls mPresenter.
        mOldPhoneSendSms.performClick();
    }

    @Override
    public void updateTimeView() {
        // Starts a 60-second countdown that ticks once per second.
        newTimer = new SendCodeTimer(60000, 1000);
        newTimer.start();
    }

    /**
     * Drives the resend button of whichever step is visible, checked again on each callback.
     */
    public class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mOldLayout.getVisibility() == View.VISIBLE) {
                mOldPhoneSendSms.setEnabled(true);
                mOldPhoneSendSms.setText("获取验证码");
            } else {
                mNewsPhoneSendSms.setEnabled(true);
                mNewsPhoneSendSms.setText("获取验证码");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mOldLayout.getVisibility() == View.VISIBLE) {
                mOldPhoneSendSms.setEnabled(false);
                // Integer division shows whole seconds left; for example, 45300 ms shows 45.
                mOldPhoneSendSms.setText((millisUntilFinished / 1000) + "秒后重发");
            } else {
                mNewsPhoneSendSms.setEnabled(false);
                mNewsPhoneSendSms.setText((millisUntilFinished / 1000) + "秒后重发");
            }
        }
    }

    @Override
    public void checkSmsCodeView(int state) {
        // State 1 cancels the countdown, resets both send buttons, then swaps the old-number group
        // for the new-number group. State 2 binds the stored newPhone. Any other value is ignored.
        if (state == 1) {
            if (newTimer != null) {
                newTimer.cancel();
                newTimer = null;
            }
            mOldPhoneSendSms.setText("发送验证码");
            mNewsPhoneSendSms.setText("发送验证码");
            mOldPhoneSendSms.setEnabled(true);
            mNewsPhoneSendSms.setEnabled(true);
            mOldLayout.setVisibility(View.GONE);
            mNewsLayout.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            mPresenter.bindPhone(newPhone);
        }
    }

    @Override
    public void bindPhoneResult(int state) {
        // A positive state counts as success. The cached member's account is replaced with
        // newPhone, then the account-safety screen's result code is set.
        if (state > 0) {
            GetMemberMessageResult result = BaseApplication.getInstance().getMemberMessage();
            result.setAccount(newPhone);
            BaseApplication.getInstance().setMemberMessage(result);
            showToastTips("手机号修改成功！", true);
            setResult(AcountSafeActivity.RESULT_CODE);
            finish();
        } else {
            showToastTips("手机号绑定失败", false);
        }
    }

    @Override
    public void onBackPressed() {
        // On the new-phone step, go back to the old-phone step instead of leaving
        if (mOldLayout.getVisibility() == View.GONE) {
            // Cancels the countdown and resets the buttons the same way checkSmsCodeView does for
            // the forward switch, so the old-number step can request a fresh code.
            if (newTimer != null) {
                newTimer.cancel();
                newTimer = null;
            }
            mOldPhoneSendSms.setText("发送验证码");
            mNewsPhoneSendSms.setText("发送验证码");
            mOldPhoneSendSms.setEnabled(true);
            mNewsPhoneSendSms.setEnabled(true);
            mOldLayout.setVisibility(View.VISIBLE);
            mNewsLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks that would otherwise keep updating the buttons after the
        // activity is destroyed.
        if (newTimer != null) {
            newTimer.cancel();
            newTimer = null;
        }
        super.onDestroy();
    }
}
