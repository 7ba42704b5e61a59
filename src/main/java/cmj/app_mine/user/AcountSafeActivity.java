/*
 * Shows the account's security settings: the masked phone number, whether a password is set, and
 * which of WeChat, QQ and Sina are bound. The three switches only display state. Tapping a row
 * either asks the presenter to unbind that platform, or starts a third-party login whose success
 * is handed to the presenter to bind it. The presenter reports the new state back through
 * updateOtherState. The password and phone rows open other screens with RESULT_CODE, and returning
 * with that same code re-reads the cached member data into the views.
 */
package cmj.app_mine.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.contract.OtherLoginContract;
import app.mine.presenter.BindOtherPresenter;
import app.util.StatusBarCompat;
import app.util.ThirdPartyLogin;
import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.data.result.OtherLoginMessage;
import cmj.baselibrary.dialog.CommonDialog;

import com.xiaojinzi.component.impl.Router;

public class AcountSafeActivity extends BaseTranslucentActivity implements OtherLoginContract.OtherLoginView, ThirdPartyLogin.LoginCallback {

    /**
     * Used both as the request code for the password and phone screens and as the result code that
     * triggers a refresh; both must equal 255 for updateView to run.
     */
    public static final int RESULT_CODE = 255;
    private CheckBox mAcountWechatSwitch;
    private CheckBox mAcountQQSwitch;
    private CheckBox mAcountSinaSwitch;
    private ThirdPartyLogin otherLoginUtil;
    private View mAcountWechatLayout;
    private View mAcountQQLayout;
    private View mAcountSinaLayout;
    private OtherLoginContract.OtherLoginPresenter mPresenter;
    private CommonDialog mDialog;
    private TextView mAcountPasswordState;
    private TextView mAcountPhoneNum;

    @Override
    public int getLayoutId() {

        return R.layout.mine_activity_acount_safe;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is not kept here. mPresenter is assigned only when setPresenter is called,
        // and the row click handlers need it to be set.
        new BindOtherPresenter(this);
        updateView();
    }

    private void updateView() {
        GetMemberMessageResult result = BaseApplication.getInstance().getMemberMessage();

        String account = result.getAccount();
        // Keeps the first three characters and everything from index 7 on, so 13812345678 shows as
        // 138****5678; the account must be at least seven characters long.
        mAcountPhoneNum.setText(account.substring(0, 3) + "****" + account.substring(7));
        mAcountPasswordState.setText(result.getHaspwd() == 1 ? "修改" : "未设置");
        mAcountWechatSwitch.setChecked(result.getHasweixin() == 1);
        mAcountQQSwitch.setChecked(result.getHasqq() == 1);
        mAcountSinaSwitch.setChecked(result.getHassina() == 1);
    }

    @Override
    public View getStatueLayout(int statuesLayoutId) {
        return null;
    }

    @Override
    public void initView() {
        StatusBarCompat.setStatusBarColor(this, android.R.color.white);
        View viewById = findViewById(R.ViewId.mContent);
        viewById.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mAcountPasswordState = findViewById(R.ViewId.mAcountPasswordState);
        mAcountPhoneNum = findViewById(R.ViewId.mAcountPhoneNum);
        mAcountQQSwitch = findViewById(R.ViewId.mAcountQQSwitch);
        mAcountWechatSwitch = findViewById(R.ViewId.mAcountWechatSwitch);
        mAcountSinaSwitch = findViewById(R.ViewId.mAcountSinaSwitch);
        // Taps are handled by the rows instead of the checkboxes, so a switch only changes through
        // updateView or updateOtherState.
        mAcountQQSwitch.setClickable(false);
        mAcountWechatSwitch.setClickable(false);
        mAcountSinaSwitch.setClickable(false);
        mAcountWechatLayout = findViewById(R.ViewId.mAcountWechatLayout);
        mAcountQQLayout = findViewById(R.ViewId.mAcountQQLayout);
        mAcountSinaLayout = findViewById(R.ViewId.mAcountSinaLayout);
        mAcountWechatLayout.setOnClickListener(v -> {
            if(mAcountWechatSwitch.isChecked()) {
                // Unbind codes used by the rows: 1 for WeChat, 3 for QQ, 2 for Sina.
                mPresenter.unbindOtherLogin(1);
            } else {
                // One ThirdPartyLogin is created lazily and shared by all three rows, with this
                // activity as its callback.
                if(otherLoginUtil == null) {
                    otherLoginUtil = new ThirdPartyLogin(this);
                    otherLoginUtil.setCallback(this);
                }
                otherLoginUtil.loginWithWeixin();
            }
        });
        mAcountQQLayout.setOnClickListener(v -> {
            if(mAcountQQSwitch.isChecked()) {
                mPresenter.unbindOtherLogin(3);
            } else {
                if(otherLoginUtil == null) {
                    otherLoginUtil = new ThirdPartyLogin(this);
                    otherLoginUtil.setCallback(this);
                }
                otherLoginUtil.loginWithQq();
            }
        });
        mAcountSinaLayout.setOnClickListener(v-> {
            if(mAcountSinaSwitch.isChecked()) {
                mPresenter.unbindOtherLogin(2);
            } else {
                if(otherLoginUtil == null) {
                    otherLoginUtil = new ThirdPartyLogin(this);
                    otherLoginUtil.setCallback(this);
                }
                otherLoginUtil.loginWithSina();
            }
        });

        findViewById(R.ViewId.mAcountPasswordLayout).setOnClickListener(v -> {
            // Passes type 2 when the member already has a password and 1 when not, read from the
            // member data at the moment of the tap.
            Router.with(this).host("mine").path("modifypassword").putInt("type", BaseApplication.getInstance().getMemberMessage().getHaspwd() == 1 ? 2 : 1).requestCode(RESULT_CODE).forward();
        });
        findViewById(R.ViewId.mAcountPhoneLayout).setOnClickListener(v -> {
            mDialog = CommonDialog.newsIntent("更换手机需要验证身份", "将给手机" + mAcountPhoneNum.getText().toString() + "发送验证码", "#329bfe", "#329bfe");
            mDialog.show(getSupportFragmentManager(), getLocalClassName());
            // The phone-change screen opens only after the user confirms; the dialog is then
            // dismissed.
            mDialog.setOnDialogSureClickListener(sureText -> {
                Router.with(this).host("mine").path("modifyphone").requestCode(RESULT_CODE).forward();
                if(mDialog != null) {
                    mDialog.dismiss();
                }
            });
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RESULT_CODE && resultCode == RESULT_CODE) {
            updateView();
        }
        // Forwarded on every result so ThirdPartyLogin can finish a login started from one of the
        // rows.
        if (otherLoginUtil != null) {
            otherLoginUtil.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(OtherLoginMessage msg) {
        // A successful third-party login becomes a bind request to the presenter; the switch is
        // not set here.
        mPresenter.bindOtherLogin(msg);
    }

    @Override
    public void updateOtherState(int type, boolean state) {
        // This method uses its own numbering, which differs from the unbind codes: 0 for WeChat, 1
        // for QQ, 2 for Sina; any other value changes nothing.
        switch (type) {
            case 0:
                mAcountWechatSwitch.setChecked(state);
                break;
            case 1:
                mAcountQQSwitch.setChecked(state);
                break;
            case 2:
                mAcountSinaSwitch.setChecked(state);
                break;
        }
    }

    @Override
    public void setPresenter(OtherLoginContract.OtherLoginPresenter presenter) {
        mPresenter = presenter;
        // onRefresh runs as soon as the presenter is attached.
        mPresenter.onRefresh();
    }
}
