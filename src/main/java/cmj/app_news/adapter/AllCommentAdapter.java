/*
 * Binds comments into list rows, each with an avatar, name, time, like count and body, plus a
 * nested list of replies shown through a CommentDoubleDeckAdapter. Tapping a reply's reply button
 * calls replyComment, which opens a WriteCommentDialog. On send it builds a request and a local
 * copy of the new reply in forWriteComment and hands both to addComment. On success that copy is
 * inserted at the head of the parent comment's replies. Tapping a reply's like button calls
 * addCommentSupport and updates that reply in place. The connid, newsid and type given to the
 * four-argument constructor go into every request.
 */
package cmj.app_news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.fragment.app.FragmentActivity;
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
import util.ImageLoader;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllCommentAdapter extends BaseQuickAdapter<GetCommentListResult, BaseViewHolder> {
    /**
     * These default to empty strings with the shorter constructors. mCommentid holds the id of the
     * reply being answered and keeps its value between replyComment calls.
     */
    String mConnid = "", mNewsid = "", mCommentid;
    /**
     * Passed to every ReqComments this adapter builds.
     */
    private int mType;
    FragmentActivity mFragmentActivity;
    /**
     * Reused across replyComment calls, and cleared in addComment after a successful post.
     */
    private WriteCommentDialog writeCommentDialog;
    private int size;
    /**
     * Handoff slot between replyComment, which fills it, and addComment, which reads it.
     */
    private GetCommentListResult forWriteComment;

    public AllCommentAdapter() {
        this(R.layout.news_layout_comment_list_item);
    }

    public AllCommentAdapter(String connid, String newsid, int type, FragmentActivity fragmentActivity) {
        this();
        this.mConnid = connid;
        this.mNewsid = newsid;
        this.mType = type;
        this.mFragmentActivity = fragmentActivity;
    }

    public AllCommentAdapter(int layoutResId, @Nullable List<GetCommentListResult> data) {
        super(layoutResId, data);
    }

    public AllCommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GetCommentListResult item) {
        // The avatar size is read once from the dimension resource and cached. While it is not
        // positive, the lookup repeats and the other image loader is used.
        if (size <= 0) {
            size = mContext.getResources().getDimensionPixelSize(R.dimen.base_dp_30);
        }
        if (size > 0) {
            ImageLoader.loadWithPlaceholderOverride(mContext, item.getHeadimg(), helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B, size);
        } else {
            ImageLoader.loadWithPlaceholderTransform(mContext, item.getHeadimg(), helper.getView(R.id.mImageView), ImageLoader.PlaceholderType.USER_HEAD_B);
        }
        // A missing nickname falls back to "游客", and a like count of zero leaves the count text
        // empty. The checked state and the text colour both follow isSupport.
        helper.setText(R.id.mNameTV, TextUtils.isEmpty(item.getLocke()) ? "游客" : item.getLocke()).setText(R.id.mTimeTV, DateUtils2.getTimeAgoDate(item.getAddtime()))
                .setText(R.id.mSupportNum, item.getSupport() > 0 ? String.valueOf(item.getSupport()) : "")
                .setText(R.id.mCommentTV, item.getBodys())
                .setChecked(R.id.mSupportNum, item.isSupport()).setTextColor(R.id.mSupportNum, item.isSupport() ? mContext.getResources().getColor(R.color.base_red_light) : mContext.getResources().getColor(R.color.base_title_lightGray))
                .addOnClickListener(R.id.mSupportNum)
                .addOnClickListener(R.id.tv_comment_reply);


        if (item.getSondata() != null && !item.getSondata().isEmpty()) {
            helper.getView(R.id.rv_double_deck).setVisibility(View.VISIBLE);
            NoScrollRecyclerView recyclerView = (NoScrollRecyclerView) helper.getView(R.id.nsr_double_deck);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            // A new nested adapter and layout manager are created on every bind, so the reply list
            // always reflects the current item's sondata.
            CommentDoubleDeckAdapter commentDoubleDeckAdapter = new CommentDoubleDeckAdapter();
            commentDoubleDeckAdapter.bindToRecyclerView(recyclerView);

            List<GetCommentListResult> sonData = item.getSondata();
            // The shown count is the larger of the server's hasson and the loaded list size; for
            // example, hasson 12 with 3 loaded gives 12.
            int total = item.getHasson() > sonData.size() ? item.getHasson() : sonData.size();

            // The collapse logic only applies when more than two replies are loaded. With one or
            // two, all are shown and the expand row is hidden.
            if (item.getSondata().size() > 2) {
                // Collapsed: only the first two replies are shown, and the row reads "展开全部" plus
                // the total, e.g. "展开全部12条". The tap on that row goes to whoever listens to this
                // adapter's child clicks.
                if (!item.isSpread()) {
                    helper.getView(R.id.lv_total_double_deck).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_total_double_deck)).setText("展开全部" + total + "条");
                    helper.addOnClickListener(R.id.lv_total_double_deck);

                    //取2条子评论
                    List<GetCommentListResult> child = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        child.add(sonData.get(i));
                    }
                    commentDoubleDeckAdapter.setNewData(child);
                } else {
                    // Expanded: the row stays visible only while there are more replies than pages
                    // of ten loaded. For example, total 25 with pageNum 2 gives 25 > 20, so the
                    // row stays; with pageNum 3 it hides.
                    if (total > item.getPageNum() * 10) {
                        helper.getView(R.id.lv_total_double_deck).setVisibility(View.VISIBLE);
                        ((TextView) helper.getView(R.id.tv_total_double_deck)).setText("展开全部评论");
                        helper.addOnClickListener(R.id.lv_total_double_deck);
                    } else {
                        helper.getView(R.id.lv_total_double_deck).setVisibility(View.GONE);
                    }
                    commentDoubleDeckAdapter.setNewData(sonData);
                }

            } else {
                helper.getView(R.id.lv_total_double_deck).setVisibility(View.GONE);
                commentDoubleDeckAdapter.setNewData(sonData);
            }

            // Clicks come from the nested adapter, so position indexes the reply list, while
            // helper and item belong to the parent row being bound.
            commentDoubleDeckAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    GetCommentListResult bean = (GetCommentListResult) adapter.getItem(position);
                    if (view.getId() == R.id.tv_comment_reply) {
                        // Passes the parent comment's cid as headid, the tapped reply as the
                        // target, and the parent row's position, which addComment later uses to
                        // insert the new reply.
                        replyComment(item.getCid(), bean, helper.getLayoutPosition());
                    } else if (view.getId() == R.id.mSupportNum) {
                        // A reply that is already liked only gets a toast. Otherwise the request
                        // is sent, and the reply is marked liked and counted up at once, without
                        // waiting for the response.
                        if (!commentDoubleDeckAdapter.getItem(position).isSupport()) {
                            ReqComments reqComments = new ReqComments(mType);
                            reqComments.setCommentid(commentDoubleDeckAdapter.getItem(position).getCid());
                            reqComments.setConnid(mConnid);
                            reqComments.setNewsid(mNewsid);
                            reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                            addCommentSupport(reqComments);

                            // setSupport is called twice with different argument types: first the
                            // liked flag, then the count. A count of 4 becomes 5, and that is
                            // written to the button.
                            commentDoubleDeckAdapter.getItem(position).setSupport(true);
                            commentDoubleDeckAdapter.getItem(position).setSupport(commentDoubleDeckAdapter.getItem(position).getSupport() + 1);
                            ((AppCompatCheckedTextView) view).setText(String.valueOf(commentDoubleDeckAdapter.getItem(position).getSupport()));//设置文字
                            ((AppCompatCheckedTextView) view).setChecked(true);//设置状态
                            ((AppCompatCheckedTextView) view).setTextColor(mContext.getResources().getColor(R.color.base_red_light));
                        } else {
                            ToastUtils.showErrorToast("您已经点过赞了", true);
                        }
                    }
                }
            });
        } else {
            helper.getView(R.id.rv_double_deck).setVisibility(View.GONE);

        }
    }

    /**
     * Opens the reply dialog for the comment at the given parent position. headId is the parent's
     * cid, and bean is the reply being answered, or null.
     */
    private void replyComment(String headId, GetCommentListResult bean, int position) {

        // mCommentid is only overwritten here, so a call with a null bean keeps the id from an
        // earlier call.
        if (bean != null) {
            mCommentid = bean.getCid();
        }

        // The dialog is built only once, until a successful post sets the dialog back to null.
        // The send listener is set again on every call.
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
        }
        // Empty or whitespace-only input is refused with a toast. Otherwise the user must pass
        // AppUsageHelper's login check before anything is sent.
        writeCommentDialog.setSendClickListener(editText -> {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                ToastUtils.showErrorShort("回复内容不能为空");
                return;
            }
            if (AppUsageHelper.checkLogin(mContext)) {
                GetMemberMessageResult result = BaseApplication.getInstance().getMemberMessage();
                //提交评论
                ReqComments reqComments = new ReqComments(mType);
                reqComments.setUserid(result.getUserid());
                reqComments.setConnid(mConnid);
                reqComments.setNewsid(mNewsid);
                reqComments.setHeadid(headId);
                // A replayid is only set once a target reply id is known.
                if (mCommentid != null) {
                    reqComments.setReplayid(mCommentid);
                }
                reqComments.setComment(editText.getText().toString().trim());
                // The locally built reply is what addComment inserts once the server accepts
                // the post. It is built first, and addComment keeps its own reference to it.
                forWriteComment = new GetCommentListResult();
                forWriteComment.setSupport(0);
                forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                forWriteComment.setBodys(editText.getText().toString());
                forWriteComment.setHeadimg(result.getHeadimg());
                forWriteComment.setUserid(result.getUserid());
                forWriteComment.setLocke(result.getLocke());
                if (mCommentid != null) {
                    forWriteComment.setHdlocke(bean.getLocke());
                    forWriteComment.setHduserid(bean.getUserid());
                }
                addComment(reqComments, position);
            }
        });
        // The hint is set after show, and only when there is a target reply. It names that reply's
        // author, or "游客".
        writeCommentDialog.show(mFragmentActivity.getSupportFragmentManager(), mFragmentActivity.getLocalClassName());
        if (bean != null) {
            String hint = "回复:" + (TextUtils.isEmpty(bean.getLocke()) ? "游客" : bean.getLocke()) + "";
            writeCommentDialog.setEditTextHint(hint);
        }
    }

    /**
     * 提交评论
     */
    public void addComment(ReqComments reqComments, int position) {
        // Copied to a final local at call time, so a later replyComment, which replaces
        // forWriteComment, can't change what this callback inserts.
        final GetCommentListResult newComment = forWriteComment;
        ApiClient.getApiClientInstance().addComment(reqComments, new SimpleArrayCallBack<>
                (null, new ProcessArrayCallBack() {
                    @Override
                    public void onProcessResult(ArrayList t) {

                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult result) {
                        // On success the dialog is dismissed and dropped, so the next reply starts
                        // from a new, empty dialog.
                        if (result.isSuccessRequest()) {
                            if (writeCommentDialog != null) {
                                writeCommentDialog.dismiss();
                                writeCommentDialog = null;
                            }
                            // The new reply takes its id from result.state and is put first in the
                            // parent comment's sondata. notifyDataSetChanged then rebinds every
                            // row, which rebuilds the nested list with the new reply in it.
                            newComment.setCid(String.valueOf(result.state));
                            getData().get(position).getSondata().add(0, newComment);
                            notifyDataSetChanged();
                        }
                        // Any server message is shown, whether or not the request succeeded.
                        if (result.msg != null && !result.msg.isEmpty()) {
                            ToastUtils.showErrorShort(result.msg);
                        }
                    }
                }));
    }

    /**
     * 點贊
     */
    public void addCommentSupport(ReqComments params) {
        // A null request only shows an error toast, and nothing is sent.
        if (params == null) {
            ToastUtils.showErrorToast("点赞出错", true);
            return;
        }
        ApiClient.getApiClientInstance().addSupportNewsComment(params, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList t) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Runs the base handling before showing any server message. The local like state
                // was already set by the caller and is not rolled back here.
                super.onProcessResultBean(result);
                if (result.msg != null && !result.msg.isEmpty()) {
                    ToastUtils.showErrorShort(result.msg);
                }

            }
        }));
    }

}
