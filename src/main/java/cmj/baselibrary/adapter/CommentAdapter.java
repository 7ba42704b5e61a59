/*
 * Shows comments with avatar, name, relative time, like count and up to two nested replies, and
 * posts replies and likes to the server. For every row that has replies, convert builds a
 * CommentDoubleDeckAdapter; a click on a child view of a reply either opens the reply dialog
 * through replyComment or likes that reply through addCommentSupport. replyComment keeps one
 * WriteCommentDialog and, on send, builds both the request and a local copy in forWriteComment.
 * addComment posts the request and, on success, puts the copy at the head of the parent's sondata
 * and redraws. The mConnid, mNewsid and mType values set by the three-argument constructor go into
 * every request.
 */
package cmj.baselibrary.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmj.baselibrary.R;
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
import util.ImageLoader;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<GetCommentListResult, BaseViewHolder> {
    /**
     * The ids default to empty strings, so adapters created through the other constructors send
     * empty ids. mCommentid holds the cid of the comment being answered; replyComment sets it only
     * when given a non-null comment.
     */
    String mConnid = "";
    String mNewsid = "";
    String mCommentid;


    private GetCommentListResult forWriteComment;
    /**
     * Avatar size in pixels, read from base_dp_30 on the first bind; 0 means it has not been read
     * yet.
     */
    private int size;
    /**
     * Passed to every ReqComments constructor, for both replies and likes.
     */
    private int mType;


    public CommentAdapter() {
        this(R.layout.news_layout_comment_list_item);
    }

    public CommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CommentAdapter(int layoutResId, @Nullable List<GetCommentListResult> data) {
        super(layoutResId, data);
    }

    public CommentAdapter(String connid, String newsid, int type) {
        this();
        mConnid = connid;
        mNewsid = newsid;
        mType = type;
    }

    @Override
    public void convert(BaseViewHolder helper, final GetCommentListResult item) {
        //头像
        if (size <= 0) {
            size = mContext.getResources().getDimensionPixelSize(R.dimen.base_dp_30);
        }
        // The placeholder-override load runs only when the dimension resolved to a positive size;
        // otherwise the avatar loads without a size.
        if (size > 0) {
            ImageLoader.loadWithPlaceholderOverride(
                    mContext,
                    item.getHeadimg(),
                    (ImageView) helper.getView(R.id.mImageView),
                    ImageLoader.PlaceholderType.USER_HEAD_B,
                    size);
        } else {
            ImageLoader.loadWithPlaceholderTransform(
                    mContext,
                    item.getHeadimg(),
                    (ImageView) helper.getView(R.id.mImageView),
                    ImageLoader.PlaceholderType.USER_HEAD_B);
        }
        //用户昵称
        helper.setText(R.id.mNameTV, TextUtils.isEmpty(item.getLocke()) ? "游客" : item.getLocke());
        //评论时间
        helper.setText(R.id.mTimeTV, DateUtils2.getTimeAgoDate(item.getAddtime()));
        // A like count of zero or less shows an empty label instead of "0".
        helper.setText(R.id.mSupportNum, item.getSupport() > 0 ? String.valueOf(item.getSupport()) : "");
        //评论内容
        helper.setText(R.id.mCommentTV, item.getBodys());

        // The checked state and colour are set on every bind, so a recycled row never keeps the
        // like look of another comment.
        helper.setChecked(R.id.mSupportNum, item.isSupport());
        helper.setTextColor(R.id.mSupportNum,
                item.isSupport() ?
                        mContext.getResources().getColor(R.color.base_red_light) :
                        mContext.getResources().getColor(R.color.base_title_lightGray));
        // These top-level clicks are only registered here; handling them falls to whichever
        // item-child click listener the adapter's owner sets.
        helper.addOnClickListener(R.id.mMore);
        helper.addOnClickListener(R.id.mSupportNum);
        //回复评论
        helper.addOnClickListener(R.id.tv_comment_reply);

        // A null or empty sondata hides the whole nested-reply block.
        if (item.getSondata() == null || item.getSondata().isEmpty()) {
            //二级留言 雙層
            helper.getView(R.id.rv_double_deck).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.rv_double_deck).setVisibility(View.VISIBLE);
            NoScrollRecyclerView nsRecyclerView = (NoScrollRecyclerView) helper.getView(R.id.nsr_double_deck);
            // Each bind creates a new layout manager and a new nested adapter for this row's
            // replies.
            nsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            CommentDoubleDeckAdapter commentDoubleDeckAdapter = new CommentDoubleDeckAdapter();
            commentDoubleDeckAdapter.bindToRecyclerView(nsRecyclerView);
            final List<GetCommentListResult> sondata = item.getSondata();
            // Example: hasson 7 with 3 replies loaded gives "展开全部7条", while hasson 0 with 3 loaded
            // gives 3.
            int allLength = item.getHasson() > sondata.size() ? item.getHasson() : sondata.size();
            // With more than two replies, only the first two are shown and the expand bar is made
            // visible and clickable. With two or fewer, all replies are shown and the bar is
            // hidden.
            if (item.getSondata().size() > 2) {
                helper.getView(R.id.lv_total_double_deck).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_total_double_deck)).setText("展开全部" + allLength + "条");
                helper.addOnClickListener(R.id.lv_total_double_deck);
                List<GetCommentListResult> list = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    list.add(sondata.get(i));
                }
                commentDoubleDeckAdapter.setNewData(list);
            } else {
                helper.getView(R.id.lv_total_double_deck).setVisibility(View.GONE);
                commentDoubleDeckAdapter.setNewData(sondata);
            }
            commentDoubleDeckAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    GetCommentListResult reply = (GetCommentListResult) adapter.getItem(position);
                    if (view.getId() == R.id.tv_comment_reply) {
                        // The parent's cid becomes headid, and the parent row's layout position
                        // tells addComment which sondata list receives the new reply.
                        replyComment(item.getCid(), reply, helper.getLayoutPosition());
                    } else if (view.getId() == R.id.mSupportNum) {
                        // A like is sent only for a reply not yet liked. The item and the view are
                        // updated at once, without waiting for the response.
                        if (!commentDoubleDeckAdapter.getItem(position).isSupport()){   //点赞操作
                            ReqComments reqComments = new ReqComments(mType);
                            reqComments.setCommentid(commentDoubleDeckAdapter.getItem(position).getCid());
                            reqComments.setConnid(mConnid);
                            reqComments.setNewsid(mNewsid);
                            reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                            addCommentSupport(reqComments);
                            commentDoubleDeckAdapter.getItem(position).setSupport(true);
                            // After the boolean flag is set, the int overload raises the count;
                            // for example, 3 becomes 4 and the label shows "4".
                            commentDoubleDeckAdapter.getItem(position).setSupport(commentDoubleDeckAdapter.getItem(position).getSupport() + 1);
                            ((AppCompatCheckedTextView) view).setText(String.valueOf(commentDoubleDeckAdapter.getItem(position).getSupport()));
                            ((AppCompatCheckedTextView) view).setChecked(true);
                            ((AppCompatCheckedTextView) view).setTextColor(mContext.getResources().getColor(R.color.base_red_light));
                        } else {
                            // A reply already liked only shows a toast, and no request is sent.
                            ToastUtils.showErrorToast("您已经点过赞了", true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Set to null by addComment after a successful reply, so the next call to replyComment builds
     * a new dialog.
     */
    private WriteCommentDialog writeCommentDialog;

    /**
     * headid is the parent comment's cid.
     */
    private void replyComment(String headid, GetCommentListResult data, int position) {
        if (data != null) {
            mCommentid = data.getCid();
        }
        if (writeCommentDialog == null) {
            // The dialog is made once and kept until a reply succeeds. Its send listener is set
            // again on every call with that call's headid, data and position.
            writeCommentDialog = new WriteCommentDialog();
        }
        //对Dialog设置点击监听
        writeCommentDialog.setSendClickListener(editText -> {
            // Text that is blank after trimming shows a toast and leaves the dialog open.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                ToastUtils.showErrorShort("回复内容不能为空");
                return;
            }
            // When AppUsageHelper.checkLogin returns false, nothing is sent.
            if (AppUsageHelper.checkLogin(mContext)) {
                GetMemberMessageResult user = BaseApplication.getInstance().getMemberMessage();
                //标记为回复评论的评论
                ReqComments reqComments = new ReqComments(mType);
                reqComments.setUserid(user.getUserid());
                reqComments.setConnid(mConnid);
                reqComments.setNewsid(mNewsid);
                reqComments.setHeadid(headid);
                // replayid is set only when mCommentid holds a cid.
                if (mCommentid != null) {
                    reqComments.setReplayid(mCommentid);
                }
                reqComments.setComment(editText.getText().toString().trim());
                // forWriteComment is filled before the request is sent, and addComment keeps
                // its own reference to it for the response handler.
                forWriteComment = new GetCommentListResult();
                forWriteComment.setSupport(0);
                forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                // The local copy keeps the untrimmed text, while the request carries the trimmed
                // text.
                forWriteComment.setBodys(editText.getText().toString());
                forWriteComment.setHeadimg(user.getHeadimg());
                forWriteComment.setUserid(user.getUserid());
                forWriteComment.setLocke(user.getLocke());
                if (mCommentid != null) {
                    // The replied-to user's name and id are copied from data, so the local copy
                    // can show whom it answers.
                    forWriteComment.setHdlocke(data.getLocke());
                    forWriteComment.setHduserid(data.getUserid());
                }
                addComment(reqComments, position);
            }
        });
        // The adapter's context must be an AppCompatActivity for these casts to succeed. The hint
        // is set after show, and only when a target comment was given.
        writeCommentDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ((AppCompatActivity) mContext).getLocalClassName());
        if (data != null) {
            writeCommentDialog.setEditTextHint("回复:" + (TextUtils.isEmpty(data.getLocke()) ? "游客" : data.getLocke()) + "");
        }
    }

    //添加评论
    public void addComment(ReqComments reqComments, int position) {
        final GetCommentListResult newComment = forWriteComment;
        ApiClient.getApiClientInstance().addComment(reqComments,
                new SimpleArrayCallBack<>(
                        null, new ProcessArrayCallBack() {
                    @Override
                    public void onProcessResult(ArrayList list) {

                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult onlyData) {
                        // On success the dialog is dismissed and discarded, and the server's state
                        // value becomes the new reply's cid. The reply goes to index 0 of the
                        // parent's sondata, so after notifyDataSetChanged rebinds the rows it
                        // appears first among the two visible replies.
                        if (onlyData.isSuccessRequest()) {
                            if (writeCommentDialog != null) {
                                writeCommentDialog.dismiss();
                                writeCommentDialog = null;
                            }
                            newComment.setCid(String.valueOf(onlyData.state));
                            getData().get(position).getSondata().add(0, newComment);
                            notifyDataSetChanged();
                        }
                        // Any non-empty server message is shown, whether or not the request
                        // succeeded.
                        String msg = onlyData.msg;
                        if (msg != null && !msg.isEmpty()) {
                            ToastUtils.showErrorShort(onlyData.msg);
                        }

                    }
                }
                )

        );

    }

    /**
     * 点赞操作
     */
    public void addCommentSupport(ReqComments reqComments) {
        // A null request shows an error toast, and nothing is sent.
        if (reqComments == null) {
            ToastUtils.showErrorToast("点赞出错", true);
            return;
        }
        ApiClient.getApiClientInstance().addSupportNewsComment(
                reqComments,
                new SimpleArrayCallBack<>(
                        null,
                        new ProcessArrayCallBack() {
                            @Override
                            public void onProcessResult(ArrayList list) {
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult arrayBean) {
                                // This handler changes no item state; the like count and checked
                                // look were already updated in convert when the request was sent.
                                super.onProcessResultBean(arrayBean);
                                String msg = arrayBean.msg;
                                if (msg != null && !msg.isEmpty()) {
                                    ToastUtils.showErrorShort(arrayBean.msg);
                                }
                            }
                        }
                )
        );
    }
}
