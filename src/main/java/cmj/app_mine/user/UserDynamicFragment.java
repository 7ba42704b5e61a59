/*
 * Shows one of the user's own activity lists, picked by the "data" argument: 1 for comments, 2 for
 * posts, anything else for likes. The list has pull-to-refresh, paging, per-item navigation and
 * delete. newsInstance stores the type in the arguments, initView reads it to choose the
 * empty-state picture and text, and initData passes it to the presenter. Pages are requested
 * through mPresenter.loadDynamics(index) and read back in updateListView, which replaces the list
 * for page 1 and appends for later pages. Deletes call deleteDynamic with the item's aid and
 * adapter position, and removeCommentItem drops an adapter row by position.
 */
package cmj.app_mine.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.app_mine.R;
import cmj.app_mine.adapter.UserDynamicAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseFragment;
import cmj.baselibrary.data.result.GetUserDynamicResult;
import cmj.baselibrary.dialog.CommonDialog;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaojinzi.component.impl.Router;

import app.util.ToastUtils;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import app.contract.CommentListContract;

import app.mine.presenter.DynamicListPresenter;

import status.StatusLayoutListener;

/**
 * 动态
 */
public class UserDynamicFragment extends BaseFragment implements CommentListContract.CommentListView {

    /**
     * Page of the current request. It is 1 after a refresh and is incremented before each
     * load-more.
     */
    private int index = 1;
    private UserDynamicAdapter mAdapter;
    private CommentListContract.CommentListPresenter mPresenter;
    private RefreshLayout mRL;
    private RecyclerView mRecyclerView;
    /**
     * List type read from the arguments and handed to the presenter; it also selects the
     * empty-state image and message.
     */
    private int type;

    /**
     * @param data 1:评论
     *             2:动态
     *             3:点赞
     */
    public static UserDynamicFragment newsInstance(int data) {
        UserDynamicFragment userDynamicFragment = new UserDynamicFragment();
        Bundle args = new Bundle();
        // initView reads this key back with a default of 1.
        args.putInt("data", data);
        userDynamicFragment.setArguments(args);
        return userDynamicFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_public_list;
    }

    @Override
    public View getStatueLayout(int statueType) {
        return null;
    }

    @Override
    public void initView() {
        mRL = contentView.findViewById(R.id.mRefreshLayout);
        mRecyclerView = contentView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        type = getArguments().getInt("data", 1);
        int imgRes;
        String msg;
        // Any type other than 1 or 2, such as 3, falls to the likes empty state.
        if (type == 1) {
            imgRes = R.drawable.wo_wudongtai;
            msg = "您还没有评论任何内容~";
        } else if (type == 2) {
            imgRes = R.drawable.wo_wuhudong;
            msg = "您还没有动态~";
        } else {
            imgRes = R.drawable.wo_wudianzan;
            msg = "您还没有点赞任何内容~";
        }
        initStatusLayout(mRecyclerView, imgRes, msg, new StatusLayoutListener() {
            @Override
            public void onCustomClick(View statueView) {
            }

            @Override
            public void onEmptyClick(View statueView) {
            }

            @Override
            public void onErrorClick(View statueView) {
            }
        });
        showLoadingState();
    }

    @Override
    public void initData(Bundle bundle) {

        mAdapter = new UserDynamicAdapter(R.layout.mine_layout_user_dynamic_item);
        mAdapter.openLoadAnimation(1);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Load-more and refresh both go through loadDynamics with a page number. Pre-incrementing
        // index makes updateListView treat the reply as a later page and append it.
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadDynamics(++index), mRecyclerView);
        mAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            GetUserDynamicResult item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }
            // Deleted items only show a toast and never navigate.
            if (item.getIsdel() == 1) {//1:已删除 0:未删除
                ToastUtils.showErrorShort("该内容已被删除");
                return;
            }
            // Each conntype opens a different news or square route. Most cases pass connid under a
            // route-specific key (id, vid, aid, pid or newsid); case 1 sends only newsid. A
            // conntype not listed, such as 9, does nothing.
            switch (item.getConntype()) {
                case 1: //资讯
                    // Types 1 and 7 both store connid as the opened news id before navigating.
                    BaseApplication.getInstance().setOpenedNewsId(item.getConnid());
                    Router.with(mActivity)
                            .host("news").path("NewsDetailsVC")
                            .putString("newsid", item.getNewsid())
                            .forward();
                    break;
                case 2: //图集
                    Router.with(mActivity)
                            .host("news").path("AtlasDetailsVC")
                            .putString("id", item.getConnid())
                            .putString("newsid", item.getNewsid())
                            .forward();
                    break;
                case 3: //视频
                    Router.with(mActivity)
                            .host("news").path("videodetails")
                            .putString("vid", item.getConnid())
                            .putString("newsid", item.getNewsid())
                            .forward();
                    break;
                case 4:
                    Router.with(mActivity)
                            .host("news").path("donggua_xq")
                            .putString("vid", item.getConnid())
                            .putString("newsid", item.getNewsid())
                            .forward();
                    break;
                case 5: //音频
                    Router.with(mActivity)
                            .host("news").path("audio_xq")
                            .putString("newsid", item.getNewsid())
                            .putString("aid", item.getConnid())
                            .forward();
                    break;
                case 6: //短视频
                    Router.with(mActivity)
                            .host("news").path("ShortVideoListActivity")
                            .putString("vid", item.getConnid())
                            .putSerializable("newsid", item.getNewsid())
                            .putInt("position", 0)
                            .forward();
                    break;
                case 7:
                    BaseApplication.getInstance().setOpenedNewsId(item.getConnid());
                    Router.with(mActivity)
                            .host("news").path("govern_news_details")
                            .putString("newsid", item.getConnid())
                            .forward();
                    break;
                case 8: //看吧视频详情
                    Router.with(mActivity)
                            .host("news").path("watchvideo_xq")
                            .putString("vid", item.getConnid())
                            .forward();
                    break;
                case 14: //广场详情
                    Router.with(mActivity)
                            .host("convenience").path("square_details")
                            .putString("pid", item.getConnid())
                            .forward();
                    break;
            }

        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            if (R.id.comment_del == viewId) {
                // Deletion needs confirmation. The item is looked up again only when the user
                // confirms, using the position captured at the tap.
                CommonDialog dialog = CommonDialog.newsIntent("是否删除", null, "#108EE9", "#108EE9");
                dialog.setOnDialogSureClickListener(time -> {
                    GetUserDynamicResult item = mAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    // The presenter receives both the item's aid and its adapter position.
                    mPresenter.deleteDynamic(item.getAid(), position);

                });
                dialog.show(getChildFragmentManager(), UserDynamicFragment.class.getSimpleName());
            }
        });
        mRL.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                // A refresh starts again from page 1, so updateListView replaces the data instead
                // of appending.
                index = 1;
                mPresenter.loadDynamics(index);
            }
        });

        // The instance is not stored here. mPresenter is set only in setPresenter, which also
        // starts the first load through onRefresh.
        new DynamicListPresenter(this, type);

    }

    @Override
    public void setPresenter(CommentListContract.CommentListPresenter presenter) {
        this.mPresenter = presenter;
        mPresenter.onRefresh();
    }

    @Override
    public void removeCommentItem(int position) {
        // Removes the adapter row at the given position.
        mAdapter.remove(position);
    }

    @Override
    public void updateListView() {
        List<GetUserDynamicResult> models = mPresenter.getComments();
        // A null list counts as an empty page of size 0.
        int newModelsSize = models != null ? models.size() : 0;
        if (index == 1) {
            mAdapter.setNewData(models);
            mRL.refreshComplete(true);
            if (newModelsSize == 0) {
                mRL.refreshComplete(true);
                // An empty first page turns off pull-to-refresh and posts the empty state to run
                // after the current message.
                mRL.setDisableRefresh(true);
                mRL.post(() -> showEmptyState());
            } else {
                showSuccessLayout();
            }
        } else {
            if (newModelsSize > 0) {
                mAdapter.addData(models);
            }
            mAdapter.loadMoreComplete();
        }
        // Fewer than 10 items ends paging. For example, a page of 4 calls loadMoreEnd, while a
        // full page of 10 leaves load-more open for the next page.
        if (newModelsSize < 10) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
