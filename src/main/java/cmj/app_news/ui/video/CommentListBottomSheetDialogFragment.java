/*
 * Shows a bottom sheet with a paged list of comments for one content id, where the user can like,
 * reply, write new comments, open a comment's thread and report comments. The constructor stores
 * its values as arguments and onCreate reads them back. onCreateView wires the views and fetches
 * page 1, and onStart sizes and expands the sheet. Scrolling to the end raises the shared `index`
 * and fetches the next page. The reply and write paths share one WriteCommentDialog. Its send
 * listener posts a request and builds a local `forWriteComment` copy, which the success callback
 * inserts into the list. That callback also bumps `mCommentNum` and passes it to the host
 * activity, and `mPosition` and `mCommentid` carry the target row from the click handler to the
 * callbacks.
 */
package cmj.app_news.ui.video;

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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.popup.ActionPopup;

import app.util.AppUsageHelper;
import app.util.DateUtils2;
import app.util.DeviceUtils;
import app.util.InputHelper;
import app.util.ToastUtils;

import cmj.app_news.R;
import cmj.app_news.adapter.AllCommentAdapter;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.dialog.BaseBottomSheetDialogFragment;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.dialog.FourButtonDialog;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Sheet fragment that owns the adapter, the write dialog and the page and reply state that its
 * network callbacks read after the user acts.
 */
public class CommentListBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private AllCommentAdapter mAdapter;
    private BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Pixels kept free above the sheet; onStart sets it before getHeight subtracts it from the
     * screen height.
     */
    private int topOffset = 0;
    String mConnid = "";
    /**
     * Not read by any method here; the page number travels through `index` and the method
     * parameter.
     */
    private int mPage = 1;
    private WriteCommentDialog writeCommentDialog;
    /**
     * Local copy of the comment being sent, built by a send listener and inserted by the matching
     * success callback; the callback needs it already set.
     */
    private GetCommentListResult forWriteComment;
    RecyclerView mRvCommentList;
    TextView mTitle;
    RelativeLayout mRvNoData;
    TextView mSendTV;


    Context mContext;
    private int lastClickPosition;
    private ActionPopup mPopupWindow;

    /**
     * Row of the last item child click; the reply callbacks use it to find the parent comment.
     */
    private int mPosition;
    /**
     * Id of the comment being replied to; it is set by replyComment and cleared after a reply is
     * inserted, and a non-null value makes toWriteComment treat the text as a reply.
     */
    String mCommentid;
    /**
     * Page last requested; initData reads it to tell the first page (1) from later pages.
     */
    int index = 1;
    /**
     * Built on the first fetch and then reused, so later fetches change only the page index.
     */
    private ReqComments reqComment;
    private Map<Integer,Integer> mClickMoreMap = new HashMap<>();
    /**
     * Labels of the four report buttons, filled each time the report dialog is built.
     */
    String reason1="",reason2="",reason3="",reason4="";
    ArrayList mReportReason;

    /**
     * Count shown in the title; each successful post raises it by one.
     */
    private int mCommentNum;
    private int mType;

    /**
     * Puts every value into the arguments bundle so that a recreated fragment gets them back. The
     * reason list goes in through putSerializable, which is why it must be an ArrayList.
     */
    public CommentListBottomSheetDialogFragment(String mConnid,int mCommentNum,int mType,ArrayList mReportReason){
        Bundle args = new Bundle();
        args.putString("connid", mConnid);
        args.putInt("commentNum", mCommentNum);
        args.putInt("type", mType);
        args.putSerializable("reason", mReportReason);
        setArguments(args);
    }

    /** The framework rebuilds the sheet with this one; onCreate reads the values from the arguments. */
    public CommentListBottomSheetDialogFragment(){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without arguments. `mReportReason`
        // stays null when no list was passed.
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        mConnid = args.getString("connid");
        mCommentNum = args.getInt("commentNum");
        mType = args.getInt("type");
        mReportReason = (ArrayList) args.getSerializable("reason");
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saves the context for the dialogs and casts used later. When the fragment is not
        // attached, the default dialog is returned and the transparent style is skipped.
        mContext = getContext();
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        } else {
            return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initView must run before the first fetch, because initData writes to `mAdapter` and
        // `mRvNoData`.
        View view = inflater.inflate(R.layout.all_comment_bottom_sheet_dialog_comment, container, false);
        initView(view);
        requestCommentData(1);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // 195dp stays uncovered above the sheet. For example, at density 3 that is 585px, so a
        // 1920px-tall screen gets a sheet height of 1335px from getHeight.
        setTopOffset(DeviceUtils.dp2px(mContext,195));
        // Closes any keyboard left open by the host each time the sheet starts.
        InputHelper.hideKeyboard(getView());
        //设计库中的底部弹出对话框
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            //初始化对话框的高度
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The height is fixed here, before the behavior is read. Expanding then opens the
            // sheet at full height in one step instead of stopping at the peek height.
            layoutParams.height = getHeight();
            //得到bottomSheet的行为
            behavior = BottomSheetBehavior.from(bottomSheet);
            //设置对话框弹出状态（收缩和扩展）
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    /**
     * Screen height minus `topOffset`. It falls back to 1920px when there is no context or window
     * manager, and in that case the offset is not subtracted.
     */
    private int getHeight(){
        if (getContext() == null) {
            return 1920;
        } else {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (wm != null) {
                wm.getDefaultDisplay().getSize(point);
                return point.y - getTopOffset();
            } else {
                return 1920;
            }
        }
    }

    /**
     * The page size of 15 must match the threshold in initData, which treats a short page as the
     * last one.
     */
    public void requestCommentData(final int mPage){
        if(reqComment == null){
            reqComment = new ReqComments(mType);
            // The user id is read only when the request is first built; later fetches keep it.
            reqComment.setUserid(BaseApplication.getInstance().getLoginUserId());
            reqComment.setIshot(0);
            reqComment.setPagesize(15);
            reqComment.setConnid(mConnid);
        }
        reqComment.setPageindex(mPage);
        ApiClient.getApiClientInstance().getCommentList(reqComment, new SimpleArrayCallBack<GetCommentListResult>(null, new ProcessArrayCallBack<GetCommentListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetCommentListResult> result) {
                // Each returned page goes to initData, which uses `index`, not this page number,
                // to decide whether to replace or append.
                initData(result);
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                if (result.isSuccessRequest()) {

                }
            }
        }));
    }

    /**
     * Shows or extends the list and tells the adapter whether more pages exist.
     */
    public void initData(ArrayList<GetCommentListResult> result){
        // First page: an empty or null result only shows the no-data view and leaves the adapter
        // as it is.
        if (index == 1) {
            if (result == null||result.isEmpty()) {
                mRvNoData.setVisibility(View.VISIBLE);
            } else {
                mRvNoData.setVisibility(View.GONE);
                mAdapter.setNewData(result);
                // A first page with, say, 7 items ends paging. One with 15 keeps the load-more
                // footer active.
                if (result.size()<15) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    //不是最后一页,加载更多完成
                    mAdapter.loadMoreComplete();
                }
            }
        }else {
            // Later pages: a full page of 15 allows another load, while fewer or null ends paging.
            // The result is appended in both cases.
            if (result != null&&result.size()>=15) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd(false);
            }
            mAdapter.addData(result);
        }

    }

    public void initView(View v){
        mTitle = v.findViewById(R.id.tv_bottom_sheet_comment_title);
        mRvCommentList = v.findViewById(R.id.rv_bottom_sheet_comment_list);
        mRvNoData = v.findViewById(R.id.rv_bottom_sheet_no_data);
        mSendTV = v.findViewById(R.id.mSendTV);

        // Title is the count passed in followed by a fixed label, and every successful post
        // rewrites it.
        mTitle.setText(mCommentNum+"条评论");
        mRvCommentList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // The content id is passed for both id parameters, matching the requests below, which set
        // connid and newsid to the same value.
        mAdapter = new AllCommentAdapter(mConnid,mConnid,mType,getActivity());


        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.bindToRecyclerView(mRvCommentList);
        // Runs when the list reaches the footer. It moves `index` first so that initData treats
        // the response as a later page.
        mAdapter.setOnLoadMoreListener(() -> {
            index++;
            requestCommentData(index);
        }, mRvCommentList);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GetCommentListResult result = mAdapter.getItem(position);
            if (result == null) {
                return;
            }
            // Kept for the reply callbacks, which insert into this row after the server answers.
            mPosition = position;
            if (view.getId() == R.id.tv_comment_reply) {
                replyComment(result,position);
            }else if (view.getId() == R.id.mSupportNum){
                // Like is updated locally before the server replies: the item is marked liked, its
                // count goes up by one and the row is redrawn. A second tap only shows a toast.
                if (!mAdapter.getItem(position).isSupport()) {
                    ReqComments mReq = new ReqComments(mType);
                    mReq.setCommentid(result.getCid());
                    mReq.setConnid(mConnid);
                    mReq.setNewsid(mConnid);
                    mReq.setUserid(BaseApplication.getInstance().getLoginUserId());
                    addCommentSupport(mReq);
                    mAdapter.getItem(position).setSupport(true);
                    mAdapter.getItem(position).setSupport(result.getSupport() + 1);
                    mAdapter.notifyItemChanged(position);
                } else {
                    ToastUtils.showErrorToast("您已经点过赞了", true);
                }
            }else if(view.getId() == R.id.lv_total_double_deck){
                // Opens a second sheet for this comment with the same ids, type and report
                // reasons. It assumes the context is an AppCompatActivity.
                new BaseBottomSheetDialogFragment(result,mConnid,mConnid,mType,mReportReason).show(((AppCompatActivity) mContext).getSupportFragmentManager(), ((AppCompatActivity) mContext).getLocalClassName());
            }
        });
        mSendTV.setOnClickListener(v1 -> {
            writeComment(mConnid);
        });

        // Lets the list and the bottom sheet share drag gestures.
        mRvCommentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When the list cannot scroll further up, the sheet may intercept, so a downward
                // drag moves the sheet. Otherwise the list keeps the gesture. Returning false
                // leaves normal scrolling to the RecyclerView.
                if (!mRvCommentList.canScrollVertically(-1)) {
                    //判断list的第一个item是否显示
                    mRvCommentList.requestDisallowInterceptTouchEvent(false);
                } else {
                    mRvCommentList.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        //修复布局适配
        if (DeviceUtils.hasNavigationBar(getActivity())) {
            // 导航栏高度
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mSendTV.getLayoutParams();
            int navigationBarHeight = DeviceUtils.getNavBarHeight(getActivity());
            // The navigation bar height cancels out, so the margin is always 10dp. For example,
            // with a 126px bar and 10dp = 30px, 126 - (126 - 30) = 30.
            lp.bottomMargin = navigationBarHeight - (navigationBarHeight - DeviceUtils.dp2px(mContext, 10));
            mSendTV.setLayoutParams(lp);
        }
    }

    /**
     * Opens the write dialog to reply to `result`. Its id becomes the head id of the posted reply.
     */
    private void replyComment(GetCommentListResult result,int position) {
        if(result!=null)
        mCommentid= result.getCid();
        // One dialog instance is reused until a successful post sets it to null. The send listener
        // is replaced on every call, so it always targets the latest comment.
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
        }
        writeCommentDialog.setSendClickListener(view -> {
            // Blank or whitespace-only text is rejected before the login check.
            if (TextUtils.isEmpty(view.getText().toString().trim())) {
                ToastUtils.showErrorShort("回复内容不能为空");
                return;
            }
            // Sends only when checkLogin returns true. The request carries the head id, so the
            // server stores it as a reply.
            if (AppUsageHelper.checkLogin(mContext)) {
                GetMemberMessageResult me = BaseApplication.getInstance().getMemberMessage();
                ReqComments mReq = new ReqComments(mType);
                mReq.setUserid(me.getUserid());
                mReq.setConnid(mConnid);
                mReq.setHeadid(mCommentid);
                mReq.setComment(view.getText().toString().trim());
                toAddComment(mReq,position);
                // The local copy keeps the untrimmed text while the request sends trimmed text.
                // Its id is filled in from the response.
                forWriteComment = new GetCommentListResult();
                forWriteComment.setSupport(0);
                forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                forWriteComment.setBodys(view.getText().toString());
                forWriteComment.setHeadimg(me.getHeadimg());
                forWriteComment.setUserid(me.getUserid());
                forWriteComment.setLocke(me.getLocke());
            }
        });
        writeCommentDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ((AppCompatActivity) mContext).getLocalClassName());
        // The hint is set after show, and it uses a fixed guest label when the author name is
        // empty.
        if(result!=null)
            writeCommentDialog.setEditTextHint("回复:" + (TextUtils.isEmpty(result.getLocke())?"游客":result.getLocke()) + "");
    }

    /**
     * Callback for replies. On success it closes the dialog and puts the new reply first in the
     * sub-list of the row at `mPosition`; the `position` parameter is not read.
     */
    public void toAddComment(ReqComments req,int position){
        ApiClient.getApiClientInstance().addComment(req, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                if(result.isSuccessRequest()){
                    if (writeCommentDialog != null) {
                        writeCommentDialog.dismiss();
                        writeCommentDialog = null;
                    }
                    // The response's `state` value becomes the id of the inserted reply.
                    forWriteComment.setCid(String.valueOf(result.state));
                    GetCommentListResult backResult = (GetCommentListResult) mAdapter.getData().get(mPosition);
                    // A row with no replies yet gets an empty list, so the add below always has a
                    // list to insert into.
                    if(backResult.getSondata()==null)
                        backResult.setSondata(new ArrayList<GetCommentListResult>());

                    backResult.getSondata().add(0, forWriteComment);
                    mAdapter.setData(mPosition, backResult);

                    mCommentid = null;
                    //将评论的数量加1
                    mCommentNum += 1;
                    mTitle.setText(mCommentNum+"条评论");
                    // Pushes the new count to the host when it is a ZGVideoDetialsActivity. With
                    // any other host the cast fails and is caught, and only the sheet's own title
                    // changes.
                    try {
                        ((ZGVideoDetialsActivity)mContext).updateCommentNum(mCommentNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Any server message is shown whether or not the request succeeded.
                if (result.msg != null && !result.msg.isEmpty()) {
                    ToastUtils.showErrorShort(result.msg);
                }
            }
        }));

    }


    /**
     * Opens the write dialog for a top-level comment on `mentid`. It sends no head id and always
     * uses the horizontal-video comment type, not `mType`.
     */
    private void writeComment(String mentid) {
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog();
        }
        writeCommentDialog.setSendClickListener(view -> {
            if (TextUtils.isEmpty(view.getText().toString().trim())) {
                ToastUtils.showErrorShort("评论内容不能为空");
                return;
            }
            if (AppUsageHelper.checkLogin(mContext)) {
                GetMemberMessageResult me = BaseApplication.getInstance().getMemberMessage();
                ReqComments mReq = new ReqComments(CommentType.VIDEO_HOR);
                mReq.setUserid(BaseApplication.getInstance().getLoginUserId());
                mReq.setConnid(mentid);
                mReq.setComment(view.getText().toString().trim());
                toWriteComment(mReq);
                forWriteComment = new GetCommentListResult();
                forWriteComment.setSupport(0);
                forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                forWriteComment.setBodys(view.getText().toString());
                forWriteComment.setHeadimg(me.getHeadimg());
                forWriteComment.setUserid(me.getUserid());
                forWriteComment.setLocke(me.getLocke());
            }
        });
        writeCommentDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ((AppCompatActivity) mContext).getLocalClassName());
    }

    /**
     * Callback for top-level posts. The dialog is closed even when the request fails.
     */
    public void toWriteComment(ReqComments req){
        ApiClient.getApiClientInstance().addComment(req, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {
            }
            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                if (writeCommentDialog != null) {
                    writeCommentDialog.dismiss();
                    writeCommentDialog = null;
                }
                // The id is set before the success check, so a failed reply still writes the
                // `state` value into the unused copy.
                forWriteComment.setCid(String.valueOf(result.state));
                if(result.isSuccessRequest()){
                    // An empty list is reloaded from page 1 instead of showing the single local
                    // item.
                    if (mAdapter.getData().isEmpty()) {
                        requestCommentData(1);
                    } else {
                        // A pending reply id sends the text into the sub-list at `mPosition`.
                        // Otherwise the comment goes in at row 0 and the list scrolls up to show
                        // it.
                        if (mCommentid != null) {
                            GetCommentListResult backResult = (GetCommentListResult) mAdapter.getData().get(mPosition);
                            if(backResult.getSondata()==null)
                                backResult.setSondata(new ArrayList<GetCommentListResult>());
                            backResult.getSondata().add(0, forWriteComment);
                            mAdapter.setData(mPosition, backResult);
                            mCommentid = null;
                        } else {
                            mAdapter.addData(0, forWriteComment);
                            mRvCommentList.scrollToPosition(0);
                        }
                    }
                    //将评论的数量加1
                    mCommentNum += 1;
                    mTitle.setText(mCommentNum+"条评论");
                    // Same host update as the reply path: it is skipped when the host is not a
                    // ZGVideoDetialsActivity.
                    try {
                        ((ZGVideoDetialsActivity)mContext).updateCommentNum(mCommentNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (result.msg != null && !result.msg.isEmpty()) {
                    ToastUtils.showErrorShort(result.msg);
                }
            }
        }));

    }

    /**
     * Sends a like for a comment. The caller has already updated the row locally, and this
     * callback only shows the server's message.
     */
    public void addCommentSupport(ReqComments req) {
        if (req == null) {
            ToastUtils.showErrorToast("点赞出错", true);
            return;
        }
        ApiClient.getApiClientInstance().addSupportNewsComment(req, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {
            }
            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                if (result.msg != null && !result.msg.isEmpty()) {
                    ToastUtils.showErrorShort(result.msg);
                }
            }
        }));
    }

    /**
     * Deletes a comment on the server and, on success, removes the adapter row at `position` and
     * shows the server message.
     */
    public void delComment(ReqComments req,int position){
        if (req == null) {
            ToastUtils.showErrorToast("删除失败", true);
            return;
        }
        ApiClient.getApiClientInstance().delNewsComment(req, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                if (result.isSuccessRequest()) {
                    ToastUtils.showErrorToast(result.msg, false);
                    mAdapter.remove(position);
                }

            }
        }));
    }

    /**
     * Sends a prepared report request and always shows the server message.
     */
    public void reportComment(ReqComments req){
        if (req == null) {
            ToastUtils.showErrorToast("举报出错", true);
            return;
        }
        ApiClient.getApiClientInstance().reportComment(req, new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {
            }
            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                ToastUtils.showErrorToast(result.msg, false);
            }
        }));
    }

    /**
     * Builds a dialog with four report reasons and sends the one the user taps.
     */
    private void reportComment(GetCommentListResult comment) {
        // A non-empty reason list supplies its first four entries, each turned into text with
        // String.valueOf. Without a list, four built-in labels are used.
        if(mReportReason!=null&&!mReportReason.isEmpty()){
            reason1 = String.valueOf(mReportReason.get(0));
            reason2 = String.valueOf(mReportReason.get(1));
            reason3 = String.valueOf(mReportReason.get(2));
            reason4 = String.valueOf(mReportReason.get(3));
        }else{
            reason1 = "营销诈骗";
            reason2 = "淫秽色情";
            reason3 = "地域攻击";
            reason4 = "有害信息";
        }
        final FourButtonDialog.FourButtonBuilder builder = new FourButtonDialog.FourButtonBuilder(mContext);
        builder.setMessage("选择举报原因");
        // Each button closes the dialog before sending, and it reads its reason field when tapped.
        builder.setPositiveButton(reason1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commitReport(comment, reason1);
            }
        });
        builder.setNegativeButton(reason2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commitReport(comment, reason2);
            }
        });
        builder.setThirdButton(reason3, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commitReport(comment, reason3);
            }
        });
        builder.setFourthButton(reason4, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commitReport(comment, reason4);
            }
        });

        builder.create().show();
    }

    /**
     * Builds the report request from the comment id, the content id, the chosen reason and the
     * logged-in user, then passes it to the public reportComment.
     */
    private void commitReport(GetCommentListResult comment, String reason) {
        ReqComments mReq = new ReqComments(mType);
        mReq.setCommentid(comment.getCid());
        mReq.setConnid(mConnid);
        mReq.setReason(reason);
        mReq.setUserid(BaseApplication.getInstance().getLoginUserId());
        reportComment(mReq);
    }
}
