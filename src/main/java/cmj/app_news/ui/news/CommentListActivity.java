/*
 * A news item's comment screen: it loads hot comments first and then pages of ordinary comments
 * into one list, and lets the user post, reply, like, copy, delete or report. initData reads the
 * route parameters, builds the adapter and creates the presenter, and setPresenter then starts the
 * first load. Each reload resets index to 1 and calls loadHotComments; updateHotCommentAdapter
 * then puts the hot comments first, and updateCommentAdapter adds the ordinary pages behind them.
 * hotTotal marks where the hot group ends, and the sticky headers and new-comment insertion both
 * use it. A new comment is built locally in forWriteComment and placed in the list only once
 * addCommentSuccess returns its id.
 */
package cmj.app_news.ui.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.news.contract.CommentContract;
import app.popup.ActionPopup;
import app.news.presenter.CommentPresenter;
import status.StatusLayoutListener;
import app.util.AppUsageHelper;
import app.util.DateUtils2;
import app.util.InputHelper;
import app.util.ScrollHelper;
import app.util.StatusBarCompat;
import widget.CustomLoadMoreView;

import cmj.app_news.R;
import cmj.app_news.adapter.CommentAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.common.BaseTranslucentActivity;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.dialog.BaseBottomSheetDialogFragment;
import cmj.baselibrary.dialog.FourButtonDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.weight.recyclerviewdecoration.HeaderStickDecoration;
import cmj.baselibrary.weight.refreshlayout.RefreshLayout;

import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.support.ParameterSupport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * @despribe:评论列表
 */

@RouterAnno(path = "commentlist", desc = "")
public class CommentListActivity extends BaseTranslucentActivity implements CommentContract.CommentView
        , HeaderStickDecoration.StickyHeaderListener {
    /**
     * Comment list; the item shown at mPosition must be the one the user last tapped, because
     * replies are inserted into it.
     */
    private RecyclerView mRecyclerView;
    private CommentAdapter mAdapter;
    private RefreshLayout mRefreshLayout;

    String newsid;
    String connid;
    /**
     * Page number for loadCommentsPage. The value 1 means the next ordinary page replaces or
     * follows the hot comments rather than being appended to earlier pages.
     */
    int index = 1;
    /**
     * Count of hot comments at the head of the adapter data, so positions 0 to hotTotal-1 are hot
     * and ordinary comments start at hotTotal.
     */
    private int hotTotal = 0;
    private CommentContract.CommentPresenter mPresenter;
    private LinearLayoutManager manager;
    /**
     * Adapter position of the last tapped item. addCommentSuccess uses it for replies and the
     * popup actions refer back to it.
     */
    private int mPosition;
    /**
     * The four report reasons shown on the report dialog buttons. The button lambdas read these
     * fields when clicked, not when the dialog is built.
     */
    String reason1 = "";
    String reason2 = "";
    String reason3 = "";
    String reason4 = "";

    ActionPopup mPopupWindow;
    Context mContext;
    /**
     * Local copy of the comment being posted, filled when Send is pressed. It gets its id in
     * addCommentSuccess, and onBackPressed checks whether it is set.
     */
    private GetCommentListResult forWriteComment;
    private WriteCommentDialog writeCommentDialog;
    /**
     * Id of the comment being replied to, or null for a top-level comment. The send listener reads
     * it when Send is pressed.
     */
    String mCommentid;
    int type;

    /**
     * Builds a report request for the given comment, with the chosen reason as its text, and
     * passes it to the presenter.
     */
    private void commitReport(GetCommentListResult body, String content) {
        ReqComments reqComments = new ReqComments(type);
        reqComments.setCommentid(body.getCid());//被引用的comment id
        reqComments.setConnid(connid);
        reqComments.setNewsid(newsid);
        reqComments.setReason(content);
        reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
        mPresenter.reportComment(reqComments);
    }

    /**
     * When the presenter returns reasons, indices 0 to 3 are read, one per dialog button; with
     * none, all four buttons get empty labels.
     */
    private void reportComment(final GetCommentListResult body) {
        ArrayList<String> reasons = mPresenter.getReportReasons();
        if (reasons == null || reasons.isEmpty()) {
            reason1 = "";
            reason2 = "";
            reason3 = "";
            reason4 = "";
        } else {
            reason1 = String.valueOf(reasons.get(0));
            reason2 = String.valueOf(reasons.get(1));
            reason3 = String.valueOf(reasons.get(2));
            reason4 = String.valueOf(reasons.get(3));
        }

        FourButtonDialog.FourButtonBuilder builder = new FourButtonDialog.FourButtonBuilder(this);
        builder.setMessage("");
        // Each button dismisses the dialog first and then sends the report with its own reason.
        builder.setPositiveButton(reason1, (dialog, which) -> {
            dialog.dismiss();
            commitReport(body, reason1);
        });
        builder.setNegativeButton(reason2, (dialog, which) -> {
            dialog.dismiss();
            commitReport(body, reason2);
        });
        builder.setThirdButton(reason3, (dialog, which) -> {
            dialog.dismiss();
            commitReport(body, reason3);
        });
        builder.setFourthButton(reason4, (dialog, which) -> {
            dialog.dismiss();
            commitReport(body, reason4);
        });
        builder.create().show();
    }

    /**
     * Opens the comment dialog, as a reply when body is given and as a top-level comment when body
     * is null.
     */
    private void writeComment(final GetCommentListResult body) {
        mCommentid = null;
        if (body != null) {
            mCommentid = body.getCid();
        }

        // The dialog and its send listener are created once and reused until addCommentSuccess
        // clears them. The listener reads mCommentid at send time, so it always uses the target of
        // the latest call.
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
            writeCommentDialog.setSendClickListener(mEditText -> {
                // Blank or whitespace-only text is rejected before any login check or request.
                if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    showToastTips("回复内容不能为空");
                    return;
                }
                if (AppUsageHelper.checkLogin(CommentListActivity.this)) {
                    GetMemberMessageResult member = BaseApplication.getInstance().getMemberMessage();
                    ReqComments reqComments = new ReqComments(type);
                    reqComments.setUserid(member.getUserid());
                    reqComments.setConnid(connid);
                    reqComments.setNewsid(newsid);
                    if (mCommentid != null) {
                        reqComments.setHeadid(mCommentid);
                    }
                    reqComments.setComment(mEditText.getText().toString().trim());
                    mPresenter.submitComment(reqComments);
                    // The local copy starts with zero likes and the current time so it can be
                    // shown at once. It gets its cid only when the server confirms.
                    forWriteComment = new GetCommentListResult();
                    forWriteComment.setSupport(0);
                    forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    forWriteComment.setBodys(mEditText.getText().toString());
                    forWriteComment.setHeadimg(member.getHeadimg());
                    forWriteComment.setUserid(member.getUserid());
                    forWriteComment.setLocke(member.getLocke());
                }
            });
        }
        writeCommentDialog.show(getSupportFragmentManager(), getLocalClassName());

        if (body != null)
            writeCommentDialog.setEditTextHint("" + "" + (TextUtils.isEmpty(body.getLocke()) ? "" : body.getLocke()) + "" + "");
    }


    /**
     * 新评论：列表为空时作为首条；回复时插入所选评论的子评论顶部；否则插在热门评论之后
     */
    @Override
    public void addCommentSuccess(String message, String cid) {
        // Clearing the dialog here means the next writeComment builds a fresh dialog with empty
        // text.
        if (writeCommentDialog != null) {
            writeCommentDialog.dismiss();
            writeCommentDialog = null;
        }
        // Without a returned id the local copy is not added to the list.
        if (TextUtils.isEmpty(cid))
            return;
        forWriteComment.setCid(cid);
        // For an empty list, the new comment becomes the only item and a full reload from page 1
        // follows.
        if (mAdapter.getData().isEmpty()) {
            showSuccessLayout();
            List<GetCommentListResult> comments = new ArrayList<>();
            comments.add(forWriteComment);
            mAdapter.setNewData(comments);
            mAdapter.loadMoreComplete();
            index = 1;
            mPresenter.loadHotComments();
        } else {
            // A reply goes to the top of the child list of the item at mPosition, and mCommentid
            // is reset so the next send is top-level.
            if (mCommentid != null) {
                GetCommentListResult comment = mAdapter.getData().get(mPosition);
                if (comment.getSondata() == null) {
                    comment.setSondata(new ArrayList<>());
                }
                comment.getSondata().add(0, forWriteComment);
                mAdapter.setData(mPosition, comment);
                mCommentid = null;
            } else {
                // A top-level comment goes right after the hot group. For example, with 3 hot
                // comments it lands at position 3, ahead of older ordinary comments.
                mAdapter.addData(hotTotal, forWriteComment);
            }
        }
    }

    @Override
    public void updateCommentAdapter() {
        // Handles each loaded page of ordinary comments; listSize treats a null page as empty.
        List<GetCommentListResult> commentList = mPresenter.getCommentList();
        int listSize = commentList != null ? commentList.size() : 0;
        mAdapter.loadMoreComplete();
        mRefreshLayout.refreshComplete();
        // On page 1 the page replaces the list if there are no hot comments, and otherwise is
        // appended after them. The empty state appears only when both hot and ordinary comments
        // are missing.
        if (index == 1) {
            if (mPresenter.getHotComments() == null || mPresenter.getHotComments().isEmpty())
                mAdapter.setNewData(commentList);
            else
                mAdapter.addData(commentList);
            if (listSize == 0) {
                if (mPresenter.getHotComments() == null || mPresenter.getHotComments().isEmpty()) {
                    // Posted to the refresh layout so the empty state shows after its current
                    // layout pass.
                    mRefreshLayout.post(() -> showEmptyState());
                } else
                    showSuccessLayout();
            } else
                showSuccessLayout();
        } else {
            if (listSize > 0)
                mAdapter.addData(commentList);
        }
        // Pages hold at most 15 items. A shorter or null page ends load-more; for example, 12
        // items means no further page is requested.
        if (commentList == null || commentList.size() < 15) {
            mAdapter.loadMoreEnd(false);
        } else
            mAdapter.loadMoreComplete();
    }

    /*热门回复评论*/
    @Override
    public void updateHotCommentAdapter() {
        // Replaces the whole list with the hot comments, so a reload always starts from the hot
        // group, and records hotTotal for insertion and headers.
        List<GetCommentListResult> hotComments = mPresenter.getHotComments();
        hotTotal = hotComments.size();
        mAdapter.loadMoreComplete();
        mAdapter.setNewData(hotComments);
    }

    @Override
    public void initView() {

        View mContentView = findViewById(R.id.mContent);
        // Top padding of the status bar height keeps content below the translucent status bar.
        mContentView.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // Layout manager whose smooth scrolls bring the target item to the top of the list.
        manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                //平滑滚动时将目标项对齐到顶部
                super.smoothScrollToPosition(recyclerView, state, position);
                // startSmoothScroll stops the scroller that super just started and runs this one
                // instead.
                LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        // The offset needed to move the item's top edge onto the list's top edge,
                        // whatever snapPreference says.
                        return boxStart - viewStart;
                    }

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel. At 480 dpi this is 0.3125, so a 1000 px scroll
                        // takes about 312 ms.
                        return 150f / displayMetrics.densityDpi;
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        mRecyclerView.setLayoutManager(manager);
        // Sticky headers are built from this activity's StickyHeaderListener methods below.
        mRecyclerView.addItemDecoration(new HeaderStickDecoration(this));
        findViewById(R.id.mSendTV).setOnClickListener(view -> {
            writeComment(null);
        });

        // All three status-layout clicks reload from page 1, starting with the hot comments.
        initStatusLayout(mRecyclerView, R.drawable.wu_pinglun, "暂无评论，快去抢个沙发吧~", new StatusLayoutListener() {
            @Override
            public void onCustomClick(View v) {
                index = 1;
                mPresenter.loadHotComments();
            }

            @Override
            public void onEmptyClick(View v) {
                index = 1;
                mPresenter.loadHotComments();
            }

            @Override
            public void onErrorClick(View v) {
                index = 1;
                mPresenter.loadHotComments();
            }
        });
        showLoadingState();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Route parameters, defaulting to an empty string or 0 when missing.
        connid = ParameterSupport.getString(savedInstanceState, "connid", "");
        newsid = ParameterSupport.getString(savedInstanceState, "newsid", "");
        type = ParameterSupport.getInt(savedInstanceState, "type", 0);
        mContext = this;

        mAdapter = new CommentAdapter(connid, newsid, type);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.bindToRecyclerView(mRecyclerView);

        // Each load-more request moves to the next page; updateCommentAdapter decides when paging
        // ends.
        mAdapter.setOnLoadMoreListener(() -> {
            index += 1;
            mPresenter.loadCommentsPage(index);
        }, mRecyclerView);
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            final GetCommentListResult item = mAdapter.getItem(position);
            if (item == null) return;
            // Saved before any branch so that a later reply from this item knows where to insert.
            mPosition = position;
            if (view.getId() == R.id.mMore) {
                // The popup is built per tap with the item's author id and offers copy, reply, and
                // either delete or report.
                mPopupWindow = new ActionPopup.Builder(mContext, item.getUserid(), false)
                        .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setLayout(R.layout.base_three_btn_popup)
                        .setOnViewClickListener(button -> {
                            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                                mPopupWindow.dismiss();
                            }
                            if (button.getId() == R.id.rv_popup_btn_1) {//copy
                                InputHelper.copyToClipboard(getCommentAdapter(CommentListActivity.this).getItem(position).getBodys(), mContext);
                            } else if (button.getId() == R.id.rv_popup_btn_2) {//reply
                                setForWriteComment(CommentListActivity.this, item);
                                writeCommentFor(CommentListActivity.this, item);
                            } else if (button.getId() == R.id.rv_popup_btn_3) {//delete or report
                                // The author can delete their own comment and is sent to
                                // deleteComment with its position; anyone else is sent to the
                                // report dialog.
                                if (item.getUserid().equals(BaseApplication.getInstance().getLoginUserId())) {
                                    ReqComments deleteRequest = new ReqComments(type);
                                    deleteRequest.setCommentid(item.getCid());
                                    deleteRequest.setConnid(connid);
                                    deleteRequest.setNewsid(newsid);
                                    deleteRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
                                    getCommentPresenter(CommentListActivity.this).deleteComment(deleteRequest, position);
                                } else
                                    reportCommentFor(CommentListActivity.this, item);
                            }
                        })
                        .create();
                mPopupWindow.showLeftOf(view);
            } else if (view.getId() == R.id.tv_comment_reply) {
                writeComment(item);
            } else if (view.getId() == R.id.mSupportNum) {//like
                // Likes are counted locally right away: the item is marked liked, its count goes
                // up by one and the row is redrawn without waiting for the presenter. A second tap
                // only shows a toast.
                if (!mAdapter.getItem(position).isSupport()) {
                    ReqComments reqComments = new ReqComments(type);
                    reqComments.setCommentid(item.getCid());
                    reqComments.setConnid(connid);
                    reqComments.setNewsid(newsid);
                    reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                    mPresenter.likeComment(reqComments);
                    mAdapter.getItem(position).setSupport(true);
                    mAdapter.getItem(position).setSupport(item.getSupport() + 1);
                    mAdapter.notifyItemChanged(position);
                } else {
                    showToastTips("您已经点过赞了", true);
                }
            } else if (view.getId() == R.id.lv_total_double_deck) {//more reply
                // Opens the full reply thread in a bottom sheet, which receives the same ids, type
                // and report reasons.
                BaseBottomSheetDialogFragment baseBottomSheetDialogFragment = new BaseBottomSheetDialogFragment(item, connid, newsid, type, mPresenter.getReportReasons());
                baseBottomSheetDialogFragment.show(getSupportFragmentManager(), getLocalClassName());
            }
        });


        mRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadingMore() {

            }

            @Override
            public void onRefreshing() {
                index = 1;
                mPresenter.loadHotComments();
            }
        });
        // Creating the presenter with this view is expected to lead to setPresenter, which starts
        // the first load.
        new CommentPresenter(this, connid, type);
    }

    /**
     * Static entry points that let code outside the instance reach its private members.
     */
    public static void commitReportFor(CommentListActivity activity, GetCommentListResult body, String content) {
        activity.commitReport(body, content);
    }

    public static void reportCommentFor(CommentListActivity activity, GetCommentListResult body) {
        activity.reportComment(body);
    }

    public static void writeCommentFor(CommentListActivity activity, GetCommentListResult body) {
        activity.writeComment(body);
    }

    public static CommentContract.CommentPresenter getCommentPresenter(CommentListActivity activity) {
        return activity.mPresenter;
    }

    public static CommentAdapter getCommentAdapter(CommentListActivity activity) {
        return activity.mAdapter;
    }

    public static void setForWriteComment(CommentListActivity activity, GetCommentListResult item) {
        // Replaces the pending local comment; onBackPressed then also reports RESULT_OK.
        activity.forWriteComment = item;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_activity_comment_list;
    }

    @Override
    public View getStatueLayout(int layoutType) {
        return null;
    }

    @Override
    public void setPresenter(CommentContract.CommentPresenter presenter) {
        mPresenter = presenter;
        // The first load starts here, as soon as the presenter is attached.
        mPresenter.onRefresh();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK tells the caller that the user started posting or replying, so it may refresh
        // its comment count.
        if (forWriteComment != null) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // No position is itself a header; every item maps to its own header position, and the team
        // methods decide where headers appear.
        return false;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        return itemPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.news_layout_comment_stick_head;
    }

    @Override
    public void bindHeaderData(View headerView, int headerPosition) {
        TextView tv = headerView.findViewById(R.id.mTipsView);
        // Hot and ordinary items choose different branches here, based on whether the position is
        // below hotTotal.
        tv.setText(hotTotal > 0 && headerPosition < hotTotal ? "" : "");
    }

    @Override
    public boolean isTeamFirst(int position) {
        // Groups start at the first hot item and at the first ordinary item. With hotTotal 0 both
        // checks point to position 0.
        return position == 0 || position == hotTotal;
    }

    @Override
    public boolean isTeamLast(int position) {
        // Only the last hot item closes a group. For example, with hotTotal 3 that is position 2.
        return position + 1 == hotTotal;
    }

    @Override
    public void onStickHeadViewClick() {

    }

    @Override
    public void removeCommentItem(int position) {
        // For the top item, the list scrolls to position 0 before removal so the view stays at the
        // head.
        if (position == 0) {
            ScrollHelper.scrollToItem(0, manager, mRecyclerView);
        }
        mAdapter.remove(position);
    }
}
