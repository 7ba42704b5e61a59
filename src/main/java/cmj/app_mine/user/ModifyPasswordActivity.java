/*
 * Lets a member either set a first password or change an existing one, chosen by the integer
 * "type" extra read at start-up: 1 means set, and any other value (2 when absent) means change.
 * Three text watchers keep one validity flag per field and enable the confirm button only when
 * every required flag is true. The button's click handler then checks emptiness, matching and
 * length again before passing the mode to the presenter. The presenter is created in initData,
 * stored through setPresenter, and given the entered passwords through the three getters. It
 * finishes the screen through onFinish.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseTranslucentActivity;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import app.util.StatusBarCompat;

import app.contract.ChangePasswordContract;

import app.mine.presenter.PasswordPresenter;

/**
 * 描述：修改密码页面
 */
@RouterAnno(desc = "修改密码", path = "modifypassword")
public class ModifyPasswordActivity extends BaseTranslucentActivity implements ChangePasswordContract.ChangePasswordView {

    private ChangePasswordContract.ChangePasswordPresenter mPresenter;

    private EditText mOldPassword, mNewPassword, mNewRePassword;

    private TextView mNewPasswordType;

    private Button mSure;

    /**
     * Per-field validity flags, written only by the text watchers. They start false, so the
     * watchers keep the button disabled until each required field has been edited into range.
     */
    private boolean oldPwdState, newPwdState, newRePwdState;

    // 1: set a password without the old one, otherwise change it
    int type;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_notify_password;
    }

    @Override
    public View getStatueLayout(int statueId) {
        return null;
    }

    @Override
    public void setPresenter(ChangePasswordContract.ChangePasswordPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    @Override
    public void initView() {
        // A missing "type" value falls back to 2, so the screen opens in change mode unless the
        // caller passes 1.
        type = ParameterSupport.getInt(getIntent().getExtras(), "type", 2);
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mOldPassword = findViewById(R.id.mOldPassword);
        mNewPassword = findViewById(R.id.mNewPassword);
        mNewRePassword = findViewById(R.id.mNewRePassword);
        mNewPasswordType = findViewById(R.id.mNewPasswordType);
        // In set mode (type 1) the old-password label and field are hidden and the set-mode label
        // is shown; change mode does the opposite.
        findViewById(R.id.mPasswordSetType).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.mOldPasswordType).setVisibility(type != 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.mOldPassword).setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        mNewPasswordType.setText(type == 1 ? "密码" : "新密码");
        mOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty old password counts as valid; no length rule applies to it.
                oldPwdState = s.length() > 0;
                mSure.setEnabled(oldPwdState && newPwdState && newRePwdState);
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
                // A valid length is 8 to 23 characters: 7 fails, 8 passes, 23 passes and 24 fails.
                // In mode 1 the old-password flag is not required, because that field is hidden.
                newPwdState = s.length() > 7 && s.length() < 24;
                mSure.setEnabled(newPwdState && newRePwdState && (type == 1 ? true : oldPwdState));
            }
        });
        mNewRePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                newRePwdState = s.length() > 7 && s.length() < 24;
                mSure.setEnabled(newRePwdState && newPwdState && (type == 1 ? true : oldPwdState));
            }
        });
        // mSure is looked up after the watchers are attached. The watchers only run when text
        // changes, so by then mSure is already set.
        mSure = findViewById(R.id.mSure);
        mSure.setOnClickListener(view -> {
            // The click handler repeats its checks whatever the enabled state, in this order: old
            // password (change mode only), then the new password equals the confirmation, then the
            // 8–23 length range. The first failing check shows a toast and stops.
            if (type != 1 && TextUtils.isEmpty(mOldPassword.getText())) {
                showToastTips("原始密码不能为空");
                return;
            }
            if (!mNewPassword.getText().toString().equals(mNewRePassword.getText().toString())) {
                showToastTips((type == 1) ? "" : "新密码和确认密码不一致");
                return;
            }
            if (mNewPassword.getText().toString().length() > 23 || mNewPassword.getText().toString().length() < 8) {
                showToastTips("新密码长度应在8-23位");
                return;
            }
            // Only the mode is passed here; the getters below supply the passwords with
            // surrounding spaces trimmed, while the checks above use the untrimmed text.
            mPresenter.onPasswordChanged(type);
        });
    }

    @Override
    public String getOldPw() {
        return mOldPassword.getText().toString().trim();

    }

    @Override
    public String getNewPw() {
        return mNewPassword.getText().toString().trim();
    }

    @Override
    public String getNewRePw() {
        return mNewRePassword.getText().toString().trim();
    }

    @Override
    public void onFinish() {
        // Hands the account-safety screen's result code back before closing.
        setResult(AcountSafeActivity.RESULT_CODE);
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The click handler uses mPresenter, which is assigned only when setPresenter is called
        // with a presenter.
        new PasswordPresenter(this);
    }
}
