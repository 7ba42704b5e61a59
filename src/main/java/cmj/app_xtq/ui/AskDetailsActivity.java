/*
 * Shows one ask item picked by the "tid" route parameter, with its header, HTML body and comments
 * in a single list. initData builds the presenter from tid, and setPresenter stores it and starts
 * it. When the presenter calls updateDetailsView, the activity fills the header and loads the
 * message HTML into a web view that sits inside the list header. The first time that page finishes
 * loading, the comments held in the same details result fill the list, and a script rewrites one
 * link in the page. initView must have built the header before updateDetailsView runs, because the
 * header views are only assigned in getHeadView.
 */
package cmj.app_xtq.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_xtq.R;
import cmj.app_xtq.data.response.GetAskCommentsResult;
import cmj.app_xtq.data.response.GetAskDetailsResult;
import cmj.app_xtq.ui.adapter.AskCommentsAdapter;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.weight.web.NestedScrollWebView;
import cmj.baselibrary.weight.web.OnPageStateListener;
import cmj.baselibrary.weight.web.TWebChromeClient;
import cmj.baselibrary.weight.web.TWebViewClient;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import app.util.DateUtils2;
import app.util.StatusBarCompat;
import app.util.UserSession;

import contract.AskDetailsContract;
import app.xtq.presenter.AskDetailsPresenter;

import java.util.List;

@RouterAnno(
        path = "xtq_ask_details",
        desc = "" 
)
public class AskDetailsActivity extends BaseTranslucentActivity implements AskDetailsContract.View2 {
    /**
     * Source of the details result, read both by updateDetailsView and by the page-finished
     * callback.
     */
    private AskDetailsContract.Presenter mPresenter;
    private NestedScrollWebView mWebView;
    private RecyclerView mRecyclerView;
    private AskCommentsAdapter mAdapter;
    /**
     * Stays false until the first onPageFinished, so the comments are filled and the script is run
     * only once even if the callback fires again.
     */
    private boolean LoadFinish;
    private TextView mState,mTitle,mNameTV,mTimeTV;
    private LinearLayout mContent;
    private ImageView mStateIcon;

    /**
     * Inflates the header with the list as layout parent but not attached, then creates the web
     * view in code and makes it the only child of mContent.
     */
    private View getHeadView(){
        View view= LayoutInflater.from(this).inflate(R.layout.xtq_layout_ask_details_head,mRecyclerView,false);
        mStateIcon=view.findViewById(R.id.mStateIcon);
        mTitle=view.findViewById(R.id.mTitle);
        mNameTV=view.findViewById(R.id.mNameTV);
        mTimeTV=view.findViewById(R.id.mTimeTV);
        mState=view.findViewById(R.id.mState);
        mContent=view.findViewById(R.id.mContent);
        mWebView = new NestedScrollWebView(this);
        UserSession.setupWebView(mWebView);
        mWebView.setWebViewClient(new TWebViewClient(this,mWebView, true, new OnPageStateListener() {
            @Override
            public void onPageStarted() {
            }

            @Override
            public void onPageFinished() {
                if (!LoadFinish){
                    LoadFinish=true;
                    // Comments come with the details result rather than from a separate request; a
                    // null or empty list leaves the adapter data unchanged.
                    List<GetAskCommentsResult> askCommentsResults=mPresenter.getAskDetails().getComments();
                    if (null!=askCommentsResults&&!askCommentsResults.isEmpty()){
                        mAdapter.setNewData(askCommentsResults);
                        // Every comment arrives at once, so paging is turned off.
                        mAdapter.setEnableLoadMore(false);
                    }
                    mTitle.setVisibility(View.VISIBLE);
                    // Removes the loading view set in initView; this happens even when there are
                    // no comments.
                    mAdapter.cleanEmptyView();
                    // Replace the first "yt" element with a deep link to the referenced ask
                    String function="javascript:(function(){" +
                            "let link = document.getElementsByClassName('yt')[0];" +
                            "let fid = link.getAttribute('data-id');" +
                            "let content = link.textContent;" +
                            "let parent = link.parentNode;" +
                            "parent.removeChild(link);" +
                            "let linkUrl = 'zgnews://xtq/xtq_ask_details?tid=';" +
                            "linkUrl += fid;" +
                            "let a = document.createElement('a');" +
                            "a.setAttribute('href',linkUrl);" +
                            "a.textContent = content;" +
                            "parent.appendChild(a);" +
                            "})()";
                    // The script result is not needed, so the callback is null; if the page has no
                    // element with class 'yt', the script stops at the first attribute read and
                    // the page stays as it was.
                    mWebView.evaluateJavascript(function,null);
                }
            }
        }));
        mWebView.setWebChromeClient(new TWebChromeClient(null,this));
        mContent.removeAllViews();
        mContent.addView(mWebView);
        // Sets the default font size to 16.
        mWebView.getSettings().setDefaultFontSize(16);
        return view;
    }

    @Override
    public View getStatueLayout(int value) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xtq_activity_ask_details;
    }

    String tid;
    @Override
    public void initData(Bundle savedInstanceState) {
        // Falls back to an empty string when the route carries no tid.
        tid= ParameterSupport.getString(savedInstanceState, "tid", "");
        // The instance is not kept here; the activity uses only the presenter handed to
        // setPresenter.
        new AskDetailsPresenter(this,tid);
    }

    @Override
    public void initView() {
        // The activity is translucent, so the content is pushed down by the status bar height to
        // stay clear of it.
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this),0,0);
        mRecyclerView=findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        mAdapter=new AskCommentsAdapter();
        mAdapter.openLoadAnimation();
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The header holds the web view, so it is attached once, before any data arrives.
        mAdapter.setHeaderView(getHeadView());
        // A loading view shows until data comes in; updateDetailsView swaps it for an error view
        // on a null result, and onPageFinished clears it.
        View emptyView= LayoutInflater.from(this).inflate(R.layout.layout_status_layout_manager_loading,mRecyclerView,false);
        mAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Loads a blank page and clears history first, then detaches the view from the header
            // before destroying it, so nothing that lives in the list still refers to a destroyed
            // web view.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8",null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView=null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView!=null) {
            mWebView.onPause();
            // pauseTimers pauses JavaScript timers for every web view in the process, not only
            // this one, which is why onResume resumes them.
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView!=null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    @Override
    public void setPresenter(AskDetailsContract.Presenter presenter) {
        mPresenter=presenter;
        // Starts the presenter as soon as it is stored, so its result can only come back after
        // mPresenter is set.
        mPresenter.onStart();
    }

    @SuppressLint("")
    @Override
    public void updateDetailsView() {
        GetAskDetailsResult askDetailsResult=mPresenter.getAskDetails();
        // A null result means no details; the error layout replaces the loading view and the
        // header is left unfilled.
        if (null==askDetailsResult){
            View emptyView= LayoutInflater.from(this).inflate(R.layout.layout_status_layout_manager_error,mRecyclerView,false);
            mAdapter.setEmptyView(emptyView);
            return;
        }
        String status=askDetailsResult.getStatus();
        // Each known status code sets an icon and a label; "0" keeps the layout's text color, and
        // any other code leaves the icon and label as the layout defines them.
        switch (status){
            case "0":
                mStateIcon.setImageResource(R.mipmap.xtq_todo);
                mState.setText("待处理");
                break;
            case "1":
                mStateIcon.setImageResource(R.mipmap.xtq_finish);
                mState.setText("已完成");
                mState.setTextColor(Color.parseColor("#B11322"));
                break;
            case "10":
                mStateIcon.setImageResource(R.mipmap.xtq_doing);
                mState.setText("处理中");
                mState.setTextColor(getResources().getColor(R.color.base_orange));
                break;
            case "11":
                mStateIcon.setImageResource(R.mipmap.xtq_xiafa);
                mState.setText("已下派");
                mState.setTextColor(Color.parseColor("#31AA3A"));
                break;
            default:
                break;
        }
        mTitle.setText(askDetailsResult.getSubject());
        mNameTV.setText(""+askDetailsResult.getName());
        // The dateline is formatted as year-month-day hour:minute:second.
        mTimeTV.setText(DateUtils2.formatString(askDetailsResult.getDateline(),"yyyy-MM-dd HH:mm:ss"));
        // Loading the HTML with a null base URL triggers onPageFinished, which is where the
        // comments get shown.
        mWebView.loadDataWithBaseURL(null, askDetailsResult.getMessage(), "text/html", "utf-8", null);
    }
}
