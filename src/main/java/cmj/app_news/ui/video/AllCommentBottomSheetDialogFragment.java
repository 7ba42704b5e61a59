/*
 * Shows the comments on one piece of content in a bottom sheet that opens expanded, loads them
 * from the server fifteen per page, and lets the user like comments, reply to them or post new
 * ones. The creation arguments carry the content id, the starting comment count, the host list
 * position, the comment type and the report reasons. onCreate copies these into fields,
 * onCreateDialog captures the context, onCreateView builds the list and fetches page one, and
 * onStart sizes and expands the sheet. One WriteCommentDialog serves both the bottom input and row
 * replies. A successful post inserts a locally built comment, raises the title count and passes it
 * to the host when that host is a ShortVideoListActivity.
 */
package cmj.app_news.ui.video;

import android.app.Dialog;
import android.content.Context;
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

import app.util.InputHelper;
import app.util.DateUtils2;
import app.util.ToastUtils;
import app.util.DeviceUtils;
import app.util.AppUsageHelper;

import widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 全部评论显示
 */
public class AllCommentBottomSheetDialogFragment extends BottomSheetDialogFragment {
    RecyclerView mRvCommentList;
    RelativeLayout mRvNoData;
    TextView mTitle;
    TextView mSendTV;
    /**
     * Bottom Sheet顶部距屏幕顶部的偏移量
     */
    private int topOffset = 0;
    /**
     * 底部弹出框
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Content id, sent as both connid and newsid on like requests and as connid on every other
     * request.
     */
    String mConnid="";
    /**
     * Cid of the comment being replied to. replyComment sets it, and it is cleared after a reply
     * is added; toWriteComment treats a non-null value as a reply.
     */
    String mCommentid;
    private int mPage=1;
    /**
     * Comment type handed to every ReqComments here except the one built by writeComment.
     */
    private int mType;
    /**
     * Last page requested, starting at 1; initData reads it to choose between replacing and
     * appending rows.
     */
    int index=1;
    private AllCommentAdapter mAdapter;
    private Map<Integer,Integer> mClickMoreMap=new HashMap<>();
    /**
     * The four report labels; reportComment fills them just before showing the report dialog, and
     * its buttons read them when clicked.
     */
    String reason1="";
    String reason2="";
    String reason3="";
    String reason4="";
    /**
     * Position of this content in the host's list, handed to updateCommentNum so the host can
     * refresh that row's count.
     */
    private int parentPosition;
    /**
     * Count shown in the title; it starts from the argument and goes up by one per successful
     * post.
     */
    private int mCommentNum;
    /**
     * Adapter position of the row most recently tapped, used later by the post callbacks to find
     * the row that receives a reply.
     */
    private int mPosition;
    /**
     * Local copy of the comment just sent, shown in the list without a reload once the server
     * answers.
     */
    private GetCommentListResult forWriteComment;
    private ActionPopup mPopupWindow;
    /**
     * Set in onCreateDialog and later cast to AppCompatActivity to show dialogs.
     */
    Context mContext;
    ArrayList mReportReason;
    /**
     * Shared by replyComment and writeComment; set to null after a post succeeds so the next send
     * builds a fresh dialog.
     */
    private WriteCommentDialog writeCommentDialog;
    private int lastClickPosition;

    /**
     * Puts every value into the arguments bundle, so a fragment the framework rebuilds through the
     * no-arg constructor gets the same values back; reason goes in as a Serializable ArrayList.
     */
    public AllCommentBottomSheetDialogFragment(String connid,int commentNum,int parentPosition,int type,ArrayList reason){
        Bundle args=new Bundle();
        args.putString("connid",connid);
        args.putInt("commentNum",commentNum);
        args.putInt("parentPosition",parentPosition);
        args.putInt("type",type);
        args.putSerializable("reason",reason);
        setArguments(args);
    }

    /** The framework rebuilds the sheet with this one; onCreate reads the values from the arguments. */
    public AllCommentBottomSheetDialogFragment(){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if no arguments were set, so the fragment must be created
        // through the five-argument constructor.
        Bundle args=requireArguments();
        mConnid=args.getString("connid");
        mCommentNum=args.getInt("commentNum");
        parentPosition=args.getInt("parentPosition");
        mType=args.getInt("type");
        mReportReason=(ArrayList) args.getSerializable("reason");
    }

    /**
     * 初始化view
     *
     * @param view
     */
    public void initView(View view) {
        mTitle=view.findViewById(R.id.tv_bottom_sheet_comment_title);
        mRvCommentList = view.findViewById(R.id.rv_bottom_sheet_comment_list);
        mRvNoData = view.findViewById(R.id.rv_bottom_sheet_no_data);
        mSendTV = view.findViewById(R.id.mSendTV);
        mTitle.setText(mCommentNum+"条评论");
        // mContext is already set here because DialogFragment runs onCreateDialog before
        // onCreateView.
        mRvCommentList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter=new AllCommentAdapter(mConnid,mConnid,mType,getActivity());
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.bindToRecyclerView(mRvCommentList);
        // The pre-increment raises the index field before the request, so initData sees the page
        // being loaded and appends instead of replacing.
        mAdapter.setOnLoadMoreListener(() -> requestCommentData(++index),mRvCommentList);
        mAdapter.setOnItemChildClickListener((adapter,childView,position) -> {
            GetCommentListResult comment=mAdapter.getItem(position);
            if(comment==null){
                return;
            }
            // Kept so the post callbacks, which run later, know which row receives a reply.
            mPosition=position;
            if (childView.getId() == R.id.tv_comment_reply) {
                replyComment(comment,position);
            }else if (childView.getId()==R.id.mSupportNum){
               // A row can be liked once; the flag is set locally right after the request is sent.
               if (!mAdapter.getItem(position).isSupport()){
                   ReqComments reqComments=new ReqComments(mType);
                   reqComments.setCommentid(comment.getCid());
                   reqComments.setConnid(mConnid);
                   reqComments.setNewsid(mConnid);
                   reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                   addCommentSupport(reqComments);
                   // Row is updated before the server answers, e.g. a count of 7 shows 8 at once;
                   // the int overload of setSupport sets the count, the boolean one the liked
                   // flag.
                   mAdapter.getItem(position).setSupport(true);
                   mAdapter.getItem(position).setSupport(comment.getSupport()+1);
                   mAdapter.notifyItemChanged(position);;
              }else {
                   ToastUtils.showErrorToast("您已经点过赞了",true);
               }
            }else if(childView.getId()==R.id.lv_total_double_deck){
                // Nested replies open in a second sheet that gets the same ids, type and report
                // reasons.
                BaseBottomSheetDialogFragment bottomDialog = new BaseBottomSheetDialogFragment(comment,mConnid, mConnid,mType,mReportReason);
                // The host must be an AppCompatActivity, since mContext is cast to reach its
                // fragment manager.
                bottomDialog.show(((AppCompatActivity)mContext).getSupportFragmentManager(), ((AppCompatActivity)mContext).getLocalClassName());
            }
        });
        mSendTV.setOnClickListener(view1 -> writeComment(mConnid,parentPosition));
        mRvCommentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!mRvCommentList.canScrollVertically(-1)) {//如果滚动条滚到了顶部，让bottomsheet接管touch事件,使它可以下拉关闭
                    mRvCommentList.requestDisallowInterceptTouchEvent(false);
                } else {//如果滚动条没有滚动条没有滚到了顶部，让他自己继续处理自己的ontouch事件
                    mRvCommentList.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the list, so it still scrolls; only the
                // parent's interception is toggled.
                return false;
            }
        });
        if (DeviceUtils.hasNavigationBar(getActivity())){
            ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams) mSendTV.getLayoutParams();
            int navBar=DeviceUtils.getNavBarHeight(getActivity());
            int navBarM=navBar-DeviceUtils.dp2px(mContext,10);
            // navBar minus (navBar minus 10dp) is 10dp, e.g. a 126px bar at 3x density gives 126 -
            // (126 - 30) = 30px of bottom margin.
            layoutParams.bottomMargin=navBar-navBarM;
            mSendTV.setLayoutParams(layoutParams);
        }
    }

    /**
     * Turns the chosen label into a report request for that comment and sends it through the
     * ReqComments overload of reportComment.
     */
    private void commitReport(GetCommentListResult comment, String reason) {
        ReqComments reqComments=new ReqComments(mType);
        reqComments.setCommentid(comment.getCid());
        reqComments.setConnid(mConnid);
        reqComments.setReason(reason);
        reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
        reportComment(reqComments);
    }
    /**
     * 初始化评论列表
     */
    public void initData(ArrayList<GetCommentListResult>  result) {
        // Branches on the index field, not on the page passed to requestCommentData, so the two
        // must agree.
        if(index==1){
            if (result==null||result.isEmpty()){
                mRvNoData.setVisibility(View.VISIBLE);
            }else {
                mRvNoData.setVisibility(View.GONE);
                mAdapter.setNewData(result);
                // 15 matches the page size set in requestCommentData; e.g. 9 rows means no more
                // pages, 15 means another may follow.
                if (result.size() < 15) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }else{
            // On later pages a null result or one shorter than 15 rows ends load-more. Any rows
            // are appended afterwards.
            if (result!=null&&result.size()>=15){
                mAdapter.loadMoreComplete();
            }else{
                mAdapter.loadMoreEnd(false);
            }
            if (result!=null) mAdapter.addData(result);
        }

    }


    /**
     * 回复评论
     */
    private void replyComment(GetCommentListResult comment,int position){
        // With a null comment the previous reply target stays in mCommentid.
        if(comment!=null){
            mCommentid=comment.getCid();
        }
        // writeCommentDialog is shared with writeComment, so each call attaches its own send
        // listener. Because mCommentid is read at send time, it follows the most recent reply target.
        if(writeCommentDialog==null){
            writeCommentDialog = new WriteCommentDialog();
        }
        writeCommentDialog.setSendClickListener(view -> {
            if (TextUtils.isEmpty(view.getText().toString().trim())){
                ToastUtils.showErrorShort("回复内容不能为空");
                return;
            }
            // Nothing is sent unless checkLogin passes, and its result decides whether the comment
            // is built.
            if(AppUsageHelper.checkLogin(mContext)){
                GetMemberMessageResult userMessage=BaseApplication.getInstance().getMemberMessage();
                ReqComments reqComments=new ReqComments(mType);
                reqComments.setUserid(userMessage.getUserid());
                reqComments.setConnid(mConnid);
                reqComments.setHeadid(mCommentid);
                reqComments.setComment(view.getText().toString().trim());
                // The request goes out before forWriteComment is built; the response callback then
                // reads that field to insert the reply.
                toAddComment(reqComments,position);
                forWriteComment = new GetCommentListResult();
                forWriteComment.setSupport(0);
                // Local timestamp formatted like server times, so the new row matches rows loaded
                // from the server.
                forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                forWriteComment.setBodys(view.getText().toString());
                forWriteComment.setHeadimg(userMessage.getHeadimg());
                forWriteComment.setUserid(userMessage.getUserid());
                forWriteComment.setLocke(userMessage.getLocke());
            }
        });
        writeCommentDialog.show(((AppCompatActivity)mContext).getSupportFragmentManager(), ((AppCompatActivity)mContext).getLocalClassName());
        // Hint is set after show; an empty author name falls back to the guest label.
        if (comment!=null)
            writeCommentDialog.setEditTextHint("回复:"+(TextUtils.isEmpty(comment.getLocke())?"游客":comment.getLocke())+"");
    }

    /**
     * 请求评论数据
     *
     * @param index 请求的页数
     */
    public void requestCommentData(int index) {
        // Built once and reused; later calls only change the page index, keeping user id, hot
        // flag, page size and connid fixed.
        if (reqComment ==null) {
            reqComment = new ReqComments(mType);
            reqComment.setUserid(BaseApplication.getInstance().getLoginUserId());
            reqComment.setIshot(0);
            reqComment.setPagesize(15);
            reqComment.setConnid(mConnid);
        }
        reqComment.setPageindex(index);
        ApiClient.getApiClientInstance().getCommentList(reqComment,new SimpleArrayCallBack<>(null, new ProcessArrayCallBack<GetCommentListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetCommentListResult> result) {
                // Every page's rows go through initData, which uses the index field to decide
                // whether to replace or append.
                initData(result);
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                if(result.isSuccessRequest()){
                }
            }
        }));
    }

    private void reportComment(GetCommentListResult comment){
       // Uses the first four entries of the supplied list, otherwise four built-in labels.
       if (mReportReason!=null&& !mReportReason.isEmpty()){
           reason1=String.valueOf(mReportReason.get(0));
           reason2=String.valueOf(mReportReason.get(1));
           reason3=String.valueOf(mReportReason.get(2));
           reason4=String.valueOf(mReportReason.get(3));
       }else{
           reason1="营销诈骗";
           reason2="淫秽色情";
           reason3="地域攻击";
           reason4="有害信息";
       }
        FourButtonDialog.FourButtonBuilder mBuilder = new FourButtonDialog.FourButtonBuilder(mContext);
        mBuilder.setMessage("选择举报原因");
        // Each button closes the dialog, then reports the comment with the label in the matching
        // reason field.
        mBuilder.setPositiveButton(reason1, (dialogInterface, i) -> {
            dialogInterface.dismiss();
                commitReport(comment,reason1);
        });
        mBuilder.setNegativeButton(reason2, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            commitReport(comment,reason2);
        });
        mBuilder.setThirdButton(reason3, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            commitReport(comment,reason3);
        });
        mBuilder.setFourthButton(reason4, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            commitReport(comment,reason4);
        });
       mBuilder.create().show();
    }

    /**
     * 举报评论
     */
    public void reportComment(ReqComments comment){
        if (comment==null){
            ToastUtils.showErrorToast("举报出错",true);
            return;
        }
        ApiClient.getApiClientInstance().reportComment(comment,new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // The server's message is shown after the base handling, whatever the result.
                ToastUtils.showErrorToast(result.msg,false);
            }
        }));
    }
    /**
     * 删除评论
     */
    public void delComment(ReqComments comment ,final int position) {
        if (comment==null){
            ToastUtils.showErrorToast("删除失败",true);
            return;
        }
        ApiClient.getApiClientInstance().delNewsComment(comment,new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // The row is removed only on success, at the position captured when delComment was
                // called.
                if (result.isSuccessRequest()) {
                    ToastUtils.showErrorToast(result.msg,false);
                    mAdapter.remove(position);
                }
            }
        }));
    }

    /**
     * 评论点赞
     */
    public void addCommentSupport(ReqComments comment) {
  if (comment==null){
      ToastUtils.showErrorToast("点赞出错",true);
      return;
  }
        ApiClient.getApiClientInstance().addSupportNewsComment(comment,new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // A toast appears only when the server sends a message; the optimistic like in the
                // row stays as it is.
                if (!TextUtils.isEmpty(result.msg)){
                    ToastUtils.showErrorShort(result.msg);
                }
            }
        }));
    }

    /**
     * 添加评论
     */
    public void toAddComment(ReqComments comment, final int position){
        ApiClient.getApiClientInstance().addComment(comment,new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Success path for replies: closes the input, adds the reply to its parent row and
                // raises the count.
                if (result.isSuccessRequest()) {
                    if (writeCommentDialog != null) {
                        writeCommentDialog.dismiss();
                        // Setting the dialog to null means the next reply or comment builds a new
                        // dialog.
                        writeCommentDialog = null;
                    }
                    //当前完全写了一个评论上去，回调完cid，把cid添加上去
                    forWriteComment.setCid((String.valueOf(result.state)));
                   GetCommentListResult video=mAdapter.getData().get(mPosition);
                    if (video.getSondata()==null){
                        video.setSondata(new ArrayList<>());
                    }
                    // The newest reply goes to the head of the parent row's nested list, which is
                    // created if absent.
                    video.getSondata().add(0,forWriteComment);
                    mAdapter.setData(mPosition,video);
                    mCommentid =null;
                    mCommentNum=mCommentNum+1;
                    mTitle.setText(mCommentNum+"条评论");
                    // The cast fails when another activity hosts the sheet; the exception is
                    // caught, so the title still shows the new count.
                    try {
                        ((ShortVideoListActivity) mContext).updateCommentNum(mCommentNum,parentPosition);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(result.msg)){
                    ToastUtils.showErrorShort(result.msg);
                }
            }
        }));

    }



    /**
     * 视频写评论
     */
    public void toWriteComment(ReqComments comment, final int position){
        ApiClient.getApiClientInstance().addComment(comment,new SimpleArrayCallBack<>(null, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList result) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                // Unlike toAddComment, the dialog is closed whatever the server answers.
                if (writeCommentDialog != null) {
                    writeCommentDialog.dismiss();
                    writeCommentDialog = null;
                }

                //当前完全写了一个评论上去，回调完cid，把cid添加上去
                forWriteComment.setCid((String.valueOf(result.state)));
                if (result.isSuccessRequest()) {
                    // An empty list is filled by reloading page one instead of inserting the local
                    // copy.
                    if ((mAdapter.getData().isEmpty())) {
                        requestCommentData(1);
                    } else {
                        // A leftover reply target makes this a reply into the row at mPosition;
                        // otherwise the comment becomes the new first row.
                        if(mCommentid!=null){
                            GetCommentListResult comment=mAdapter.getData().get(mPosition);
                            if (comment.getSondata()==null){
                                comment.setSondata(new ArrayList<>());
                            }
                            comment.getSondata().add(0,forWriteComment);
                            mAdapter.setData(mPosition,comment);
                            mCommentid =null;
                        }else{
                            mAdapter.addData(0,forWriteComment);
                            // Scrolls to the top so the new first row is visible.
                            mRvCommentList.scrollToPosition(0);
                        }
                    }
                        mCommentNum=mCommentNum+1;
                        mTitle.setText(mCommentNum+"条评论");
                        try {
                            ((ShortVideoListActivity) mContext).updateCommentNum(mCommentNum,position);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                }
                if (!TextUtils.isEmpty(result.msg)){
                    ToastUtils.showErrorShort(result.msg);
                }
            }
        }));

    }


    /**
     * 底部评论输入
     */
    private void writeComment(String connid, int position) {
        // Reuses the dialog if replyComment left one open; the send listener set below replaces
        // any earlier one.
        if(writeCommentDialog==null){
            writeCommentDialog = new WriteCommentDialog();
        }
        writeCommentDialog.setSendClickListener(view -> {
            if (TextUtils.isEmpty(view.getText().toString().trim())){
                ToastUtils.showErrorShort("评论内容不能为空");
                return;
            }
            if(AppUsageHelper.checkLogin(mContext)) {
                GetMemberMessageResult userMessage = BaseApplication.getInstance().getMemberMessage();
                // Top-level posts always use the VIDEO_HOR type, not mType.
                ReqComments reqComments = new ReqComments(CommentType.VIDEO_HOR);
                reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                reqComments.setConnid(connid);
                reqComments.setComment(view.getText().toString().trim());
                toWriteComment(reqComments, position);
                // Built after the request is issued; toWriteComment's callback reads it when
                // inserting the new row.
                forWriteComment = new GetCommentListResult();
                forWriteComment.setSupport(0);
                forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                forWriteComment.setBodys(view.getText().toString());
                forWriteComment.setHeadimg(userMessage.getHeadimg());
                forWriteComment.setUserid(userMessage.getUserid());
                forWriteComment.setLocke(userMessage.getLocke());
            }
        });

        writeCommentDialog.show(((AppCompatActivity)mContext).getSupportFragmentManager(), ((AppCompatActivity)mContext).getLocalClassName());
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stored here because DialogFragment creates the dialog before onCreateView, which needs
        // the context in initView.
        mContext=getContext();
        //在这里实例化dialog
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        // A themed Material BottomSheetDialog; onStart casts getDialog() to this type.
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }
    /**
     * Sheet height is the display height minus topOffset, e.g. 2340px - 585px (195dp at 3x) =
     * 1755px; 1920 is returned when no context or WindowManager is available.
     */
    private int getHeight() {
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (wm != null) {
                wm.getDefaultDisplay().getSize(point);
             return point.y-getTopOffset();

            }
        }
        return 1920;
    }
    /**
     * Request reused across pages; requestCommentData creates it on first use.
     */
    private ReqComments reqComment;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载评论布局
        View view = inflater.inflate(R.layout.all_comment_bottom_sheet_dialog_comment, container, false);
        initView(view);
        // First load is page one, which matches the index field's starting value, so initData
        // replaces the list.
        requestCommentData(1);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must run before getHeight below, which subtracts this offset from the display height.
        setTopOffset(DeviceUtils.dp2px(mContext,195));
        //隐藏软件盘
        InputHelper.hideKeyboard(getView());

        // design_bottom_sheet is the Material container that holds the content; its layout params
        // set the sheet height.
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Fixed height, so the sheet covers the screen below the 195dp offset whatever the
            // content height.
            layoutParams.height = getHeight();
            behavior = BottomSheetBehavior.from(bottomSheet);
            //设置为展开状态
             behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Null until onStart has found the sheet container.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

}
