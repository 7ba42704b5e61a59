/*
 * Shows one comment and its replies in a bottom sheet that opens nearly full-screen, and lets the
 * user page through the replies, reply, like, copy, delete or report them. The constructor stores
 * the head comment, ids, a type and report reasons in the arguments, and onCreate reads them back.
 * onCreateDialog captures the context, and onCreateView inflates the layout and wires the list
 * through initView and then initData. Every server action builds a ReqComments with the same type,
 * connid and newsid, and sends it through ApiClient with a callback that updates the adapter or
 * shows a toast. The reply target, its position and the locally built echo live in fields shared
 * by replyComment, the reusable write dialog's send listener and addComment.
 */
package cmj.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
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
import cmj.baselibrary.adapter.CommentAdapter2;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppUsageHelper;
import app.util.DateUtils2;
import app.util.DeviceUtils;
import app.util.InputHelper;
import app.util.ToastUtils;

import widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List rows are ordered as the head comment at index 0, a marker row at index 1, then the replies
 * from index 2; the reply, insert and send-button logic depends on those indices.
 */
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Content type passed to CommentAdapter2 and to every ReqComments constructor, so all requests
     * from this sheet share it.
     */
    private int type;
    private BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Head comment whose replies are shown; if it is null or has no replies, initData leaves the
     * list and send button unwired.
     */
    GetCommentListResult mCommentListResult;
    ImageView mIvClose;
    private int size;
    /**
     * Cid of the head comment, sent as headid when replying and when loading more pages.
     */
    private String mHeadId;
    RecyclerView mRvCommentList;
    CommentAdapter2 mAdapter;
    /**
     * Gap in pixels left above the sheet; onStart sets it and getHeight subtracts it from the
     * screen height.
     */
    private int topOffset = 0;
    /**
     * Last page index requested; it starts at 1, so the first loadMore asks for page 2.
     */
    private int mPage = 1;
    String mConnid;
    String mNewsid;
    TextView mSendTV;
    /**
     * Created on the first reply and reused until a successful post sets it back to null.
     */
    private WriteCommentDialog writeCommentDialog;

    /**
     * Labels of the four report buttons; each report dialog refills them, and the button listeners
     * read these fields when clicked.
     */
    String reason1 = "";
    String reason2 = "";
    String reason3 = "";
    /**
     * Cid of the comment being replied to; it stays set after a reply, and it is sent as a replay
     * id only when mReplyPosition is not zero.
     */
    String mCommentid;
    Context mContext;
    private ActionPopup mPopupWindow;

    /**
     * Packs every input into the arguments bundle, so a fragment rebuilt through the empty
     * constructor gets them back in onCreate; comment and reason must be Serializable.
     */
    public BaseBottomSheetDialogFragment(GetCommentListResult comment,String connid,String newsid,int type, ArrayList reason) {
        Bundle args = new Bundle();
        args.putSerializable("comment", comment);
        args.putString("connid", connid);
        args.putString("newsid", newsid);
        args.putInt("type", type);
        args.putSerializable("reason", reason);
        setArguments(args);
    }

    /** The framework rebuilds the sheet with this one; onCreate reads the values from the arguments. */
    public BaseBottomSheetDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no bundle was set.
        Bundle args = requireArguments();
        mCommentListResult = (GetCommentListResult) args.getSerializable("comment");
        mConnid = args.getString("connid");
        mNewsid = args.getString("newsid");
        type = args.getInt("type");
        // May be null; reportComment then falls back to four built-in reasons.
        mReportReason = (ArrayList) args.getSerializable("reason");
    }
    ArrayList mReportReason;
    String reason4 = "";

    private GetCommentListResult forWriteComment;
    /**
     * Target of the latest replyComment call and its adapter position; position 0 means the head
     * comment.
     */
    private GetCommentListResult mReplyComment;
    private int mReplyPosition;

    /**
     * Runs from onCreateView after initView, so the view fields are set; it reads mContext, which
     * onCreateDialog has already set because a DialogFragment creates its dialog before its view.
     */
    public void initData(){
        if (mCommentListResult != null) {
            mHeadId = mCommentListResult.getCid();
            if (!mCommentListResult.getSondata().isEmpty()){
                mRvCommentList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,false));
                mAdapter = new CommentAdapter2(mConnid,mNewsid,type);
                mAdapter.setLoadMoreView(new CustomLoadMoreView());
                mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                mRvCommentList.setAdapter(mAdapter);
                // Paging is bound to this RecyclerView; the adapter calls loadMore when the user
                // scrolls to the end of the list.
                mAdapter.setOnLoadMoreListener( this::loadMore, mRvCommentList);
                List<GetCommentListResult> data = new ArrayList<>();
                data.add(mCommentListResult);
                // Marker row placed at index 1, between the head comment and its replies; its
                // locke, bodys and cid all hold the same label.
                GetCommentListResult headResult = new GetCommentListResult();
                headResult.setLocke("全部回复");
                headResult.setBodys("全部回复");
                headResult.setCid("全部回复");
                data.add(headResult);
                // Replies start at index 2, after the head comment and the marker row.
                data.addAll(mCommentListResult.getSondata());
                mAdapter.setNewData(data);
                mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // A null item for the clicked position stops all handling.
                        GetCommentListResult item = (GetCommentListResult) adapter.getItem(position);
                        if (item==null){
                            return;
                        }
                        if (view.getId() == R.id.mMore) {
                            // A new popup is built on each click, given the clicked item's user
                            // id.
                            mPopupWindow = new ActionPopup.Builder(mContext,
                                    item.getUserid(), false)
                                    .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .setLayout(R.layout.base_three_btn_popup)
                                    .setOnViewClickListener(new ActionPopup.OnViewClickListener() {
                                        @Override
                                        public void onViewClick(View v) {
                                            if (v.getId() == R.id.rv_popup_btn_1) {
                                                mPopupWindow.dismiss();
                                                // Copies the body of the clicked row to the
                                                // clipboard.
                                                InputHelper.copyToClipboard(mAdapter.getItem(position).getBodys(),mContext);
                                            }else if (v.getId() == R.id.rv_popup_btn_2) {//回复评论
                                                mPopupWindow.dismiss();
                                                replyComment(item, position);
													
													/*如果操作的item是发布者 调用删除接口*/
                                            }else if (v.getId() == R.id.rv_popup_btn_3) {
                                                mPopupWindow.dismiss();
                                                // Only the logged-in user's own comment is deleted;
                                                // any other is reported. Example: if the login id
                                                // equals the item's userid, delComment gets this
                                                // row's position; otherwise the report dialog opens.
                                                if (item.getUserid().equals(BaseApplication.getInstance().getLoginUserId())) {

                                                    ReqComments reqComments = new ReqComments(type);
                                                    reqComments.setCommentid(item.getCid());
                                                    reqComments.setConnid(mConnid);
                                                    reqComments.setNewsid(mNewsid);
                                                    reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                                                    delComment(reqComments, position);
                                                } else {
                                                    reportComment(item);
                                                }

                                            }
                                        }
                                    }).create();

                            mPopupWindow.showLeftOf(view);

                        }else if (view.getId() == R.id.tv_comment_reply) {
                            //针对回复处理
                            replyComment(item, position);
                        }else if (view.getId() == R.id.mSupportNum){//点赞
                            //如果自己发的也可以赞
                            if (!mAdapter.getItem(position).isSupport()) {
                                // The like is applied locally right after the request is sent,
                                // without waiting for the response: the flag is set, the count
                                // goes up by one (4 becomes 5) and the clicked view shows the new
                                // count, checked and red.
                                ReqComments reqComments = new ReqComments(type);
                                reqComments.setCommentid(mAdapter.getItem(position).getCid());
                                reqComments.setConnid(mConnid);
                                reqComments.setNewsid(mNewsid);
                                reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                                addCommentSupport(reqComments);
                                mAdapter.getItem(position).setSupport(true);
                                // setSupport is called with a boolean for the liked flag and with
                                // an int for the count.
                                mAdapter.getItem(position).setSupport(mAdapter.getItem(position).getSupport() + 1);
                                ((AppCompatCheckedTextView)view).setText(String.valueOf(mAdapter.getItem(position).getSupport()));
                                ((AppCompatCheckedTextView)view).setChecked(true);
                                ((AppCompatCheckedTextView)view). setTextColor(mContext.getResources().getColor(R.color.base_red_light));
                            } else {
                                // A row already marked as liked sends nothing.
                                ToastUtils.showErrorToast("您已经点过赞了",true);
                            }
                        }
                    }
                });
                // The send button replies to the head comment at position 0, so the post carries
                // headid but no replay id.
                mSendTV.setOnClickListener(view->{
                    replyComment(mAdapter.getItem(0),0);
                });
                mRvCommentList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 列表未滚动到顶部时，不让父布局拦截触摸事件
                        if (!mRvCommentList.canScrollVertically(-1)) {
                            mRvCommentList.requestDisallowInterceptTouchEvent(false);
                        } else {
                            mRvCommentList.requestDisallowInterceptTouchEvent(true);
                        }
                        return false;
                    }
                });
                if (DeviceUtils.hasNavigationBar(getActivity())) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)mSendTV.getLayoutParams();
                    int navBarHeight = DeviceUtils.getNavBarHeight(getActivity()) ;
                    // The expression reduces to 10dp whatever the bar height; a 126px bar at 3x
                    // density gives 126 - (126 - 30) = 30px.
                    params.bottomMargin = navBarHeight - (navBarHeight - DeviceUtils.dp2px(mContext,10));
                    mSendTV.setLayoutParams(params);
                }
            }
        }
    }


    /**
     * Stores the reply target, builds the write dialog on first use, then shows it with a hint
     * naming the target.
     */
    private void replyComment(GetCommentListResult comment, int position) {
        // A null comment keeps the previous target fields and skips the hint.
        if (comment!=null) {
            mCommentid = comment.getCid();
            mReplyComment = comment;
            mReplyPosition = position;
        }
        if (writeCommentDialog==null) {
            writeCommentDialog = new WriteCommentDialog();
            // Registered once; it reads mCommentid, mReplyComment and mReplyPosition at send time,
            // so it posts to the target of the latest replyComment call.
            writeCommentDialog.setSendClickListener((EditText text) -> {
                if (TextUtils.isEmpty(text.getText().toString().trim())) {
                    ToastUtils.showErrorShort("回复内容不能为空");
                } else {
                    // A user who is not logged in sends nothing.
                    if (AppUsageHelper.checkLogin(mContext)) {
                        GetMemberMessageResult memberMessage = BaseApplication.getInstance().getMemberMessage();

                        ReqComments comments = new ReqComments(type);
                        comments.setUserid(memberMessage.getUserid());
                        comments.setConnid(mConnid);
                        comments.setNewsid(mNewsid);
                        comments.setHeadid(mHeadId);
                        // A reply to a reply carries that reply's cid as replay id; at position 0
                        // it is left unset, and headid alone ties the post to the thread.
                        if (mCommentid != null && mReplyPosition!=0) {
                            comments.setReplayid(mCommentid);
                        }
                        comments.setComment(text.getText().toString().trim());
                        // 本地构造的评论，提交成功后插入列表
                        // Built before the request is sent; addComment keeps its own reference.
                        forWriteComment = new GetCommentListResult();
                        forWriteComment.setSupport(0);
                        // The echo shows the local send time in yyyy-MM-dd HH:mm:ss form.
                        forWriteComment.setAddtime(DateUtils2.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss"));
                        // The echo keeps the untrimmed text, while the request sends the trimmed
                        // text.
                        forWriteComment.setBodys(text.getText().toString());
                        forWriteComment.setHeadimg(memberMessage.getHeadimg());
                        forWriteComment.setUserid(memberMessage.getUserid());
                        forWriteComment.setLocke(memberMessage.getLocke());
                        // The replied-to user's name and id are set only for replies to a reply,
                        // matching the replay id rule above.
                        if (mCommentid!=null&&mReplyPosition!=0){
                            forWriteComment.setHdlocke(mReplyComment.getLocke());
                            forWriteComment.setHduserid(mReplyComment.getUserid());
                        }
                        addComment(comments,mReplyPosition);
                    }
                }
            });
        }
        // mContext must be an AppCompatActivity; the activity's local class name is used as the
        // fragment tag.
        writeCommentDialog.show(((AppCompatActivity)mContext).getSupportFragmentManager(), (((AppCompatActivity)mContext).getLocalClassName()));
        if (comment!=null) {
            // An empty name on the target shows as the guest label.
            writeCommentDialog.setEditTextHint("回复:" + (TextUtils.isEmpty(comment.getLocke()) ? "游客" : comment.getLocke()) + "");
        }
    }

    /**
     * When the reason list is not empty, its first four entries, turned into strings, label the
     * buttons; otherwise four built-in reasons are used.
     */
    private void reportComment(GetCommentListResult comment) {
        if (mReportReason!=null && !mReportReason.isEmpty()) {
            reason1 = String.valueOf(mReportReason.get(0));
            reason2 = String.valueOf(mReportReason.get(1));
            reason3 = String.valueOf(mReportReason.get(2));
            reason4 = String.valueOf(mReportReason.get(3));
        }else {
            reason1 = "营销诈骗";
            reason2 = "淫秽色情";
            reason3 = "地域攻击";
            reason4 = "有害信息";
        }
        FourButtonDialog.FourButtonBuilder builder = new FourButtonDialog.FourButtonBuilder(mContext);
        builder.setMessage("选择举报原因");
        // Each button dismisses the dialog and posts the comment, with that button's label as the
        // reason.
        builder.setPositiveButton(reason1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commitReport(comment,reason1);
            }
        });
        builder.setNegativeButton(reason2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commitReport(comment,reason2);
            }
        });
        builder.setThirdButton(reason3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commitReport(comment,reason3);
            }
        });
        builder.setFourthButton(reason4, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commitReport(comment,reason4);
            }
        });
        builder.create().show();
    }
    /**
     * Builds the report request for one comment and reason, using the logged-in user as reporter.
     */
    private void commitReport(GetCommentListResult comment,String reason) {
        ReqComments reqComments = new ReqComments(type);
        reqComments.setCommentid(comment.getCid());
        reqComments.setConnid(mConnid);
        reqComments.setNewsid(mNewsid);
        reqComments.setReason(reason);
        reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
        reportComment(reqComments);

    }

    /**
     * Only the server message is shown; the list is not changed.
     */
    public void reportComment(ReqComments comment) {
        if (comment==null){
            ToastUtils.showErrorToast("举报出错",true);return;
        }
        ApiClient.getApiClientInstance().reportComment(comment, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList response) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult t) {
                super.onProcessResultBean(t);
                ToastUtils.showErrorToast(t.msg,false);
            }
        }));
    }
    public void addComment(ReqComments comments, int position) {
        // Taken into a final local, so the callback inserts this echo even if another send
        // replaces the field before the response arrives.
        final GetCommentListResult newComment = forWriteComment;
        ApiClient.getApiClientInstance().addComment(comments, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList response) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult t) {
                if (t.isSuccessRequest()) {
                    if (writeCommentDialog!=null){
                        writeCommentDialog.dismiss();
                        // The send listener reads the comment and position of the latest reply
                        // call. Clearing the field here makes the next reply build a new dialog.
                        writeCommentDialog = null;
                    }
                    // The server returns the new comment's id in state; it becomes the echo's cid,
                    // so later delete, like or reply requests use it.
                    newComment.setCid(String.valueOf(t.state));//回写id
                    // Index 2 is the first reply slot after the head comment and the marker row,
                    // so a new reply appears at the top of the replies.
                    mAdapter.addData(2,newComment);
                }
                // Any non-empty server message is shown, whether or not the post succeeded.
                if (t.msg!=null && !t.msg.isEmpty())
                    ToastUtils.showErrorShort(t.msg);
            }
        }));
    }
    /**
     * The response only produces a toast; the click handler has already updated the count on
     * screen.
     */
    public void addCommentSupport(ReqComments comments) {
        if (comments==null){
            ToastUtils.showErrorToast("点赞出错",true);return;
        }
        ApiClient.getApiClientInstance().addSupportNewsComment(comments, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList response) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult t) {
                super.onProcessResultBean(t);
                if (t.msg!=null && !t.msg.isEmpty())
                    ToastUtils.showErrorShort(t.msg);
            }
        }));
    }
    public void delComment(ReqComments comments, int position) {
        if (comments==null){
            ToastUtils.showErrorToast("删除失败",true);return;
        }
        ApiClient.getApiClientInstance().delNewsComment(comments, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList response) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult t) {
                super.onProcessResultBean(t);
                // On success this removes the row at the position captured when its popup was
                // opened.
                if (t.isSuccessRequest()) {
                    ToastUtils.showErrorToast(t.msg, false);
                    //删除这条评论
                    mAdapter.remove(position);
                }
            }
        }));
    }
    /**
     * Requests the next page of 10 replies under mHeadId and appends them to the adapter.
     */
    public void loadMore() {
        mPage ++;
        ReqComments comments = new ReqComments(type);
        comments.setIshot(0);
        comments.setPagesize(10);
        comments.setHeadid(mHeadId);
        comments.setConnid(mConnid);
        comments.setPageindex(mPage);
        ApiClient.getApiClientInstance().getCommentList(comments, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetCommentListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetCommentListResult> response) {
                // The loading state is cleared before the page is appended, so the adapter can ask
                // for the next page later.
                mAdapter.loadMoreComplete();
                if (response != null) {
                    mAdapter.addData(response);
                }
                // A missing list or a short page (7 rows, for example) means the last page was
                // reached, so paging stops.
                if (response ==null || response.size()<10 ) {
                    mAdapter.loadMoreEnd(false);
                }
            }

            @Override
            public void onProcessResultBean(BaseArrayResult t) {
                mAdapter.loadMoreComplete();
                // A failed request steps mPage back, so the next scroll asks for the same page
                // again.
                if (!t.isSuccessRequest()) {
                    mPage--;
                }
            }
        },false));

    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept for the list setup and the dialogs; without a context the default dialog is
        // returned instead of the styled sheet.
        mContext = getContext();
        if (getContext()==null){
            return super.onCreateDialog(savedInstanceState);
        }
        return  new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, which uses the views it finds.
        View view = inflater.inflate(R.layout.base_bottom_sheet_dialog_comment, container, false);
        initView(view);
        initData();
        return view;
    }
    public void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_bottom_sheet_comment_close);
        mRvCommentList = view.findViewById(R.id.rv_bottom_sheet_comment_list);
        mSendTV = view.findViewById(R.id.mSendTV);
    }

    /**
     * Runs each time the fragment starts, after the dialog exists, so the sheet container can be
     * found and sized.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 117dp is kept free above the sheet; at 3x density that is 351px.
        setTopOffset(DeviceUtils.dp2px(mContext,117));
        InputHelper.hideKeyboard(getView());
        // design_bottom_sheet is the frame that BottomSheetDialog wraps the content in; its height
        // and behavior control the sheet.
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate()
                .findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = getHeight();
            behavior = BottomSheetBehavior.from(bottomSheet);
            // Opens fully expanded instead of at the default peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mIvClose.setOnClickListener(view -> {
                // Hiding the sheet closes the dialog through BottomSheetDialog's own state
                // callback.
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            });
        }
    }

    /**
     * Screen height minus topOffset, for example 1920 - 351 = 1569px; without a context or window
     * manager it returns 1920, with no offset subtracted.
     */
    private int getHeight() {
        if (getContext() == null) {
            return 1920;
        }
        int height;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        if (wm != null) {
            wm.getDefaultDisplay().getSize(outPoint);
            height = outPoint.y;
        } else {
            return 1920;
        }

        return height - getTopOffset();
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * Null until onStart has found the sheet container.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }
}
