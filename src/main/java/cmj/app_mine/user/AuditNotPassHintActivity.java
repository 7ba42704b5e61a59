/*
 * Screen shown when a review was rejected: the header's back image closes it, and the retry button
 * opens the news module's ZghApplyTypeVC route so the user can apply again.
 */
package cmj.app_mine.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.util.StatusBarCompat;
import cmj.app_mine.R;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.weight.TopHeadView;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

/**
 * 审核未通过页面
 */
@RouterAnno(path = "AuditNotPassHintActivity", desc = "审核未通过")
public class AuditNotPassHintActivity extends BaseTranslucentActivity {

    private TopHeadView mTopHeadView;
    private Button mAgain;
    private Context mContext;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_audit_not_pass_hint;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Kept so the click lambda in initView can pass the activity to Router.with.
        mContext = this;
    }

    @Override
    public void initView() {

        View viewById = findViewById(R.ViewId.mContent);
        viewById.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mTopHeadView = findViewById(R.ViewId.mTopHeadView);
        mAgain = findViewById(R.ViewId.btn_audit_not_pass_again);
        mTopHeadView.setLeftImageClickListener(v -> finish());
        // Request code 0x1001 is the same one the approved screen uses.
        mAgain.setOnClickListener(v -> Router.with(mContext).host("news").path("ZghApplyTypeVC").requestCode(0x1001).forward());
    }
}
