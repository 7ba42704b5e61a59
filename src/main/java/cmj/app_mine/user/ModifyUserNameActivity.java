/*
 * Lets the user edit a nickname and return it to the calling screen. The confirm button is enabled
 * only while the field has text. A click rejects blank input and input longer than 10 trimmed
 * characters, and otherwise hands the text to the presenter to save. The presenter is created in
 * initData and received through setPresenter, which also triggers its first refresh. onFinish
 * reads the saved nickname back from the presenter, sets it as the activity result and closes the
 * screen.
 */
package cmj.app_mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.contract.NicknameContract;
import app.mine.presenter.NicknamePresenter;
import app.util.StatusBarCompat;
import cmj.app_mine.R;
import cmj.baselibrary.common.BaseTranslucentActivity;

import com.xiaojinzi.component.anno.RouterAnno;

@RouterAnno(
        path = "modifyusername",
        desc = "修改用户名"
)
public class ModifyUserNameActivity extends BaseTranslucentActivity implements NicknameContract.NicknameView {

    private EditText mUserName;
    private Button mSure;
    private NicknameContract.NicknamePresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_notify_user_name;
    }

    @Override
    public View getStatueLayout(int loadStatus) {
        return null;
    }

    @Override
    public void initView() {

        // Pushes the content below the status bar, since the translucent base activity lets the
        // layout draw under it.
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        mUserName = findViewById(R.id.mUserName);

        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 监听文本输入，有内容时确定按钮才可用
                mSure.setEnabled(null != s.toString() && !s.toString().isEmpty());
            }
        });

        mSure = findViewById(R.id.mSure);

        // 点击完成回调
        mSure.setOnClickListener(v -> {
            String userName = mUserName.getText().toString();
            // Whitespace-only input is rejected here even though the watcher enabled the button
            // for it.
            if (TextUtils.isEmpty(userName.trim())) {
                showToastTips("用户名不能为空");
            } else {
                // The length limit counts trimmed characters, but the untrimmed text is saved: "
                // abc  " passes and is sent with its spaces.
                if (userName.trim().length() > 10) {
                    showToastTips("昵称超出长度限制", true);
                } else {
                    mPresenter.saveNickname(userName);
                }
            }
        });
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        // The instance is not kept here; mPresenter only becomes non-null once setPresenter is
        // called with it.
        new NicknamePresenter(this);
    }

    @Override
    public void setPresenter(NicknameContract.NicknamePresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    @Override
    public void onFinish() {

        // The caller receives the nickname under the key "values" with
        // UserMessageActivity.NAME_RESULT_CODE.
        Intent intent = new Intent();
        intent.putExtra("values", mPresenter.getNickname());
        setResult(UserMessageActivity.NAME_RESULT_CODE, intent);
        finish();
    }
}
