/*
 * Registers a new account, or binds a phone number when type is non-zero, from a phone number, SMS
 * code, password with confirmation, and a referral code sent as typed. The send-code button checks
 * the phone and starts a 60-second RegisterCountDownTimer, which disables and relabels the button
 * each second, then requests a code. A failed request resets the button at once. The submit button
 * checks the code and both password fields, then calls goRegister or goOtherRegister. Both send
 * the same request and differ only in their failure message. A successful registration shows a
 * toast and closes the screen.
 */
package cmj.app_mine.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.PhoneUtil;
import cmj.app_mine.R;
import cmj.baselibrary.common.BaseActivity;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqRegister;
import cmj.baselibrary.data.request.ReqSendSmsCode;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.weight.TopHeadView;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import java.util.ArrayList;

/**
 * Reachable through the component router at path register.
 */
@RouterAnno(
        path = "register",
        desc = "注册"
)
public class RegisterActivity extends BaseActivity {

    private TopHeadView                   mTopHeadView;
    private TextView                      mRegisterSendSms;
    /**
     * Created on the first send and reused for later ones; onDestroy stops it and clears the
     * field.
     */
    private RegisterCountDownTimer        timer;
    private AppCompatEditText             mLoginPhone;
    private AppCompatEditText             mLoginSmsCode;
    private AppCompatEditText             mRegisterPassword;
    private AppCompatEditText             mRegisterPasswordSure;
    private AppCompatEditText             mRegisterRecommendCode;

    // 0=普通注册
    // 其他=绑定手机号
    int type=0;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // type is read only from a saved state bundle; a first launch with null state keeps the
        // default 0, so the title and submit path are those of plain registration.
        if(savedInstanceState!=null){
            type=ParameterSupport.getInt(savedInstanceState,"type",0);
        }

        mTopHeadView.setTitle(type==0?"注册":"绑定手机号");
    }

    @Override
    public void initView() {
        mTopHeadView = findViewById(R.ViewId.mTopHeadView);
        mRegisterSendSms = findViewById(R.ViewId.mRegisterSendSms);
        mLoginPhone = findViewById(R.ViewId.mLoginPhone);
        mLoginSmsCode = findViewById(R.ViewId.mLoginSmsCode);
        mRegisterPassword = findViewById(R.ViewId.mRegisterPassword);
        mRegisterPasswordSure = findViewById(R.ViewId.mRegisterPasswordSure);
        mRegisterRecommendCode = findViewById(R.ViewId.mRegisterRecommendCode);

        mRegisterSendSms.setOnClickListener(v -> {
            // An empty number sets a red hint; a number that fails the mobile check returns
            // without any message.
            if(isEmptyEditText(mLoginPhone,"手机号不能为空"))return;
            if(!PhoneUtil.isMobile(mLoginPhone.getText()))return;
            // 60 000 ms in 1 000 ms steps gives one tick per second for one minute.
            if(timer==null)timer=new RegisterCountDownTimer(1000*60,1000);

            timer.start();

            ReqSendSmsCode code=new ReqSendSmsCode();
            code.setMobile(mLoginPhone.getText().toString());
            code.setType(0);
            ApiClient.getApiClientInstance().sendSmsCode(code, new SimpleArrayCallBack(null, new ProcessArrayCallBack() {
                @Override
                public void onProcessResult(ArrayList results) {
                }

                @Override
                public void onProcessResultBean(BaseArrayResult mArrayResult) {
                    if (!mArrayResult.isSuccessRequest()) {
                        showToastTips(mArrayResult.msg);
                        // CountDownTimer.cancel does not invoke onFinish, so onFinish is called
                        // directly to re-enable the button and restore its label, then the
                        // countdown is stopped.
                        timer.onFinish();
                        timer.cancel();
                    }
                }
            }));
        });

        findViewById(R.ViewId.mRegisterGo).setOnClickListener(v -> {
            // Checks run in order and stop at the first failure, so only one field's hint changes
            // per click.
            if(isEmptyEditText(mLoginSmsCode,"验证码不能为空"))return;
            if(isEmptyEditText(mRegisterPassword,"密码不能为空"))return;
            if(isEmptyEditText(mRegisterPasswordSure,"确认密码不能为空"))return;
            if(!isSamePassword(mRegisterPassword,mRegisterPasswordSure))return;

            if(type==0){
                goRegister();
            }else {
                goOtherRegister();
            }

        });
    }

    private void goOtherRegister(){
        ReqRegister register=new ReqRegister();
        register.setMobile(mLoginPhone.getText().toString());
        register.setCode(mLoginSmsCode.getText().toString());
        register.setPassword(mRegisterPassword.getText().toString());
        // The referral code field is not validated and is sent even when empty.
        register.setReferralcode(mRegisterRecommendCode.getText().toString());
        ApiClient.getApiClientInstance().goRegister(register, new SimpleArrayCallBack(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList results) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult mArrayResult) {
                if(mArrayResult!=null&&mArrayResult.isSuccessRequest()){
                    showToastTips("注册成功,请前去登录~",true);
                    finish();
                }else {
                    // A failure shows the server's msg when a result arrived, and a fixed message
                    // only when the result is null.
                    showToastTips(mArrayResult!=null?mArrayResult.msg:"注册失败",false);
                }
            }
        }));

    }

    private void goRegister(){

        ReqRegister register=new ReqRegister();
        register.setMobile(mLoginPhone.getText().toString());
        register.setCode(mLoginSmsCode.getText().toString());
        register.setPassword(mRegisterPassword.getText().toString());
        register.setReferralcode(mRegisterRecommendCode.getText().toString());
        ApiClient.getApiClientInstance().goRegister(register, new SimpleArrayCallBack(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList results) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult mArrayResult) {
                if(mArrayResult!=null&&mArrayResult.isSuccessRequest()){
                    showToastTips("注册成功,请前去登录~",true);
                    finish();
                }else {
                    // Any failure, including a null result, shows the same fixed message, unlike
                    // goOtherRegister.
                    showToastTips("注册失败",false);
                }
            }
        }));

    }

    private boolean isSamePassword(EditText mRegisterPassword, EditText mRegisterPasswordSure) {
        // Compares the raw text, so spaces count: 'abc ' and 'abc' are treated as different.
        if(!mRegisterPassword.getText().toString().equals(mRegisterPasswordSure.getText().toString())){
            mRegisterPasswordSure.setHintTextColor(Color.parseColor("#f7605e"));
            mRegisterPasswordSure.setHint("密码输入不一致");
            return false;
        }
        return true;
    }

    private boolean isEmptyEditText(EditText editText,String text){
        // Trimming makes whitespace-only input count as empty, such as three spaces. The warning
        // is shown by turning the hint red and replacing its text.
        if(TextUtils.isEmpty(editText.getText().toString().trim())){
            editText.setHintTextColor(Color.parseColor("#f7605e"));
            editText.setHint(text);
            return true;
        }

        return false;
    }

    public class RegisterCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public RegisterCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the send button. This runs at the natural end of the countdown and is also
            // called directly after a failed send and in onDestroy.
            mRegisterSendSms.setEnabled(true);
            mRegisterSendSms.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mRegisterSendSms.setEnabled(false);
            // Integer division truncates the remaining time: 59 999 ms left shows as 59S.
            mRegisterSendSms.setText(millisUntilFinished/1000+"S");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps further ticks from touching views of a destroyed activity;
        // onFinish comes first because cancel alone leaves the button disabled.
        if(timer!=null){
            timer.onFinish();
            timer.cancel();
            timer=null;
        }
    }
}
