/*
 * Static screen telling the user that a submission is under review; it offsets the content below
 * the status bar and closes when the header's back image is tapped.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import app.util.StatusBarCompat;
import cmj.app_mine.R;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.weight.TopHeadView;

import com.xiaojinzi.component.anno.RouterAnno;

/**
 * 审核中提示页面
 */
@RouterAnno(path = "AuditHintActivity", desc = "审核中提示")
public class AuditHintActivity extends BaseTranslucentActivity {

    private TopHeadView mTopHeadView;

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_audit_hint;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

        View viewById = findViewById(R.ViewId.mContent);
        // The translucent status bar overlaps the layout, so the top padding equals the status
        // bar's height.
        viewById.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mTopHeadView = findViewById(R.ViewId.mTopHeadView);

        mTopHeadView.setLeftImageClickListener(v -> {
            finish();
        });
    }
}
