/*
 * Runs the login screen in two modes, SMS code and account password, and also offers QQ, WeChat
 * and Sina sign-in. The actual login is handed to an AccountLoginContract presenter, which reads
 * the phone and the secret back through getAccountContent and getPassword. Two text watchers and
 * the agreement checkbox listener recompute the cached validity flags and enable the login button
 * from them. The SMS button starts a 60-second SmsCodeTimer before the send request goes out; that
 * timer field is cancelled on a mode switch and on destroy. A third-party success stores its
 * message so goBindingPhone can pass it on, and a finished binding closes this screen with result
 * 4096.
 */
package cmj.app_mine.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqSendSmsCode;
import cmj.baselibrary.data.result.OtherLoginMessage;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import app.contract.AccountLoginContract;
import app.mine.presenter.LoginPresenter;
import app.util.ActivityNavigator;
import app.util.HtmlLinkUtils;
import app.util.PhoneUtil;
import app.util.StatusBarCompat;
import app.util.ThirdPartyLogin;

import java.util.ArrayList;

@RouterAnno(path = "login", desc = "登录")
public class LoginActivity extends BaseTranslucentActivity
        implements AccountLoginContract.AccountLoginView, ThirdPartyLogin.LoginCallback {


    int type;
    private AppCompatEditText mLoginPhone, mLoginPassword;
    private Button mLoginGo;
    private TextView mRegisterSendSms, mLoginTypeSwitch;

    private AccountLoginContract.AccountLoginPresenter mPresenter;
    private AppCompatCheckBox agreementCheck;
    /**
     * isPhoneNumLogin selects SMS-code mode when true and password mode when false. The other
     * three flags cache input validity, so each listener can re-evaluate the login button without
     * revalidating every field.
     */
    private boolean isPhoneNumLogin = true, codeState, pwdState, phoneState;
    private ThirdPartyLogin otherLoginUtil;
    private OtherLoginMessage msg;


    @Override
    public int getLayoutId() {
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        return R.layout.mine_activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // type stays 0 when there is no saved state; ParameterSupport falls back to 0 when the key
        // is absent.
        if (savedInstanceState != null)
            type = ParameterSupport.getInt(savedInstanceState, "type", 0);

        // A user who is already logged in leaves at once with result 4096, the same result a
        // completed phone binding returns.
        if (BaseApplication.getInstance().isLoggedIn()) {
            setResult(4096);
            finish();
        }
        // The presenter isn't kept here; mPresenter is assigned only in setPresenter, and every
        // click handler relies on it.
        new LoginPresenter(this);
    }

    @Override
    public void initView() {
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mLoginPhone = findViewById(R.id.mLoginPhone);
        mLoginPassword = findViewById(R.id.mLoginPassword);
        mLoginGo = findViewById(R.id.mLoginGo);
        mRegisterSendSms = findViewById(R.id.mRegisterSendSms);
        mLoginTypeSwitch = findViewById(R.id.mLoginTypeSwitch);

        mLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Phone validity is recomputed on every edit. The button then also needs the
                // secret check of the current mode and a ticked agreement.
                phoneState = PhoneUtil.isMobile(s.toString());

                if (isPhoneNumLogin) {
                    mLoginGo.setEnabled(phoneState && codeState && agreementCheck.isChecked());

                } else {
                    mLoginGo.setEnabled(phoneState && pwdState && agreementCheck.isChecked());

                }
            }
        });
        mLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isPhoneNumLogin) {
                    // In SMS mode a code counts as entered from four characters on (length > 3),
                    // and in password mode from one character. Only the flag for the current mode
                    // is updated.
                    codeState = s.length() > 3;
                    mLoginGo.setEnabled(codeState && phoneState && agreementCheck.isChecked());
                } else {
                    pwdState = s.length() > 0;
                    mLoginGo.setEnabled(pwdState && phoneState && agreementCheck.isChecked());
                }
            }
        });

        // The presenter receives only the mode and pulls the field values back through
        // getAccountContent and getPassword.
        mLoginGo.setOnClickListener(view -> mPresenter.login(isPhoneNumLogin));
        mLoginTypeSwitch.setOnClickListener(view -> {

            // Clearing the field runs the secret watcher under the mode still in effect, before
            // the flag flips, so that mode's flag is reset to false.
            mLoginPassword.setText("");
            mRegisterSendSms.setEnabled(true);
            if (isPhoneNumLogin) {//切换密码登录
                isPhoneNumLogin = false;
                mLoginTypeSwitch.setText("手机登录>");
                mLoginPassword.setTypeface(Typeface.DEFAULT);
                mLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mLoginPassword.setHint("输入密码");
                mRegisterSendSms.setText("忘记密码");


            } else {//切换验证码登录
                isPhoneNumLogin = true;
                mLoginTypeSwitch.setText("账户密码登录>");
                mLoginPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                mLoginPassword.setHint("输入验证码");
                mRegisterSendSms.setText("获取验证码");
            }
            // The custom font is applied in both modes after setInputType, so it is the typeface
            // the field ends up with.
            mLoginPassword.setTypeface(ResourcesCompat.getFont(this, R.font.sont));
            // A running countdown is dropped so the SMS button, re-enabled above, is usable in the
            // new mode. The timer is nulled, not finished, so the label just set stays.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

        });
        mRegisterSendSms.setOnClickListener(v -> {

            // In password mode this button reads 忘记密码 and opens the reset-password screen instead
            // of sending a code.
            if (!isPhoneNumLogin) {
                ActivityNavigator.startActivity(ResetPasswordActivity.class);//跳转重置密码页面
                return;
            }

            if (!agreementCheck.isChecked()) {
                showToastTips("请先勾选《用户使用协议》和《隐私政策》");
                return;
            }

            if (isEmptyEditText(mLoginPhone, "手机号不能为空")) return;

            if (!PhoneUtil.isMobile(mLoginPhone.getText())) {
                showToastTips("手机号不规范");
                return;
            }
            // The countdown starts before the request returns, so the button can't be tapped again
            // meanwhile. It runs 1000 * 60 ms in 1000 ms ticks, showing the remaining whole
            // seconds.
            mRegisterSendSms.setEnabled(false);
            timer = new SmsCodeTimer(1000 * 60, 1000);
            timer.start();
            ReqSendSmsCode reqSendSmsCode = new ReqSendSmsCode();
            reqSendSmsCode.setMobile(mLoginPhone.getText().toString());
            reqSendSmsCode.setType(0);
            ApiClient.getApiClientInstance().sendSmsCode(reqSendSmsCode, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
                @Override
                public void onProcessResult(ArrayList mList) {

                }

                @Override
                public void onProcessResultBean(BaseArrayResult bean) {
                    // The server message is shown whether or not the send succeeded. On failure,
                    // onFinish restores the button at once and cancel stops further ticks.
                    showToastTips(bean.msg);
                    if (!bean.isSuccessRequest() && timer != null) {
                        timer.onFinish();
                        timer.cancel();
                    }
                }
            }));

        });
        // All three social buttons share one lazily created ThirdPartyLogin whose callback is this
        // activity, so onSuccess handles every provider the same way.
        findViewById(R.id.mLoginQQ).setOnClickListener(view -> {
            if (!agreementCheck.isChecked()) {
                showToastTips("请先勾选《用户使用协议》和《隐私政策》");
                return;
            }
            if (otherLoginUtil == null) {
                otherLoginUtil = new ThirdPartyLogin(this);
                otherLoginUtil.setCallback(this);
            }
            otherLoginUtil.loginWithQq();
        });
        findViewById(R.id.mLoginWechat).setOnClickListener(view -> {
            if (!agreementCheck.isChecked()) {
                showToastTips("请先勾选《用户使用协议》和《隐私政策》");
                return;
            }
            if (otherLoginUtil == null) {
                otherLoginUtil = new ThirdPartyLogin(this);
                otherLoginUtil.setCallback(this);
            }
            otherLoginUtil.loginWithWeixin();
        });
        findViewById(R.id.mLoginSina).setOnClickListener(view -> {
            if (!agreementCheck.isChecked()) {
                showToastTips("请先勾选《用户使用协议》和《隐私政策》");
                return;
            }
            if (otherLoginUtil == null) {
                otherLoginUtil = new ThirdPartyLogin(this);
                otherLoginUtil.setCallback(this);
            }
            otherLoginUtil.loginWithSina();
        });
        TextView mAgreementValue = findViewById(R.id.mAgreementValue);
        // The links use the app's own zgnews scheme: type=3 is attached to 《用户使用协议》 and type=2 to
        // 《隐私政策》.
        String agree = "阅读并同意<a href=\"" +
                "zgnews://app/agreement?type=3" +
                "\">《用户使用协议》</a>和<a href=\"" + "zgnews://app/agreement?type=2" +
                "\">《隐私政策》</a>";
        mAgreementValue.setText(HtmlLinkUtils.fromHtmlWithLinks(this, agree, false, 0));
        // LinkMovementMethod is needed for the agreement links to respond to taps. A transparent
        // highlight colour removes the tap highlight.
        mAgreementValue.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreementValue.setHighlightColor(Color.TRANSPARENT);
        agreementCheck = findViewById(R.id.mAgreementCheck);
        // Unticking the agreement disables login at once. Ticking it enables the button only if
        // the stored flags for the current mode already pass.
        agreementCheck.setOnCheckedChangeListener((compoundButton, checked) -> {

            if (isPhoneNumLogin) {
                mLoginGo.setEnabled(phoneState && codeState && checked);
            } else {
                mLoginGo.setEnabled(phoneState && pwdState && checked);
            }
        });
    }

    /**
     * 是否为空editText
     */
    private boolean isEmptyEditText(EditText editText, String text) {

        // An empty or whitespace-only field is flagged by turning its hint red and replacing the
        // hint with the message. The hint is not restored afterwards.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setHintTextColor(Color.parseColor("#f7605e"));
            editText.setHint(text);
            return true;
        }
        return false;
    }


    @Override
    public View getStatueLayout(int id) {
        return null;
    }

    @Override
    public void setPresenter(AccountLoginContract.AccountLoginPresenter presenter) {
        // Storing the presenter and calling onRefresh happen together, so every assignment
        // triggers a refresh.
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    @Override
    public String getAccountContent() {
        return mLoginPhone.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return mLoginPassword.getText().toString().trim();
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void goBindingPhone() {
        // msg is the message saved by onSuccess. Request code 1000 lets onActivityResult recognise
        // the binding screen's return.
        startActivityForResult(BindingPhoneActivity.newIntance(this, msg), 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from binding, whatever its resultCode, closes this screen with result 4096.
        if (requestCode == 1000) {
            setResult(4096);
            finish();
        }
        // Every result, the binding one included, is also forwarded to the third-party helper once
        // it exists.
        if (otherLoginUtil != null) {
            otherLoginUtil.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with back sets result 4113, distinct from the 4096 of a completed login or an
        // existing session.
        setResult(4113);
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // onFinish is called before cancel so the SMS button is put back to its enabled 获取验证码
        // state.
        if (null != timer) {
            timer.onFinish();
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onSuccess(final OtherLoginMessage msg) {
        // The message is kept so goBindingPhone can forward it if the presenter asks for a phone
        // binding.
        this.msg = msg;
        mPresenter.loginWithOther(msg);
    }

    /**
     * Shared by the SMS button, the mode switch, the send callback and onDestroy.
     */
    private SmsCodeTimer timer;


    /**
     * Drives the SMS button: on each tick it is disabled and shows the remaining seconds, and on
     * finish it is re-enabled with 获取验证码.
     */
    public class SmsCodeTimer extends CountDownTimer {

        public SmsCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mRegisterSendSms.setEnabled(true);
            mRegisterSendSms.setText("获取验证码");
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            mRegisterSendSms.setEnabled(false);
            // Integer division shows whole seconds; for example, 42500 ms remaining reads 42S.
            mRegisterSendSms.setText(millisUntilFinished / 1000 + "S");
        }
    }
}
