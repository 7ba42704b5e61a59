/*
 * Collects feedback text and an optional email and submits them through FeedbackPresenter. The
 * header's right-hand action, relabelled as send, checks that content is present, builds a
 * ReqFeedback with the user id, app version and a device description, and passes it to the
 * presenter. When the presenter calls updateView, the screen thanks the user and closes.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.TooltipCompat;

import app.contract.FeedbackContract;
import app.mine.presenter.FeedbackPresenter;
import app.util.DeviceUtils;
import app.util.StatusBarCompat;
import cmj.app_mine.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.request.ReqFeedback;
import cmj.baselibrary.weight.TopHeadView;

import com.xiaojinzi.component.anno.RouterAnno;

@RouterAnno(
        desc = "意见反馈",
        path = "FeedbackVC"
)
public class FeedbackActivity extends BaseTranslucentActivity implements FeedbackContract.FeedbackView {
    private TopHeadView mTopHeadView;
    private EditText mContent;
    private EditText mMail;
    private FeedbackContract.FeedbackPresenter mPresenter;

    @Override
    public View getStatueLayout(int customView) {
        return null;
    }
    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_feedback;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // Depends on initView having assigned mTopHeadView, mContent and mMail before this runs.
        mTopHeadView.setRightTitle("发送");
        mTopHeadView.setTopShareListener(view -> {
            // Empty content sets a tooltip on the field, shows a prompt and returns; nothing is
            // sent.
            if (TextUtils.isEmpty(mContent.getText())) {
                TooltipCompat.setTooltipText(mContent, "内容为空");
                showToastTips("请输入您的宝贵建议~");
                return;
            }

            ReqFeedback reqFeedback = new ReqFeedback();
            reqFeedback.setUserid(BaseApplication.getInstance().getLoginUserId());
            reqFeedback.setUserfeedback(mContent.getText().toString());
            // Email is optional and stays unset when the field is blank.
            if (!TextUtils.isEmpty(mMail.getText())) {
                reqFeedback.setUseremail(mMail.getText().toString());
            }
            // The version name is looked up from this activity's context.
            reqFeedback.setClientver(DeviceUtils.getVersionName(this));
            // Joins manufacturer, model and SDK level with @: manufacturer M, model P and SDK 30
            // give M@P@Android30.
            reqFeedback.setDevive(DeviceUtils.getManufacturer() + '@'
                    + DeviceUtils.getModel() + "@Android"
                    + DeviceUtils.getSdkVersion());

            mPresenter.submitFeedback(reqFeedback);

        });

        // Not stored here; mPresenter is assigned only via setPresenter, which also calls
        // onRefresh.
        new FeedbackPresenter(this);

    }
    @Override
    public void initView() {
        // The white status bar colour is set before the content is padded down by the status bar
        // height.
        StatusBarCompat.setStatusBarColor(this, android.R.color.white);
        //获取状态栏高度
        int statusHeight = StatusBarCompat.getStatusBarHeight(this);
        View contentLayout = findViewById(R.id.mContent);
        contentLayout.setPadding(0, statusHeight, 0, 0);

        mTopHeadView = findViewById(R.id.mTopHeadView);
        mContent = findViewById(R.id.content);
        mMail = findViewById(R.id.mail);

    }

    @Override
    public void updateView() {
        showToastTips("感谢您的反馈！");
        finish();
    }

    @Override
    public void setPresenter(FeedbackContract.FeedbackPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onRefresh();
    }
}
