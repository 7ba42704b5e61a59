/*
 * Edits the member's short self-introduction, prefilled from the application's cached member data.
 * A text watcher shows a live character count against a 10-character limit. The top bar's action
 * button checks the text and passes it to the presenter to save. When the presenter calls
 * onFinish, the saved intro goes back to the user-info screen as an Intent extra.
 */
package cmj.app_mine.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.weight.TopHeadView;

import com.xiaojinzi.component.anno.RouterAnno;

import app.util.StatusBarCompat;

import app.contract.IntroContract;

import app.mine.presenter.IntroPresenter;

/**
 * 描述：个人简介修改页面
 */
@RouterAnno(desc = "修改用户简介", path = "modifyuserintro")
public class ModifyUserIntroActivity extends BaseTranslucentActivity implements IntroContract.IntroView {

    private EditText mUserIntro;

    private TextView mTips;

    private TextView mIntroState;

    private TopHeadView mTopHeadView;

    private IntroContract.IntroPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_modify_user_intro;
    }

    @Override
    public View getStatueLayout(int statueId) {
        return null;
    }

    @Override
    public void initView() {
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mUserIntro = findViewById(R.id.mUserIntro);
        mIntroState = findViewById(R.id.mIntroState);
        mTips = findViewById(R.id.mTips);
        mUserIntro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Counts untrimmed characters: 7 characters show "7/10" in gray, and 11 switch to
                // the red over-limit message.
                int length = s.toString().length();
                if (length > 10) {
                    mTips.setText("简介长度超限");
                    mTips.setTextColor(getResources().getColor(R.color.base_red));
                } else {
                    mTips.setText(length + "/10");
                    mTips.setTextColor(getResources().getColor(R.color.base_title_lightGray));
                }
            }
        });
        mTopHeadView = findViewById(R.id.mTopHeadView);
        // The top bar's share listener serves as the save action.
        mTopHeadView.setTopShareListener(view -> {
            String intro = mUserIntro.getText().toString();
            // The checks use trimmed text but the untrimmed text is saved. For example, 9 letters
            // plus 2 trailing spaces (11 characters) pass here even though the counter above shows
            // over the limit.
            if (TextUtils.isEmpty(intro.trim())) {
                showToastTips("简介不能为空");
            } else if (intro.trim().length() > 10) {
                showToastTips("简介超出长度限制", true);
            } else {
                mPresenter.saveIntro(intro);
            }
        });
    }

    @Override
    public void setPresenter(IntroContract.IntroPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The field is prefilled before the presenter is created.
        mUserIntro.setText(BaseApplication.getInstance().getMemberMessage().getIntro());
        new IntroPresenter(this);
    }

    @Override
    public void onFinish() {
        Intent intent = new Intent();
        // Returns the presenter's intro under the "values" key with INTRO_RESULT_CODE.
        intent.putExtra("values", mPresenter.getIntro());
        setResult(UserMessageActivity.INTRO_RESULT_CODE, intent);
        finish();
    }
}
