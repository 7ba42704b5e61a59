/*
 * Lists upcoming live previews and lets a logged-in user reserve or cancel a reminder for each.
 * The presenter created in initData is stored by setPresenter, which also starts a refresh; the
 * presenter answers through updateListView, and later through updatePreviewResult after each
 * reservation request. Paging works through index just as on the live list page: pull-to-refresh
 * resets it to 1, and pages shorter than 10 rows end loading. A row tap opens the details screen
 * for a result and remembers the row in mItemPosition, so onActivityResult can copy the returned
 * reservation state back into that row.
 */
package cmj.app_news.ui.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityNavigator;
import app.util.AppUsageHelper;
import app.util.NotifyUtil;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

import cmj.app_news.R;
import cmj.app_news.adapter.LivePreviewListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqLivePreview;
import cmj.baselibrary.data.result.GetLivePreviewBean;
import cmj.baselibrary.dialog.TwoButtonDialog;
import cmj.baselibrary.weight.TopHeadView;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

import widget.CustomLoadMoreView;

import live.LivePreviewPresenter;
import live.contract.LivePreviewContract;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import status.StatusLayoutListener;

/**
 * Registers this screen with the router under the path "LivePreviewListActivity".
 */
@RouterAnno(desc = "", path = "LivePreviewListActivity")
public class LivePreviewListActivity extends BaseTranslucentActivity implements LivePreviewContract.LivePreviewView {

    TopHeadView mTopHeadView;
    RefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    LivePreviewListAdapter mAdapter;
    LivePreviewContract.LivePreviewPresenter mPresenter;
    /**
     * Page number of the list. At 1, updateListView replaces all rows instead of appending them.
     */
    int index = 1;
    Context mContext;

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_live_preview_list;
    }

    @Override
    public View getStatueLayout(int type) {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new LivePreviewPresenter(this);
    }

    @Override
    public void initView() {
        mContext = this;
        // Top padding equal to the status bar height keeps the content below the status bar.
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mTopHeadView = findViewById(R.id.mTopHeadView);
        mTopHeadView.setTitle("");
        mTopHeadView.setLeftImageClickListener((view) -> finish());
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.rv_live_preview_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new LivePreviewListAdapter(null);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEnableLoadMore(false);
        // The row is recorded before launching, because onActivityResult has only the stored
        // position to find which row to update.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mItemPosition = position;
            GetLivePreviewBean result = (GetLivePreviewBean) adapter.getItem(position);
            if (result != null) {
                Bundle bundle = new Bundle();
                bundle.putString("liveid", result.getLiveid());
                ActivityNavigator.startActivityForResult(LivePreviewListActivity.this,
                        bundle, 103, LiveDetailsActivity.class);
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A user who is not logged in is sent to the mine/login route, and no reservation
            // request is made.
            if (!BaseApplication.getInstance().isLoggedIn()) {
                Router.with(mContext).host("mine").path("login").forward();
                return;
            }
            // 判断通知是否打开，权限是否开启
            boolean areNotificationsEnabled = ToastUtils.areNotificationsEnabled(AppUsageHelper.getAppInstance());
            if (areNotificationsEnabled) {
                GetLivePreviewBean result = mAdapter.getItem(position);
                if (result != null && view.getId() == R.id.btn_live_preview_list_preview) {
                    ReqLivePreview preview = new ReqLivePreview();
                    // liveid is held as a string here and parsed to int; a non-numeric id throws
                    // NumberFormatException.
                    preview.setLiveid(Integer.parseInt(result.getLiveid()));
                    // A reservation flag of 0 means not reserved, so the request goes out at once
                    // with iscancel 0. Any other value opens a confirm dialog whose negative
                    // button sends the cancel (iscancel 1), while the positive button only closes
                    // it.
                    if (result.getIsreservation() == 0) {
                        preview.setIscancel(0);
                        mPresenter.requestPreviewItem(preview);
                    } else {
                        TwoButtonDialog.TwoButtonBuilder builder = new TwoButtonDialog.TwoButtonBuilder(mContext);
                        builder.setMessage("");
                        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                preview.setIscancel(1);
                                mPresenter.requestPreviewItem(preview);
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                    // updatePreviewResult reads this to find which row to flip.
                    mPosition = position;
                }
            } else {
                // The positive button opens the system notification settings for this activity;
                // the negative button only closes the dialog.
                TwoButtonDialog.TwoButtonBuilder builder = new TwoButtonDialog.TwoButtonBuilder(mContext);
                builder.setMessage("您的推送功能尚未开启");
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        NotifyUtil.openNotificationSettings(LivePreviewListActivity.this);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                index = 1;
                mPresenter.onRefresh();
            }

            @Override
            public void onLoadingMore() {

            }
        });
        initStatusLayout(mRecyclerView, 0, "", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View view) {

            }

            @Override
            public void onEmptyClick(View view) {
                mPresenter.onRefresh();
            }

            @Override
            public void onErrorClick(View view) {
                mPresenter.onRefresh();
            }
        });
        showLoadingState();
    }

    /**
     * The paging rules match the live list page: a null list counts as 0, index 1 replaces the
     * rows, later non-empty pages append, and fewer than 10 rows ends load-more.
     */
    @Override
    public void updateListView() {
        List<GetLivePreviewBean> list = mPresenter.getPreviewList();
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        mAdapter.loadMoreComplete();
        if (index == 1) {
            showSuccessLayout();
            mRefreshLayout.refreshComplete(true);
            mAdapter.setNewData(list);
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }
        if (size < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }

    }

    /**
     * Shows the server's message either way. A reserve request (iscancel 0) sets the row's flag to
     * 1 and a cancel sets it to 0; then only that row is redrawn.
     */
    @Override
    public void updatePreviewResult(ReqLivePreview preview, BaseArrayResult result) {
        if (preview.getIscancel() == 0) {
            ToastUtils.showErrorShort(result.msg);
            mAdapter.getItem(mPosition).setIsreservation(1);
        } else {
            ToastUtils.showErrorShort(result.msg);
            mAdapter.getItem(mPosition).setIsreservation(0);
        }
        mAdapter.notifyItemChanged(mPosition);
    }

    @Override
    public void setPresenter(LivePreviewContract.LivePreviewPresenter presenter) {
        this.mPresenter = presenter;
        mPresenter.onRefresh();
    }

    /**
     * mPosition is the row of the latest reservation request, and mItemPosition is the row last
     * opened in details.
     */
    int mPosition;
    int mItemPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This checks the result code, not the request code, so the details screen must finish
        // with code 103. A missing "state" extra defaults to 0, which marks the row as not
        // reserved.
        if (resultCode == 103 && data != null) {
            int state = data.getIntExtra("state", 0);
            GetLivePreviewBean result = mAdapter.getItem(mItemPosition);
            result.setIsreservation(state);
            mAdapter.notifyItemChanged(mItemPosition);
        }
    }
}
