/*
 * Shows a paged news feed from the accounts the user follows, with a header holding the follow
 * count. initData builds a presenter, and setPresenter stores it and starts a refresh. The
 * presenter then fills rows through updateRecyclerView and the count through
 * updateUserFllowNumView. Tapping a news item opens its details. Tapping an item's account parts
 * opens the account, and the delete button asks to unfollow through a dialog. Results coming back
 * from other screens adjust the count and remove news of unfollowed accounts.
 */
package cmj.app_news.ui.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.agency.contract.GovernFollowContract;
import app.callback.GovernListCallback;
import app.govern.FollowNewsPresenter;

import cmj.app_news.R;
import app_news.ui.dialog.UnFllowGovernDialog;
import cmj.app_news.ui.goverment.adapter.UserFllowNewsListAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.SerializableMap;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.impl.Router;

import status.StatusLayoutListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 *
 * 用户关注的正观号新闻列表界面
 *
 */

public class UserFllowNewsListFragment extends BaseFragment implements GovernFollowContract.GovernFollowView {


    private GovernFollowContract.GovernFollowPresenter mPresenter;
    private TextView mUserFllowNum;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private UserFllowNewsListAdapter mAdapter;

    /**
     * Page number of the latest request. It is reset to 1 on refresh, retry or login and
     * incremented on load-more. A value of 1 means replace the rows.
     */
    private int index = 1;
    /**
     * Local copy of the follow count. updateUserFllowNumView sets it, and onActivityResult adjusts
     * it by one per returned change.
     */
    private int mFllowNum;
    private GovernListCallback listenter;


    @Override
    public int getLayoutId() {
        return R.layout.news_fragment_user_fllow_news;
    }

    @Override
    public View getStatueLayout(int i) {
        return null;
    }

    @Override
    public void initData(Bundle saveInstance) {
        new FollowNewsPresenter(this);
    }

    @Override
    public void initView() {

        // The header opens the account list at index 3.
        contentView.findViewById(R.id.mUserFllow).setOnClickListener(v -> Router.with(mActivity)
                .host("news")
                .path("GovernListActivity")
                .putInt("index", 3)
                .requestCode(4097)
                .forward());

        mUserFllowNum = contentView.findViewById(R.id.mUserFllowNum);

        mRefreshLayout = contentView.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                mPresenter.loadPage(index = 1);

            }
        });

        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new UserFllowNewsListAdapter(null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.bindToRecyclerView(mRecyclerView);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GetGovernNewsList info = (GetGovernNewsList)adapter.getItem(position);
            List<GetGovernNewsList> list = adapter.getData();
            if (info == null)return;

            // Passes the whole current row list as the dataList extra, along with the tapped news
            // id. The opened id is then recorded on the application object.
            Router.with(mActivity)
                    .host("news")
                    .path("govern_news_details")
                    .putString("newsid", info.getNewsid())
                    .putSerializable("dataList", (Serializable)list)
                    .requestCode(4097)
                    .forward();
            BaseApplication.getInstance().setOpenedNewsId(info.getNewsid());

        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            int i = view.getId();

            GetGovernNewsList info = (GetGovernNewsList)adapter.getItem(position);
            if (info == null)return;

            // Image or title taps open the account's details. The delete button instead asks for
            // confirmation before unfollowing.
            if (R.id.mImageView == i || R.id.mTitle == i){

                Router.with(mActivity)
                        .host("news")
                        .path("GovernDetailsActivity")
                        .putInt("agencyid", info.getAgencyid())
                        .putInt("applytype", info.getApplytype())
                        .requestCode(4097)
                        .forward();
            }else if (R.id.mDel == i){

                UnFllowGovernDialog unFllowGovernDialog = UnFllowGovernDialog.newsInstance("取消关注\"" + info.getName() + "\"");
                unFllowGovernDialog.setOnClickListener(v -> {
                    // The toggle is built from the news item's agencyid, isorder and applytype.
                    // The presenter therefore receives the account's current follow state.
                    GetGovernList getGovernList = new GetGovernList(info.getAgencyid(), info.getIsorder(), info.getApplytype());
                    mPresenter.toggleSubscription(getGovernList);
                });
                // Without a fragment manager the dialog is not shown, and no unfollow happens.
                if (getFragmentManager() != null){
                    unFllowGovernDialog.show(getFragmentManager(),getClass().getSimpleName());
                }

            }

        });
        mAdapter.setOnLoadMoreListener(() -> {

            mPresenter.loadPage(++index);

        }, mRecyclerView);

        initStatusLayout(mRecyclerView, R.drawable.wu_guanzhu, "没有关注的内容", "添加关注", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View v) {
                if (v.getId() == R.id.mGoLogin){
                    Router.with(mActivity)
                            .host("mine")
                            .path("login")
                            .requestCode(4097)
                            .forward();
                }
            }

            @Override
            public void onErrorClick(View view) {
                mPresenter.loadPage(index = 1);
            }

            @Override
            public void onEmptyClick(View view) {
                // The empty-state action opens the account list at index 0.
                Router.with(mActivity)
                        .host("news")
                        .path("GovernListActivity")
                        .putInt("index", 0)
                        .requestCode(4097)
                        .forward();
            }
        });

        showLoadingState();
        if(!BaseApplication.getInstance().isLoggedIn()){
            showCustomLayout(R.layout.news_layout_govern_nologin_state,R.id.mGoLogin);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Unlike the account list, this handler checks no request or result code. Any result
        // carrying a data map is applied.
        if (data == null)return;

        try {
            HashMap<Integer, GetGovernList> getGovernListHashMap =  null;
            if(data.hasExtra("data")) {
                getGovernListHashMap = ((SerializableMap)data.getSerializableExtra("data")).getGovernMap();
            }
            if (getGovernListHashMap == null || getGovernListHashMap.isEmpty() || mAdapter == null)return;

            // 取消关注的移除其新闻并减少关注数，新关注的增加关注数
            for (GetGovernList getGovernInfo : getGovernListHashMap.values()) {

                // An entry with any isorder other than 1 counts as an unfollow. The count drops by
                // one and every news row of that agency is removed. The loop runs backwards so
                // removals do not shift rows not yet visited. For example, rows [A, B, A] with A
                // unfollowed lose index 2 and then index 0, leaving [B].
                if (getGovernInfo.getIsorder() != 1){
                    mFllowNum--;
                    List<GetGovernNewsList> list = mAdapter.getData();
                    if (!list.isEmpty()){
                        for (int i = list.size() - 1; i >= 0; i--) {
                            GetGovernNewsList bean = list.get(i);
                            if (getGovernInfo.getAgencyid() == bean.getAgencyid()){
                                mAdapter.remove(i);
                            }
                        }
                    }

                }else {
                    // A new follow only raises the count. Its news appears after the next reload.
                    mFllowNum ++;
                }

            }
            updateUserFllowNumView(mFllowNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoginStatusInvalidate(boolean isLogin) {
        if(isLogin){
            if(mPresenter != null) {
                mPresenter.loadPage(index = 1);
            }
        }else{
            // Setting the count to 0 blanks the header number.
            updateUserFllowNumView(0);
            showCustomLayout(R.layout.news_layout_govern_nologin_state,R.id.mGoLogin);
        }
    }


    public void setOnGovernStateChangeListener(GovernListCallback listenter) {
        this.listenter = listenter;
    }

    @Override
    public void updateRecyclerView() {

        List<GetGovernNewsList> list = mPresenter.getData() ;
        int size = list != null ? list.size() : 0;

        if (index == 1){
            mRefreshLayout.refreshComplete();
            if (size == 0){
                showEmptyState();
            }else {
                showSuccessLayout();
                mAdapter.setNewData(list);
            }
        }else {
            if (size > 0 )mAdapter.addData(list);
        }

        // Fewer than 15 rows ends load-more. For example, a page of 15 keeps it open, while a page
        // of 9 stops it.
        if (size < 15){
            mAdapter.loadMoreEnd(false);
        }else {
            mAdapter.loadMoreComplete();
        }

    }

    @Override
    public void updateSubGovernState(GetGovernList governInfo) {
        listenter.onGovernListResult(governInfo);

    }

    @Override
    public void updateUserFllowNumView(int count) {

        mFllowNum = count;
        // A count of 0 or less shows empty text instead of a number.
        mUserFllowNum.setText(count>0?String.valueOf(count):"");
    }


    @Override
    public void setPresenter(GovernFollowContract.GovernFollowPresenter presenter) {
        mPresenter = presenter;
        // Storing the presenter then refreshing at once starts the first load as soon as the
        // presenter is attached.
        mPresenter.onRefresh();
    }
}
