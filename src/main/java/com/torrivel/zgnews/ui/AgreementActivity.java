package com.torrivel.zgnews.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetAgreementResult;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.web.AppWebJavaScript;
import cmj.baselibrary.weight.web.TDownloadListener;
import cmj.baselibrary.weight.web.TWebChromeClient;
import cmj.baselibrary.weight.web.TWebView;
import cmj.baselibrary.weight.web.TWebViewClient;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;
import com.torrivel.zgnews.R;

import util.IntentUtils;
import app.util.UserSession;
import app.util.DeviceUtils;

import java.util.List;

import contract.AgreementContract;
import presenter.AgreementPresenter;

/**
 * 用户协议
 */
@RouterAnno(desc = "agreement", path = "agreement")
public class AgreementActivity extends BaseTranslucentActivity implements AgreementContract.View {

    private TopHeadView mTopHeadView;
    private TWebView mWebView;
    private View mTelLayout;
    private View mCopyright;
    private TextView mTel;
    private View mHeadView;
    /**
     * Selects the page variant; it keeps the Java default 0 when initData receives no saved state.
     */
    int type;
    private AgreementContract.Presenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_agreement;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to 1 when the bundle has no "type" key.
            type = ParameterSupport.getInt(savedInstanceState, "type", 1);
        }

        switch (type) {
            case 1:
                ((TextView) mHeadView.findViewById(R.id.version)).setText("当前版本：" + DeviceUtils.getVersionName(this));
                mHeadView.setVisibility(View.VISIBLE);
                break;
            case 8:
                mTelLayout.setVisibility(View.VISIBLE);
                mWebView.setPadding(0, 0, 0, DeviceUtils.dp2px(this, 2.1311E9F));
                mCopyright.setVisibility(View.VISIBLE);
                break;
        }
        // Built only after the views are set up for the chosen type; it receives this view and the
        // type.
        new AgreementPresenter(this, type);
    }

    @Override
    public View getStatueLayout(int state) {
        // No status layout is provided for any state.
        return null;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void initView() {
        mCopyright = findViewById(R.id.mCopyright);
        mTopHeadView = findViewById(R.id.mTopHeadView);
        mHeadView = findViewById(R.id.mHeadView);
        mWebView = findViewById(R.id.mWebView);
        mTelLayout = findViewById(R.id.mTelLayout);
        mTel = findViewById(R.id.mTel);

        UserSession.setupWebView(mWebView);
        mWebView.setDownloadListener(new TDownloadListener(this));
        mWebView.setWebChromeClient(new TWebChromeClient(null, this));
        mWebView.setWebViewClient(new TWebViewClient(this, mWebView, false));
        //添加js
        mWebView.addJavascriptInterface(new AppWebJavaScript(this), "jsInterfaceGo");
        mWebView.setActivity(this);
        mWebView.linkJSInterface();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateView() {
        // Every branch below indexes the list directly, so an empty list throws
        // IndexOutOfBoundsException.
        List<GetAgreementResult> list = mPresenter.getData();
        // Types 2 and 8 take title and body from the last entry; with three entries that is index
        // 2.
        if (type == 2 || type == 8) {
            mTopHeadView.setTitle(list.get(list.size() - 1).getTitle());
            if (type == 8) {
                // The phone row reads "title： body" from the first entry, and a tap dials that
                // same body string.
                mTel.setText(list.get(0).getTitle() + "： " + list.get(0).getBodys());
                mTel.setOnClickListener(v -> startActivity(IntentUtils.dialIntent(list.get(0).getBodys())));
            }
            mWebView.loadData(list.get(list.size() - 1).getBodys());
        } else {
            // Every other type uses only the first entry.
            mTopHeadView.setTitle(list.get(0).getTitle());
            String res = list.get(0).getBodys();
            //加入注销账户的按钮
            if (type == 7) {
                // Appends a centered button whose onclick calls the bridge's goScheme with the
                // delete-account scheme and then goback.
                res += "<div style=\"text-align: center;" +
                        "width: 100vw;\">" +
                        "        <button type=\"button\" " +
                        "style=\"outline: none; border: 0.05rem solid #F16822; border-radius: 6vw;" +
                        "width: 73vw;height: 11vw;" +
                        "background-color: white;" +
                        "color: #F16822;font-size: 1rem;\" onclick=\"goActivity()\">" +
                        "            我已阅读并同意注销须知" +
                        "        </button>" +
                        "    </div><br>" +
                        "    <script>" +
                        "        function goActivity(){" +
                        "            window.jsInterfaceGo.goScheme(\"zgnews://mine/delaccount\");" +
                        "            window.jsInterfaceGo.goback();" +
                        "" +
                        "        }" +
                        "    </script>";
            }
            mWebView.loadData(res);
        }
    }

    @Override
    public void setPresenter(AgreementContract.Presenter presenter) {
        mPresenter = presenter;
        // Stored before requesting so that updateView can read mPresenter.getData().
        mPresenter.requestData();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Loads a blank page and clears history, then detaches the view from its parent before
            // destroy; the field is nulled so the block runs once.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through web history and leaves the activity only when none remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Applies only when the app's show type is 2 and a FrameLayout is being inflated.
        if (BaseApplication.getInstance().getShowType() == 2 &&
                "FrameLayout".equals(name)) {
            int count = attrs.getAttributeCount();
            for (int i = 0; i < count; i++) {
                String attrName = attrs.getAttributeName(i);
                String attrValue = attrs.getAttributeValue(i);
                if (attrName.equals("id")) {
                    // The id value has the form "@" followed by a number, so the first character
                    // is dropped before parsing.
                    int id = Integer.parseInt(attrValue.substring(1));
                    String idVal = getResources().getResourceName(id);
                    // Only the frame whose resource name is android:id/content becomes a plain
                    // FrameLayout; everything else uses default inflation.
                    if ("android:id/content".equals(idVal)) {
                        return new FrameLayout(context, attrs);
                    }
                }
            }
        }
        return super.onCreateView(name, context, attrs);
    }
}
