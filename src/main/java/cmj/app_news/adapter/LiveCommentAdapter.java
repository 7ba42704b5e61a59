/*
 * Binds the top-level comments of a live session, each with a nested list of replies drawn by
 * LiveCommentDoubleDeckAdapter, and handles replying to and liking those nested replies. A reply
 * runs in order. First, replyComment checks login, opens the shared WriteCommentDialog and sets
 * its send listener. On send, that listener builds the request and a local GetLiveDiscussResult in
 * forWriteComment. Then addComment posts the request and, on success, inserts that local object at
 * the front of the parent's reply list. mLiveid, mCommentid, forWriteComment and
 * writeCommentDialog are the state these steps share.
 */
package cmj.app_news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import cmj.app_news.R;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqAddLiveDiscuss;
import cmj.baselibrary.data.request.ReqOperateLiveDiscuss;
import cmj.baselibrary.data.result.GetLiveDiscussResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.weight.NoScrollRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaojinzi.component.impl.Router;

import app.util.AppUsageHelper;
import app.util.DateUtils2;
import util.ImageLoader;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveCommentAdapter extends BaseQuickAdapter<GetLiveDiscussResult,BaseViewHolder> {
    /**
     * Live session id sent with each new reply; only the String constructor sets it.
     */
    String mLiveid;
    /**
     * Speakid of the reply being answered. replyComment overwrites it only when given a non-null
     * target, so otherwise it keeps its earlier value. The send listener adds reply-target fields
     * only while it is non-null.
     */
    String mCommentid;
    private GetLiveDiscussResult forWriteComment;
    /**
     * Created lazily. addComment nulls it after every response, so the next reply builds a new
     * dialog. replyComment sets its send listener again on every call.
     */
    private WriteCommentDialog writeCommentDialog;

    public LiveCommentAdapter(int layoutResId, @Nullable List<GetLiveDiscussResult> data) {
        super(layoutResId, data);
    }

    public LiveCommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Uses the live comment row layout and records the live id.
     */
    public LiveCommentAdapter(String liveId) {
        this(R.layout.news_layout_live_comment_list_item);
        mLiveid = liveId;
    }

    @Override
    public void convert(final BaseViewHolder helper, final GetLiveDiscussResult item) {
        //头像
        ImageLoader.loadWithPlaceholderTransform(mContext,item.getHeadimg(),
                (ImageView) helper.getView(R.id.mImageView),
                ImageLoader.PlaceholderType.USER_HEAD_B);
        //用户昵称
        helper.setText(R.id.mNameTV, TextUtils.isEmpty(item.getLocke())?"游客":item.getLocke());
        //评论时间
        helper.setText(R.id.mTimeTV, DateUtils2.getTimeAgoDate(item.getSpeaktime()));

        // An empty support count clears the text. Otherwise parseInt normalises the value, so
        // "007" shows as "7". Non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(item.getSupport())){
            helper.setText(R.id.mSupportNum, Integer.parseInt(item.getSupport())+"");
        }else{
            helper.setText(R.id.mSupportNum, "");
        }
        //评论内容
        helper.setText(R.id.mCommentTV, item.getSpeakcontent());

        helper.setChecked(R.id.mSupportNum, item.isBoolSupport());
        helper.setTextColor(R.id.mSupportNum, item.isBoolSupport() ? mContext.getResources().getColor(R.color.base_red_light) : mContext.getResources().getColor(R.color.base_title_lightGray));

        // A positive mid shows the head mark. mroletype 1 selects the compere image and 2 the
        // guest image, while any other role leaves whatever image the recycled view already held.
        // An empty or non-positive mid hides the mark.
        if (TextUtils.isEmpty(item.getMid()) == false && Integer.parseInt(item.getMid())> 0){
            helper.setGone(R.id.iv_live_head_mark,true);
            if(item.getMroletype() == 1){
                helper.setImageDrawable(R.id.iv_live_head_mark, mContext.getResources().getDrawable(R.drawable.img_comment_compere));
            }else if(item.getMroletype() == 2){
                helper.setImageDrawable(R.id.iv_live_head_mark, mContext.getResources().getDrawable(R.drawable.img_comment_guest));
            }
        }else{
            helper.setGone(R.id.iv_live_head_mark,false);
        }
        // Clicks on these children go to this adapter's item-child click listener; this class
        // itself handles only the nested adapter's clicks.
        helper.addOnClickListener(R.id.mMore);
        helper.addOnClickListener(R.id.mSupportNum);
        helper.addOnClickListener(R.id.tv_comment_reply);

        if (item.getSonlist() != null && !item.getSonlist().isEmpty()) {
            helper.getView(R.id.rv_double_deck).setVisibility(View.VISIBLE);
            NoScrollRecyclerView noScrollRecyclerView = helper.getView(R.id.nsr_double_deck);
            // A fresh layout manager and nested adapter are created on every bind, so nothing from
            // a recycled row's earlier item carries over.
            noScrollRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            LiveCommentDoubleDeckAdapter commentDoubleDeckAdapter = new LiveCommentDoubleDeckAdapter();
            commentDoubleDeckAdapter.bindToRecyclerView(noScrollRecyclerView);

            List<GetLiveDiscussResult> data = item.getSonlist();
            //设置点击全部
            int total = item.getHasson() > data.size() ? item.getHasson() : data.size();
            if (data.size() > 10) {
                total += data.size() - 10;
            }
            // With more than two replies, only the first two go to the nested adapter and the
            // expand row is shown and made clickable. With one or two replies, the full list is
            // shown and the expand row is gone.
            if (item.getSonlist().size() > 2) {
                helper.getView(R.id.lv_total_double_deck).setVisibility(View.VISIBLE);
                TextView textView = helper.getView(R.id.tv_total_double_deck);
                textView.setText("展开全部" + total + "条");

                helper.addOnClickListener(R.id.lv_total_double_deck);
                List<GetLiveDiscussResult> leftData = new ArrayList<>();
                for (int x = 0; x < 2; x++) {
                    leftData.add(data.get(x));
                }
                //只显示前两条数据
                commentDoubleDeckAdapter.setNewData(leftData);
            } else {
                helper.getView(R.id.lv_total_double_deck).setVisibility(View.GONE);
                commentDoubleDeckAdapter.setNewData(data);
            }

            commentDoubleDeckAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the nested adapter. helper.getLayoutPosition() is read at
                    // click time and locates the parent row that addComment later updates.
                    GetLiveDiscussResult forWrite = (GetLiveDiscussResult) adapter.getItem(position);
                    if (view.getId() == R.id.tv_comment_reply) {
                        replyComment(item.getSpeakid(), forWrite, helper.getLayoutPosition());
                    } else if (view.getId() == R.id.mSupportNum) {
                        // A like is sent only when the reply is not already liked. The local item
                        // and the tapped view change at once without waiting for the response, so
                        // support "" becomes "1" and "4" becomes "5".
                        if (!((GetLiveDiscussResult) commentDoubleDeckAdapter.getItem(position)).isBoolSupport()) {
                            ReqOperateLiveDiscuss deleteOne = new ReqOperateLiveDiscuss();
                            deleteOne.setSpeakid(((GetLiveDiscussResult) commentDoubleDeckAdapter.getItem(position)).getSpeakid());
                            deleteOne.setUserid(BaseApplication.getInstance().getLoginUserId());
                            addCommentSupport(deleteOne);
                            ((GetLiveDiscussResult) commentDoubleDeckAdapter.getItem(position)).setBoolSupport(true);
                            ((GetLiveDiscussResult) commentDoubleDeckAdapter.getItem(position)).setSupport(((TextUtils.isEmpty(((GetLiveDiscussResult) commentDoubleDeckAdapter.getItem(position)).getSupport()) ? 0 : Integer.parseInt(((GetLiveDiscussResult) commentDoubleDeckAdapter.getItem(position)).getSupport())) + 1) + "");
                            AppCompatCheckedTextView checkedTextView = (AppCompatCheckedTextView) view;
                            checkedTextView.setText(Integer.parseInt(((GetLiveDiscussResult) commentDoubleDeckAdapter.getItem(position)).getSupport())+"");
                            checkedTextView.setChecked(true);
                            checkedTextView.setTextColor(mContext.getResources().getColor(R.color.base_red_light));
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

    private void replyComment(String id, final GetLiveDiscussResult forWrite, final int position) {
        // A signed-out user is routed to the mine/login page and no dialog opens.
        if (!BaseApplication.getInstance().isLoggedIn()) {
            Router.with(mContext)
                    .host("mine")
                    .path("login")
                    .forward();
            return ;
        }
        if (forWrite != null){
            mCommentid = forWrite.getSpeakid();
        }
        // The send listener is set again on every call, so it captures this call's id, forWrite
        // and position.
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
        }
        writeCommentDialog.setSendClickListener((view) -> {
            String comment = view.getText().toString().trim();
            // Text is trimmed first, so whitespace-only input is rejected the same way as empty
            // input.
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.showErrorShort("回复内容不能为空");
                return;
            }

            // If this check fails, the listener returns without sending and without dismissing the
            // dialog.
            if(!AppUsageHelper.checkLogin(mContext)){
                return;
            }

            GetMemberMessageResult tempUserMessage = BaseApplication.getInstance().getMemberMessage();

            ReqAddLiveDiscuss req = new ReqAddLiveDiscuss();
            req.setUserid(tempUserMessage.getUserid());
            req.setLiveid(LiveCommentAdapter.this.mLiveid);
            // id is the speakid of the top-level comment, so the reply is filed under it; a
            // non-numeric id throws NumberFormatException.
            req.setHeadid(Integer.parseInt(id));
            if (mCommentid != null){
                req.setReplayid(Integer.parseInt(mCommentid));
                // The reply target is named by mid and mlocker when mid is positive, and otherwise
                // by userid and locke.
                if (TextUtils.isEmpty(forWrite.getMid()) == false && Integer.parseInt(forWrite.getMid())> 0){
                    req.setHduserid(Integer.parseInt(forWrite.getMid()));
                    req.setHdlocke(forWrite.getMlocker());
                }else{
                    req.setHduserid(Integer.parseInt(forWrite.getUserid()));
                    req.setHdlocke(forWrite.getLocke());
                }
            }
            req.setContent(view.getText().toString().trim());
            // forWriteComment is built before the request is sent, and addComment keeps
            // its own reference to it for the callback.
            //添加到集合
             forWriteComment = new GetLiveDiscussResult();
            forWriteComment.setSupport("0");
            forWriteComment.setSpeaktime(DateUtils2.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss"));
            forWriteComment.setSpeakcontent(view.getText().toString());
            forWriteComment.setHeadimg(tempUserMessage.getHeadimg());
            forWriteComment.setUserid(tempUserMessage.getUserid());
            forWriteComment.setLocke(tempUserMessage.getLocke());
            if (mCommentid != null){
                // hdlocke starts as the target's locke and is replaced by mlocker for a positive
                // mid. hdismaster and hdroletype are what LiveCommentDoubleDeckAdapter reads to
                // add a role icon after the target's name.
                forWriteComment.setHdlocke(forWrite.getLocke());
                forWriteComment.setHduserid(forWrite.getUserid());

                if (TextUtils.isEmpty(forWrite.getMid()) == false && Integer.parseInt(forWrite.getMid())> 0){
                    forWriteComment.setHdlocke(forWrite.getMlocker());
                    forWriteComment.setHdismaster(forWrite.getMid());
                    forWriteComment.setHdroletype(forWrite.getMroletype());
                }
            }
            addComment(req, position);
        });
        // The cast requires mContext to be an AppCompatActivity; the activity's local class name
        // serves as the fragment tag.
        writeCommentDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ((AppCompatActivity) mContext).getLocalClassName());
        if(forWrite != null){
            String content;
            // The hint names the target by the same mid rule as the request, falling back to "游客"
            // when the chosen name is empty.
            if (TextUtils.isEmpty(forWrite.getMid()) == false && Integer.parseInt(forWrite.getMid())> 0){
                content = "回复:" + ((TextUtils.isEmpty(forWrite.getMlocker())) ? "游客" : forWrite.getMlocker() + "");
            }else{
                content = "回复:" + ((TextUtils.isEmpty(forWrite.getLocke())) ? "游客" : forWrite.getLocke() + "");
            }
            writeCommentDialog.setEditTextHint(content);
        }
    }

    /**
     * position is the parent row's index in getData(), and that row's sonlist must be non-null
     * when the response arrives. Replies only start from rows that showed nested replies, so their
     * sonlist was non-empty at bind.
     */
    public void addComment(ReqAddLiveDiscuss addLiveDiscuss, final int position) {
        // Captured now so that a later reply replacing forWriteComment cannot change which object
        // this response inserts.
        final GetLiveDiscussResult newComment = forWriteComment;
        ApiClient.getApiClientInstance().addLiveDiscuss(addLiveDiscuss, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList list) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult tData) {
                // The dialog is closed and dropped on every response, success or not, so the next
                // reply builds a new one.
                if (writeCommentDialog != null) {
                    writeCommentDialog.dismiss();
                    writeCommentDialog = null;
                }
                if (tData.isSuccessRequest()) {
                    // The server's state value becomes the new reply's speakid. The reply is put
                    // first in the parent's list, and the whole adapter is rebound.
                    newComment.setSpeakid(String.valueOf(tData.state));
                    getData().get(position).getSonlist().add(0,newComment);
                    notifyDataSetChanged();
                }
                // Any non-empty message is shown, including on success.
                if (tData.msg != null && !tData.msg.isEmpty()) {
                    ToastUtils.showErrorShort(tData.msg);
                }
            }
        }));
    }


    /**
     * Sends a like for one reply. The caller has already updated the local count and view, so the
     * response only adds its message, if any.
     */
    public void addCommentSupport(ReqOperateLiveDiscuss operateLiveDiscuss) {
        ApiClient.getApiClientInstance().speakSupport(operateLiveDiscuss, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList list) {

            }


            @Override
            public void onProcessResultBean(BaseArrayResult tData) {
                super.onProcessResultBean(tData);
                if (tData.msg != null && !tData.msg.isEmpty()) {
                    ToastUtils.showErrorShort(tData.msg);
                }
            }
        }));
    }
}
