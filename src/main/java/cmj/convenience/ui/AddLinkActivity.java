/*
 * A form that collects a link name and a URL, checks both, and returns them to the caller as
 * "name" and "value" extras with PublishActivity.LINK_RESULTCODE before finishing. If a check
 * fails, a toast is shown and the screen stays open.
 */
package cmj.convenience.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;

import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.convenience.R;

import app.util.PhoneUtil;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

public class AddLinkActivity extends BaseTranslucentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.convenience_activity_add_link;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        AppCompatEditText mLinkName=findViewById(R.id.mLinkName);
        AppCompatEditText mLinkValue=findViewById(R.id.mLinkValue);
        findViewById(R.id.mSubmit).setOnClickListener(v->{
            if (TextUtils.isEmpty(mLinkName.getText())) {
                ToastUtils.showErrorShort("请输入链接名称");
                return;
            }
            if (TextUtils.isEmpty(mLinkValue.getText())||!PhoneUtil.isMatch("((http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:/~\\+#]*[\\w\\-\\@?^=%&/~\\+#])?)", mLinkValue.getText())) {
                ToastUtils.showErrorShort("请输入正确的链接");
                return;
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("name", mLinkName.getText().toString());
            resultIntent.putExtra("value", mLinkValue.getText().toString());
            setResult(PublishActivity.LINK_RESULTCODE, resultIntent);
            finish();
        });
    }
}
