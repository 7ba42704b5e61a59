/*
 * Screen shown when a review was approved: it pads the content below the status bar, closes from
 * the header's back image, and its button opens the mine module's WritingCenterVC route.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import app.util.StatusBarCompat;
import cmj.app_mine.R;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.weight.TopHeadView;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

@RouterAnno(path = "AuditPassHintActivity", desc = "审核通过")
public class AuditPassHintActivity extends BaseTranslucentActivity {

    private TopHeadView mTopHeadView;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_audit_pass_hint;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

        View viewById = findViewById(R.ViewId.mContent);
        viewById.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mTopHeadView = findViewById(R.ViewId.mTopHeadView);

        // Opened for a result with request code 0x1001, the same code the rejected screen uses for
        // its retry.
        findViewById(R.ViewId.btn_audit_pass).setOnClickListener(v -> Router.with(this).host("mine").path("WritingCenterVC").requestCode(0x1001).forward());
        mTopHeadView.setLeftImageClickListener(v -> finish());
    }
}
