/*
 * Shows first-level comments with avatar, name, time, like count and up to two nested replies, and
 * handles likes and replies on those nested replies. Each bind builds a new
 * CommentDoubleDeckAdapter for the row and attaches a child-click listener. That listener either
 * opens the shared WriteCommentDialog through replyComment or likes the reply through
 * addCommentSupport. A sent reply goes to addComment, which posts it. On success, addComment
 * inserts the locally built item at the top of the parent's nested list and refreshes. The connid,
 * newsid and type given at construction are copied into every request built here.
 */
package cmj.app_news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.weight.NoScrollRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.AppUsageHelper;
import app.util.DateUtils2;
import app.util.ToastUtils;
import util.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<GetCommentListResult, BaseViewHolder> {
    /**
     * Created on the first reply and reused until a successful post sets it back to null.
     */
    private WriteCommentDialog writeCommentDialog;
    /**
     * Local item for the reply being sent, filled from the logged-in member so the new reply can
     * be shown without reloading the list.
     */
    private GetCommentListResult forWriteComment;
    /**
     * Avatar size in pixels, read from resources on the first bind.
     */
    private int size;
    /**
     * Cid of the last reply target. It is sent as the replay id and also decides whether the reply
     * gets an @ target.
     */
    String mCommentid;
    /**
     * Both stay empty strings when a constructor without connid and newsid is used.
     */
    String mConnid = "";
    String mNewsid = "";
    /**
     * Passed to the constructor of every ReqComments built here.
     */
    private int mType;

    public CommentAdapter() {
        this(R.layout.news_layout_comment_list_item);
    }

    public CommentAdapter(int layoutResId, @Nullable List<GetCommentListResult> data) {
        super(layoutResId, data);
    }

    public CommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CommentAdapter(String connid, String newsid, int type) {
        this();
        mConnid = connid;
        mNewsid = newsid;
        mType = type;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, GetCommentListResult item) {
        if (size <= 0) {
            size = mContext.getResources().getDimensionPixelSize(R.dimen.base_dp_30);
        }
        // The override branch runs whenever the dimension resolved to a positive size; the
        // transform branch runs only if it resolved to 0.
        if (size > 0) {
            ImageLoader.loadWithPlaceholderOverride(mContext, item.getHeadimg(),
                    viewHolder.getView(R.id.mImageView),
                    ImageLoader.PlaceholderType.USER_HEAD_B,
                    size);
        } else {
            ImageLoader.loadWithPlaceholderTransform(mContext, item.getHeadimg(),
                    viewHolder.getView(R.id.mImageView),
                    ImageLoader.PlaceholderType.USER_HEAD_B);
        }
        // A missing nickname falls back to the guest label.
        viewHolder.setText(R.id.mNameTV, TextUtils.isEmpty(item.getLocke()) ? "游客" : item.getLocke()  );
        viewHolder.setText(R.id.mTimeTV, DateUtils2.getTimeAgoDate(item.getAddtime()));
        // A count of 0 shows an empty label instead of "0".
        viewHolder.setText(R.id.mSupportNum, item.getSupport() > 0 ? String.valueOf(item.getSupport()) : "");
        viewHolder.setText(R.id.mCommentTV, item.getBodys());
        viewHolder.setChecked(R.id.mSupportNum, item.isSupport());
        if (item.isSupport()) {
            viewHolder.setTextColor(R.id.mSupportNum, mContext.getResources().getColor(R.color.base_red_light));
        } else {
            viewHolder.setTextColor(R.id.mSupportNum, mContext.getResources().getColor(R.color.base_title_lightGray));
        }
        // userid 小于 -100 时显示头框和标记
        String userid = item.getUserid();
        // An empty userid hides both views; otherwise the id is parsed as an int. For example,
        // "-101" shows them, while "-100" or "5" hides them.
        if (TextUtils.isEmpty(userid) || !(Integer.parseInt(userid) < -100)) {
            viewHolder.setGone(R.id.iv_head_frame, false);
            viewHolder.setGone(R.id.iv_head_mark, false);
        } else {
            viewHolder.setGone(R.id.iv_head_frame, true);
            viewHolder.setGone(R.id.iv_head_mark, true);
        }
        //一级评论更多按钮
        viewHolder.addOnClickListener(R.id.mMore);
        //一级评论点赞
        viewHolder.addOnClickListener(R.id.mSupportNum);
        //一级评论回复
        viewHolder.addOnClickListener(R.id.tv_comment_reply);

        // The nested area is shown only when sondata holds at least one reply.
        if (item.getSondata() != null && !item.getSondata().isEmpty()) {
            viewHolder.getView(R.id.rv_double_deck).setVisibility(View.VISIBLE);
            NoScrollRecyclerView recyclerView = viewHolder.getView(R.id.nsr_double_deck);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                    LinearLayoutManager.VERTICAL,
                    false));

            // A new nested adapter is made on every bind, so the listener below always refers to
            // this row's item and holder.
            final CommentDoubleDeckAdapter doubleDeckAdapter = new CommentDoubleDeckAdapter();
            doubleDeckAdapter.bindToRecyclerView(recyclerView);
            //超过2条时只显示前2条
            List<GetCommentListResult> commentList = item.getSondata();
            // The count shown is the larger of the server count and the loaded list. For example,
            // hasson 5 with 3 loaded shows 5, and hasson 1 with 3 loaded shows 3.
            int len = item.getHasson() > commentList.size() ? item.getHasson() : commentList.size();
            // The cut-off depends only on the loaded list. With exactly 2 loaded replies the
            // expand row stays hidden even if hasson is larger.
            if (item.getSondata().size() > 2) {

                viewHolder.getView(R.id.lv_total_double_deck).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.getView(R.id.tv_total_double_deck)).setText("展开全部" + len + "条");

                // The expand row's click goes to the outer item-child listener and is not handled
                // in this adapter.
                viewHolder.addOnClickListener(R.id.lv_total_double_deck);
                ArrayList<GetCommentListResult> data = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    data.add(commentList.get(i));
                }
                doubleDeckAdapter.setNewData(data);
            } else {
                viewHolder.getView(R.id.lv_total_double_deck).setVisibility(View.GONE);
                doubleDeckAdapter.setNewData(commentList);
            }

            doubleDeckAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
            {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter,
                                             View view,
                                             int position)
                {
                    GetCommentListResult  getCommentListResult =(GetCommentListResult) adapter.getItem(position);
                    if (view.getId() == R.id.tv_comment_reply)
                    { //回复二级评论
                        // The parent comment's cid becomes the head id and the clicked reply
                        // becomes the reply target. The parent's layout position tells addComment
                        // which row to update.
                        replyComment(item.getCid(),getCommentListResult ,viewHolder.getLayoutPosition());
                    } else if (view.getId() == R.id.mSupportNum) { //点赞二级评论

                        // A like is sent only while the reply's local isSupport flag is false. The
                        // item and the label are updated at once, without waiting for the server's
                        // answer.
                        if (!doubleDeckAdapter.getItem(position).isSupport()) {
                            ReqComments supportRequest = new ReqComments(mType);
                            supportRequest.setCommentid(doubleDeckAdapter.getItem(position).getCid());
                            supportRequest.setConnid(mConnid);
                            supportRequest.setNewsid(mNewsid);
                            supportRequest.setUserid(BaseApplication.getInstance().getLoginUserId());
                            addCommentSupport(supportRequest);
                            doubleDeckAdapter.getItem(position).setSupport(true);
                            // This overload sets the like count, here raised by one from its
                            // current value.
                            doubleDeckAdapter.getItem(position).setSupport(doubleDeckAdapter.getItem(position).getSupport() + 1);
                            // The clicked view is the reply row's like label, so it is updated
                            // directly instead of rebinding the row.
                            AppCompatCheckedTextView checkedTextView = (AppCompatCheckedTextView) view;
                            checkedTextView.setText(String.valueOf(doubleDeckAdapter.getItem(position).getSupport()));
                            checkedTextView.setChecked(true);
                            checkedTextView.setTextColor(mContext.getResources().getColor(R.color.base_red_light));
                        } else {
                            ToastUtils.showErrorToast("您已经点过赞了", true);
                        }

                    }
                }
            } );

        } else {
            viewHolder.getView(R.id.rv_double_deck).setVisibility(View.GONE);
        }
    }

    /**
     * mCommentid is overwritten only when a reply target is given; a null target keeps the
     * previous value. The dialog is built only when none exists. Its send listener is set again on
     * every call with that call's headID, target and position.
     */
    private void replyComment(String headID,final GetCommentListResult commentListResult, final int layoutPosition) {
        if(commentListResult!=null){
            mCommentid =  commentListResult.getCid();
        }
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
        }
        // The listener is replaced on each call, so it captures this call's headID, target and
        // position.
        writeCommentDialog.setSendClickListener(comment -> {
            // Whitespace-only text is rejected before any login check or request.
            if (TextUtils.isEmpty(comment.getText().toString().trim())) {
                ToastUtils.showErrorShort("回复内容不能为空");
                return;
            }
            // If checkLogin returns false, nothing is built or sent.
            if (AppUsageHelper.checkLogin(mContext)) {
                GetMemberMessageResult user = BaseApplication.getInstance().getMemberMessage();
                ReqComments reqComments = new ReqComments(mType);
                reqComments.setUserid(user.getUserid());
                reqComments.setConnid(mConnid);
                reqComments.setNewsid(mNewsid);
                reqComments.setHeadid(headID);
                // The replay id is set only when a reply target has been recorded.
                if(mCommentid !=null){
                    reqComments.setReplayid(mCommentid);
                }
                reqComments.setComment(comment.getText().toString().trim());
                // forWriteComment is assigned before the request is started, and addComment
                // keeps its own reference to it for the success callback.
                forWriteComment = new GetCommentListResult();
                forWriteComment.setSupport(0);
                // The local item is stamped with the current time so the nested row can show its
                // time-ago label.
                forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                // The local item keeps the untrimmed text, while the request carries the trimmed
                // text.
                forWriteComment.setBodys(comment.getText().toString());
                forWriteComment.setHeadimg(user.getHeadimg());
                forWriteComment.setUserid(user.getUserid());
                forWriteComment.setLocke(user.getLocke());
                // With a reply target, its nickname and userid become the @ target that
                // CommentDoubleDeckAdapter renders after the author name.
                if(mCommentid !=null){
                    forWriteComment.setHdlocke(commentListResult.getLocke());
                    forWriteComment.setHduserid(commentListResult.getUserid());
                }
                addComment(reqComments, layoutPosition);

            }
        });

        // The adapter's context must be an AppCompatActivity, and its local class name is used as
        // the dialog tag.
        writeCommentDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(),
                ((AppCompatActivity) mContext).getLocalClassName());
        if(commentListResult!=null){
            // The hint is set after show and names the target, falling back to the guest label.
            writeCommentDialog.setEditTextHint("回复:"+(TextUtils.isEmpty(commentListResult.getLocke()) ? "游客" : commentListResult.getLocke())+"");
        }
    }

    public void addComment(ReqComments reqComments, final int layoutPosition) {
        // Captured before the request, so a later reply that replaces forWriteComment does not
        // change the item this callback inserts.
        final GetCommentListResult newComment = forWriteComment;
        ApiClient.getApiClientInstance().addComment(reqComments, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                if (baseArrayResult.isSuccessRequest()) {
                    // Dismissing and clearing the dialog makes the next reply create a new one.
                    if (writeCommentDialog != null) {
                        writeCommentDialog.dismiss();
                        writeCommentDialog = null;
                    }
                    //这里添加二级评论刷新数据的时候 添加评论
                    newComment.setCid(String.valueOf(baseArrayResult.state));
                    // The reply goes to index 0, so after the refresh it is among the first two
                    // shown by convert. The parent's sondata is non-null because replies only
                    // start from a nested list, which exists only when sondata is non-empty.
                    getData().get(layoutPosition).getSondata().add(0, newComment);
                    notifyDataSetChanged();
                }
                // Any non-empty server message is shown, whether or not the request succeeded.
                if(baseArrayResult.msg!=null&&!baseArrayResult.msg.isEmpty()){
                    ToastUtils.showErrorShort(baseArrayResult.msg);
                }
            }
        }));
    }

    public void addCommentSupport(ReqComments reqComments) {
        // A null request shows an error toast and sends nothing.
        if (reqComments == null) {
            ToastUtils.showErrorToast("点赞出错", true);
            return;
        }
        ApiClient.getApiClientInstance().addSupportNewsComment(reqComments, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseArrayResult) {
                // Unlike addComment, the base handling runs first here. The like itself was
                // already applied locally by the caller.
                super.onProcessResultBean(baseArrayResult);
                if(baseArrayResult.msg!=null&&!baseArrayResult.msg.isEmpty()){
                    ToastUtils.showErrorShort(baseArrayResult.msg);
                }
            }
        }));
    }
}
