/*
 * Lists nearby places from SquarePlacePresenter so the user can attach one, returning the chosen
 * place as "data" with PublishActivity.LOCATION_RESULTCODE. If a location is already cached, the
 * presenter is created at once. Otherwise a consent dialog is shown, and confirming it requests
 * the location permissions, with the presenter created only after that request completes.
 * Cancelling the dialog closes the screen. setPresenter triggers the first load, and updateView
 * fills the list with a leading "不显示位置" row that carries no id. initData binds the adapter to
 * mRecyclerView, so it depends on initView having run first.
 */
package cmj.convenience.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.result.GetSquarePlaceAround;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;
import cmj.convenience.R;
import cmj.convenience.ui.adapter.LocationAroundListAdapter;

import app.square.PlaceAroundContract;

import app.util.LocationHelper;
import app.util.StatusBarCompat;
import app.util.ToastUtils;

import app.square2.SquarePlacePresenter;

import widget.CustomLoadMoreView;

import java.util.List;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import com.tbruyelle.rxpermissions2.RxPermissions;

import status.StatusLayoutListener;

public class AddLocationActivity extends BaseTranslucentActivity implements PlaceAroundContract.View2 {

    private PlaceAroundContract.Presenter mPresenter;

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LocationAroundListAdapter mAdapter;

    /**
     * The Boolean grant result in onNext is ignored. The presenter is created once the permission
     * stream completes, and only an error produces the location-error toast.
     */
    private void doCheckPermissions() {
        final RxPermissions requester = new RxPermissions(this);
        requester.request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable subscription) {

            }

            @Override
            public void onNext(Boolean bool) {

            }

            @Override
            public void onComplete() {
                new SquarePlacePresenter(AddLocationActivity.this);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showErrorShort("定位出错！");
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.convenience_activity_add_location;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mAdapter=new LocationAroundListAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.openLoadAnimation(1);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Load-more just reloads the same list, and updateView then marks loading as finished.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.onRefresh(), mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetSquarePlaceAround place = (GetSquarePlaceAround) adapter.getItem(position);
            // The placeholder row has no id, so choosing it finishes without setting a result. A
            // real place is returned before finishing.
            if (!TextUtils.isEmpty(place.getId())) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("data", place);
                setResult(PublishActivity.LOCATION_RESULTCODE, resultIntent);
            }
            finish();
        });
        // A cached location lets the presenter start immediately without asking the user.
        if (BaseApplication.getInstance().getLocationMsg() != null) {
            new SquarePlacePresenter(this);
        } else {
            CommonDialog dialog = CommonDialog.newsIntent("允许《正观新闻》使用您的位置？", "", "", "");
            dialog.setOnDialogSureClickListener(view -> doCheckPermissions());
            dialog.setOnDialogCancleClickListener(this::finish);
            dialog.show(getSupportFragmentManager(), CommonDialog.class.getName());
            // A location request starts together with the dialog, before the user has answered it.
            LocationHelper.requestBaiduLocation(this);
        }
    }

    @Override
    public View getStatueLayout(int statues) {
        return null;
    }

    @Override
    public void initView() {
        findViewById(R.id.mContent).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mRefreshLayout=findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                mPresenter.onRefresh();
            }
        });
        mRecyclerView=findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        initStatusLayout(mRecyclerView, R.drawable.wu_sousuo, "没有相关内容~", new StatusLayoutListener() {
            @Override
            public void onEmptyClick(View view) {

            }

            @Override
            public void onErrorClick(View view) {

            }

            @Override
            public void onCustomClick(View view) {
                mPresenter.onRefresh();
            }
        });
        // The loading state stays up until updateView replaces it with the empty or success
        // layout.
        showLoadingState();
    }

    @Override
    public void setPresenter(PlaceAroundContract.Presenter presenter) {
        this.mPresenter=presenter;
        presenter.onRefresh();
    }

    @Override
    public void updateView() {
        List<GetSquarePlaceAround> placeList = mPresenter.getPlaceList();
        // A null list and an empty list both lead to the empty state. The post defers showing it
        // through the message queue.
        if ((placeList != null ? placeList.size() : 0) == 0) {
            mRefreshLayout.post(() -> showEmptyState());
        } else {
            showSuccessLayout();
            // The placeholder is inserted at index 0 of the list returned by the presenter, so it
            // always appears as the first row.
            GetSquarePlaceAround place = new GetSquarePlaceAround();
            place.setName("不显示位置");
            placeList.add(0, place);
            mAdapter.setNewData(placeList);
        }
        mRefreshLayout.refreshComplete(true);
        mRefreshLayout.setDisableRefresh(false);
        // loadMoreEnd(true) follows the completion call because the list has no further pages.
        mAdapter.loadMoreComplete();
        mAdapter.loadMoreEnd(true);
    }
}
