/*
 * Shows one live-discussion comment and its replies in a bottom sheet that opens expanded, with
 * its height set to the display height minus a top offset. The arguments carry the head comment
 * and the live id. onCreateView builds a list of the head comment, a divider row and up to ten
 * replies, and loadMore fetches further pages of ten. Row taps open a copy/reply popup, start a
 * reply or send a like. A reply goes through a reused WriteCommentDialog whose send action builds
 * both a request and a local row; addComment posts them and, on success, inserts the row below the
 * divider and broadcasts it.
 */
package cmj.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.popup.ActionPopup;

import cmj.baselibrary.R;
import cmj.baselibrary.adapter.CommentLiveAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqAddLiveDiscuss;
import cmj.baselibrary.data.request.ReqOperateLiveDiscuss;
import cmj.baselibrary.data.result.GetLiveDiscussResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.xiaojinzi.component.impl.Router;

import app.util.AppUsageHelper;
import app.util.DateUtils2;
import app.util.DeviceUtils;
import app.util.InputHelper;
import app.util.ToastUtils;

import widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Height in pixels taken off the display height by getHeight; onStart sets it to 117dp before
     * the sheet is sized.
     */
    private int topOffset = 0;
    /**
     * Set in onStart only when the sheet container is found, so it stays null before that.
     */
    private BottomSheetBehavior<FrameLayout> behavior;

    CommentLiveAdapter mAdapter;

    RecyclerView mRvCommentList;
    ImageView mIvClose;
    TextView mSendTV;

    /**
     * Head comment of the thread; its speakid becomes mHeadId, which later serves as both the
     * reply headid and the paging key.
     */
    GetLiveDiscussResult mGetLiveDiscussResult;
    Context mContext;
    String mLiveId;
    private String mHeadId;

    /**
     * Starts at 1 because initData already shows the first replies from sonlist; loadMore
     * increments before requesting, so its first call asks for page 2.
     */
    private int mPage = 1;
    private int size;

    /**
     * Stores both values in the arguments bundle rather than in fields, so onCreate sets the
     * fields the same way whichever constructor ran.
     */
    public LiveBottomSheetDialogFragment(GetLiveDiscussResult mGetLiveDiscussResult, String mLiveId) {
        Bundle args = new Bundle();
        args.putSerializable("discuss", mGetLiveDiscussResult);
        args.putString("liveid", mLiveId);
        setArguments(args);
    }

    /** The framework rebuilds the sheet with this one; onCreate reads the values from the arguments. */
    public LiveBottomSheetDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no bundle was set, so a sheet built
        // without arguments fails here.
        Bundle args = requireArguments();
        mGetLiveDiscussResult = (GetLiveDiscussResult) args.getSerializable("discuss");
        mLiveId = args.getString("liveid");
    }

    /**
     * 设置其实偏移量
     *
     * @param topOffset
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept for later use by initData, replyComment and onStart, which all read mContext rather
        // than calling getContext.
        mContext = getContext();
        if (getContext() != null) {
            // Uses the transparent sheet style; without a context the default dialog from the
            // superclass is returned.
            return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_bottom_sheet_dialog_comment, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * 设置弹框高度
     */
    private int getHeight() {
        // Fallback used as is when there is no context or window manager.
        int height = 1920;
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (wm != null) {
                wm.getDefaultDisplay().getSize(point);
                // With a 2340 px tall display and a topOffset of 351 px, the sheet gets 1989 px.
                height = point.y - getTopOffset();
            }
        }
        return height;
    }

    /**
     * Must run before initData, which reads mRvCommentList and mSendTV.
     */
    public void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_bottom_sheet_comment_close);
        mRvCommentList = view.findViewById(R.id.rv_bottom_sheet_comment_list);
        mSendTV = view.findViewById(R.id.mSendTV);
    }

    /**
     * With no head comment, or a head comment with an empty sonlist, nothing is set up: the list
     * gets no adapter, mAdapter stays null and the send button gets no listener.
     */
    public void initData() {
        if (mGetLiveDiscussResult != null) {
            mHeadId = mGetLiveDiscussResult.getSpeakid();
            if (!mGetLiveDiscussResult.getSonlist().isEmpty()) {
                List<GetLiveDiscussResult> commentList = new ArrayList<>();
                commentList.add(mGetLiveDiscussResult);
                // Placeholder item whose locke, content and speakid all hold the same text. It
                // sits at index 1, so the head comment is at 0 and replies start at 2.
                GetLiveDiscussResult dividerRow = new GetLiveDiscussResult();
                dividerRow.setLocke("全部回复");
                dividerRow.setSpeakcontent("全部回复");
                dividerRow.setSpeakid("全部回复");
                commentList.add(dividerRow);
                // Only the first ten replies are shown here, matching the page size of 10 used by
                // loadMore; with 14 replies the list holds 12 rows.
                if (mGetLiveDiscussResult.getSonlist().size() > 10) {
                    commentList.addAll(mGetLiveDiscussResult.getSonlist().subList(0, 10));
                } else {
                    commentList.addAll(mGetLiveDiscussResult.getSonlist());
                }
                mRvCommentList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                mAdapter = new CommentLiveAdapter(mLiveId);
                mAdapter.setLoadMoreView(new CustomLoadMoreView());
                mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                mRvCommentList.setAdapter(mAdapter);
                // Registered with the RecyclerView so the adapter calls loadMore when the user
                // scrolls to the end.
                mAdapter.setOnLoadMoreListener(this::loadMore, mRvCommentList);
                mAdapter.setNewData(commentList);
                mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                        // Both the popup and the like handling read the row again through
                        // mAdapter.getItem(position) rather than through this captured item.
                        final GetLiveDiscussResult item = (GetLiveDiscussResult) adapter.getItem(position);
                        if (item == null) {
                            return;
                        }
                        if (view.getId() == R.id.mMore) {
                            // Two-button popup anchored to the left of the tapped view: the first
                            // button copies the row's text and the second replies to the row. Each
                            // button dismisses the popup first.
                            mPopupWindow = new ActionPopup.Builder(mContext, item.getUserid(), true)
                                    .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .setLayout(R.layout.base_two_btn_popup)
                                    .setOnViewClickListener(new ActionPopup.OnViewClickListener() {
                                        @Override
                                        public void onViewClick(View view) {
                                            if (view.getId() == R.id.rv_popup_btn_1) {
                                                mPopupWindow.dismiss();
                                                InputHelper.copyToClipboard(mAdapter.getItem(position).getSpeakcontent(), mContext);
                                            } else if (view.getId() == R.id.rv_popup_btn_2) {
                                                mPopupWindow.dismiss();
                                                replyComment(item, position);
                                            }
                                        }
                                    })
                                    .create();
                            mPopupWindow.showLeftOf(view);
                        } else if (view.getId() == R.id.tv_comment_reply) {
                            replyComment(item, position);
                        } else if (view.getId() == R.id.mSupportNum) {
                            // A row can be liked once, going by its local flag. The flag and the
                            // count are set right after the request is sent, whatever the server
                            // later answers.
                            if (!mAdapter.getItem(position).isBoolSupport()) {
                                ReqOperateLiveDiscuss reqAddSpeakSupport = new ReqOperateLiveDiscuss();
                                reqAddSpeakSupport.setSpeakid(mAdapter.getItem(position).getSpeakid());
                                reqAddSpeakSupport.setUserid(BaseApplication.getInstance().getLoginUserId());
                                addCommentSupport(reqAddSpeakSupport);
                                mAdapter.getItem(position).setBoolSupport(true);
                                // A null or empty count counts as 0, so "4" becomes "5". The row
                                // is updated at once, without waiting for the server reply.
                                mAdapter.getItem(position).setSupport(Integer.parseInt(TextUtils.isEmpty(mAdapter.getItem(position).getSupport()) ? "0" : mAdapter.getItem(position).getSupport()) + 1 + "");
                                // The tapped mSupportNum child is cast to
                                // AppCompatCheckedTextView, so it must be that type or a
                                // ClassCastException is thrown.
                                AppCompatCheckedTextView appCompatCheckedTextView = (AppCompatCheckedTextView) view;
                                appCompatCheckedTextView.setText(Integer.parseInt(mAdapter.getItem(position).getSupport()) + "");
                                appCompatCheckedTextView.setChecked(true);
                                appCompatCheckedTextView.setTextColor(mContext.getResources().getColor(R.color.base_red_light));
                            } else {
                                ToastUtils.showErrorToast("您已经点过赞了", true);
                            }
                        }
                    }
                });

                // Replies to row 0, the head comment. Position 0 makes the send action leave out
                // replayid and the hd fields.
                mSendTV.setOnClickListener(v -> replyComment(mAdapter.getItem(0), 0));
                //列表可向上滚动时才禁止父布局拦截触摸事件
                mRvCommentList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // canScrollVertically(-1) is false when the list is at its top, so the
                        // bottom sheet may take the drag. Returning false lets the list handle the
                        // event as usual.
                        if (!mRvCommentList.canScrollVertically(-1)) {
                            mRvCommentList.requestDisallowInterceptTouchEvent(false);
                        } else {
                            mRvCommentList.requestDisallowInterceptTouchEvent(true);
                        }
                        return false;
                    }
                });
                if (DeviceUtils.hasNavigationBar(getActivity())) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSendTV.getLayoutParams();
                    int navBarHeight = DeviceUtils.getNavBarHeight(getActivity());
                    // The expression reduces to 10dp whatever the bar height: with a 130 px bar
                    // and 10dp = 30 px, 130 - (130 - 30) = 30.
                    layoutParams.bottomMargin = navBarHeight - (navBarHeight - DeviceUtils.dp2px(mContext, 10f));
                    mSendTV.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Holds the latest popup so its own click listener can dismiss it.
     */
    private ActionPopup mPopupWindow;
    private WriteCommentDialog writeCommentDialog;

    /**
     * A logged-out user is routed to the login page and nothing else happens. A null comment
     * leaves mCommentid at its previous value.
     */
    private void replyComment(final GetLiveDiscussResult comment, final int position) {
        if (!BaseApplication.getInstance().isLoggedIn()) {
            if (getActivity() != null) {
                Router.with(getActivity())
                        .host("mine")
                        .path("login")
                        .forward();
            }
            return;
        }
        if (comment != null) {
            mCommentid = comment.getSpeakid();
        }
        // The dialog is reused until addComment's result clears it. Each call sets a fresh
        // listener for the current target.
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
        }
        // The listener captures the comment and position of this call, replacing the one set by
        // any earlier call on the reused dialog.
        writeCommentDialog.setSendClickListener(editText -> {
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        ToastUtils.showErrorShort("回复内容不能为空");
                        return;
                    }
                    if (AppUsageHelper.checkLogin(mContext)) {
                        GetMemberMessageResult result = BaseApplication.getInstance().getMemberMessage();
                        ReqAddLiveDiscuss reqAddNewsSpeak = new ReqAddLiveDiscuss();
                        reqAddNewsSpeak.setUserid(result.getUserid());
                        reqAddNewsSpeak.setLiveid(mLiveId);
                        // Every reply carries the head id, so mHeadId must be numeric;
                        // Integer.parseInt throws NumberFormatException otherwise.
                        reqAddNewsSpeak.setHeadid(Integer.parseInt(mHeadId));
                        // Position 0 means a reply to the head comment, which has no reply target.
                        // Otherwise the target user is the admin (mid) when mid is above 0, and
                        // the commenter otherwise.
                        if (mCommentid != null && position != 0) {
                            reqAddNewsSpeak.setReplayid(Integer.parseInt(mCommentid));
                            if (!TextUtils.isEmpty(comment.getMid()) && Integer.parseInt(comment.getMid()) > 0) {//回复对象是管理员
                                reqAddNewsSpeak.setHduserid(Integer.parseInt(comment.getMid()));
                                reqAddNewsSpeak.setHdlocke(comment.getMlocker());
                            } else {//回复对象是评论者
                                reqAddNewsSpeak.setHduserid(Integer.parseInt(comment.getUserid()));
                                reqAddNewsSpeak.setHdlocke(comment.getLocke());
                            }
                        }
                        // The request gets trimmed text, while the local row at speakcontent keeps
                        // the text exactly as typed.
                        reqAddNewsSpeak.setContent(editText.getText().toString().trim());

                        // Filled in on every send before the request goes out. addComment
                        // keeps its own reference to it for the result.
                        forWriteComment = new GetLiveDiscussResult();
                        forWriteComment.setSupport("0");
                        forWriteComment.setSpeaktime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        forWriteComment.setSpeakcontent(editText.getText().toString());
                        forWriteComment.setHeadimg(result.getHeadimg());
                        forWriteComment.setUserid(result.getUserid());
                        forWriteComment.setLocke(result.getLocke());
                        // The local row first copies the target's locke and userid, then replaces
                        // the name with mlocker and adds master and role fields when the target is
                        // an admin.
                        if (mCommentid != null && position != 0) {
                            forWriteComment.setHdlocke(comment.getLocke());
                            forWriteComment.setHduserid(comment.getUserid());
                            if (!TextUtils.isEmpty(comment.getMid()) && Integer.parseInt(comment.getMid()) > 0) {
                                forWriteComment.setHdlocke(comment.getMlocker());
                                forWriteComment.setHdismaster(comment.getMid());
                                forWriteComment.setHdroletype(comment.getMroletype());
                            }
                        }
                        addComment(reqAddNewsSpeak, position);
                    }
                }
        );
        // mContext must be an AppCompatActivity, since its fragment manager hosts the dialog; the
        // activity class name serves as the tag.
        writeCommentDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ((AppCompatActivity) mContext).getLocalClassName());
        if (comment != null) {
            String reply;
            // Hint shows the target's name, the admin name when mid is above 0, with a fixed
            // fallback when the name is empty.
            if (!TextUtils.isEmpty(comment.getMid()) && Integer.parseInt(comment.getMid()) > 0) {
                reply = "回复:" + (TextUtils.isEmpty(comment.getMlocker()) ? "游客" : comment.getMlocker()) + "";
            } else {
                reply = "回复:" + (TextUtils.isEmpty(comment.getLocke()) ? "游客" : comment.getLocke()) + "";
            }
            writeCommentDialog.setEditTextHint(reply);
        }
    }

    /**
     * Last local row built by the send action; it is read only by addComment.
     */
    private GetLiveDiscussResult forWriteComment;

    /**
     * speakid of the latest reply target; a null target never clears it.
     */
    String mCommentid;

    public void addComment(ReqAddLiveDiscuss reqAddLiveDiscuss, final int position) {
        // Taken at call time, so a later send that replaces forWriteComment cannot change what
        // this callback inserts.
        final GetLiveDiscussResult newComment = forWriteComment;
        ApiClient.getApiClientInstance().addLiveDiscuss(reqAddLiveDiscuss, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList resultList) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult bean) {
                // Dismissed and cleared on any response, success or not, so the next reply creates
                // a fresh dialog.
                if (writeCommentDialog != null) {
                    writeCommentDialog.dismiss();
                    writeCommentDialog = null;
                }
                if (bean.isSuccessRequest()) {
                    // The server's state value becomes the new row's speakid.
                    newComment.setSpeakid(String.valueOf(bean.state));
                    // Index 2 is just below the divider, so the newest reply shows first.
                    mAdapter.addData(2, newComment);
                    // Keeps at most 12 rows (head, divider and ten replies): 12 rows plus one
                    // insert gives 13, and index 12 is removed. Once loadMore has added pages the
                    // list is already above 12, so each add drops the last row and the count stays
                    // the same.
                    if (mAdapter.getData().size() > 12) {
                        mAdapter.remove(mAdapter.getData().size() - 1);
                    }
                    // Lets other receivers registered for liveDiscussKey add the same row; it goes
                    // in the "data" extra.
                    Intent intent = new Intent();
                    intent.setAction(BaseApplication.liveDiscussKey);
                    intent.putExtra("data", newComment);
                    mContext.sendBroadcast(intent);
                }
                // Any non-empty server message is shown, on success as well as on failure.
                if (bean.msg != null && !bean.msg.isEmpty()) {
                    ToastUtils.showErrorShort(bean.msg);
                }
            }
        }));
    }

    /**
     * 点赞
     *
     * @param reqAddSpeakSupport
     */
    public void addCommentSupport(ReqOperateLiveDiscuss reqAddSpeakSupport) {
        // A null request sends nothing. The callback only shows the server's message; the caller
        // has already marked the row as liked.
        if (reqAddSpeakSupport != null) {
            ApiClient.getApiClientInstance().speakSupport(reqAddSpeakSupport, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
                @Override
                public void onProcessResult(ArrayList resultList) {

                }

                @Override
                public void onProcessResultBean(BaseArrayResult bean) {
                    super.onProcessResultBean(bean);
                    if (bean.msg != null && !bean.msg.isEmpty()) {
                        ToastUtils.showErrorShort(bean.msg);
                    }
                }
            }));
        }
    }

    public void loadMore() {
        // Incremented before the request, so a failed request still moves the page on; the failure
        // branch then ends loading.
        mPage += 1;
        ReqOperateLiveDiscuss commentDetailRequest = new ReqOperateLiveDiscuss();
        commentDetailRequest.setPagesize(10);
        commentDetailRequest.setSpeakid(mHeadId);
        commentDetailRequest.setPageindex(mPage);
        commentDetailRequest.setOrderby(0);
        ApiClient.getApiClientInstance().getLiveSonDiscuss(commentDetailRequest, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetLiveDiscussResult>() {
            @Override
            public void onProcessResult(ArrayList<GetLiveDiscussResult> resultList) {
                mAdapter.loadMoreComplete();
                if (resultList != null) {
                    mAdapter.addData(resultList);
                }
                // A null result or fewer than ten rows means the last page: with 7 rows
                // loadMoreEnd stops further calls.
                if (resultList == null || resultList.size() < 10) {
                    mAdapter.loadMoreEnd(false);
                }
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                mAdapter.loadMoreComplete();
                // Any failed request also stops further loading.
                if (!result.isSuccessRequest()) {
                    mAdapter.loadMoreEnd(false);
                }
            }
        }, false));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so it overrides any value set earlier through setTopOffset before
        // getHeight reads it.
        setTopOffset(DeviceUtils.dp2px(mContext, 117f));
        InputHelper.hideKeyboard(getView());
        // design_bottom_sheet is the container that BottomSheetDialog wraps the content in; its
        // height and behavior are set here.
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = getHeight();
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Setting the sheet hidden lets BottomSheetDialog close the dialog. The listener is
            // attached only when the container is found.
            mIvClose.setOnClickListener(v -> behavior.setState(BottomSheetBehavior.STATE_HIDDEN));
        }
    }

    /**
     * Returns null until onStart has found the sheet container.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    public int getTopOffset() {
        return topOffset;
    }
}
