/*
 * Runs a video detail screen: it shows the player, a description, related videos and a paged
 * comment list, and sends likes, collects, shares, comments, replies, deletes and reports.
 * initView reads vid and playposition from the intent extras and wires the views. initData passes
 * vid to a VideoDetailPresenter, so it relies on initView having run first. setPresenter stores
 * the presenter and calls onRefresh, and the presenter's results come back through updateView,
 * updateHotCommentAdapter, updateCommentAdapter, addCommentSuccess, removeCommentItem,
 * updateSupport and updateCollect. The fields mCommentid, mPosition, forWriteComment and hotTotal
 * link the comment dialogs and taps to where addCommentSuccess puts a new comment.
 */
package cmj.app_news.ui.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.popup.ActionPopup;

import cmj.app_news.R;
import cmj.app_news.adapter.CommentAdapter;
import cmj.app_news.adapter.DongGuaVideoVerticalListAdapter;
import cmj.baselibrary.common.BaseActivity;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.ShareData;
import cmj.baselibrary.data.ShareTypeData;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetCommentListResult;
import cmj.baselibrary.data.result.GetDongguaVideoDetailsResult;
import cmj.baselibrary.data.result.GetMemberMessageResult;
import cmj.baselibrary.dialog.BaseBottomSheetDialogFragment;
import cmj.baselibrary.dialog.FourButtonDialog;
import cmj.baselibrary.dialog.ShareDialog;
import cmj.baselibrary.dialog.WriteCommentDialog;
import cmj.baselibrary.video.AdStandarGSYVideoPlayer;
import cmj.baselibrary.weight.CheckedImageView;
import cmj.baselibrary.weight.recyclerviewdecoration.HeaderStickDecoration;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.support.CallbackAdapter;
import com.xiaojinzi.component.support.ParameterSupport;

import app.util.AppUsageHelper;
import app.util.DateUtils2;
import util.ImageLoader;
import app.util.InputHelper;

import app.overlay.VideoItem;
import app.overlay.VideoType;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.video.CommentDetailContract;
import app.video2.VideoDetailPresenter;

/**
 * Registered with the router under donggua_xq, the same path that related-video taps route to with
 * another vid. Implements the comment view contract, and the sticky header listener whose methods
 * below label the comment groups.
 */
@RouterAnno(
   path = "donggua_xq"
)
public class DongguaVideoDetialsActivity extends BaseActivity implements CommentDetailContract.View2, HeaderStickDecoration.StickyHeaderListener {
   private CommentAdapter mCommentAdapter;
   RecyclerView mCommentRecyclerView;
   private TextView mCommentsLayout;
   private TextView mCommentsNum;
   private CheckedTextView mCollectBtn;
   private TextView mBottomSupportNum;
   private CheckedImageView mSupportBtn;
   private ImageView mDongguaIcon;
   private TextView mVideoType;
   private TextView mTime;
   private AppCompatImageButton mDetailsArrow;
   private TextView mDetailsText;
   private TextView mAboutNewsTip;
   private View mDetailsMore;
   private RecyclerView mRecyclerView;
   private DongGuaVideoVerticalListAdapter mAdapter;
   private AppCompatImageView mCommentsBtn;
   private CommentDetailContract.Presenter mPresenter;
   private ConsecutiveScrollerLayout mScrollerLayout;
   AdStandarGSYVideoPlayer detailPlayer;
   /**
    * isPause follows onPause and onResume. isPlay turns true only once the player has prepared,
    * and both flags gate onConfigurationChanged.
    */
   private boolean isPause;
   private boolean isPlay;
   private OrientationUtils orientationUtils;
   Context mContext;
   private GetDongguaVideoDetailsResult data;
   /**
    * True while the description is expanded; the details toggle flips it.
    */
   private boolean isArrow = false;
   /**
    * Count of hot comments at the head of the comment list. Rows below this index are hot and rows
    * from it on are latest, and a new top-level comment is inserted at this index.
    */
   private int hotTotal = 0;
   /**
    * Comment page number, starting at 1. Load-more pre-increments it, so the first load-more asks
    * for page 2, and page 1 is the only page allowed to replace the adapter data.
    */
   private int commentIndex = 1;
   /**
    * Labels of the four report buttons, filled each time reportComment runs and read by the button
    * handlers when clicked.
    */
   String reason1 = "";
   String reason2 = "";
   String reason3 = "";
   String reason4 = "";
   String vid;
   /**
    * Local copy of the comment just sent, built in the send listeners. addCommentSuccess fills in
    * its cid and inserts it.
    */
   private GetCommentListResult forWriteComment;
   ActionPopup mPopupWindow;
   /**
    * Cid of the comment being replied to, or null for a top-level comment. replyComment sets it,
    * writeComment clears it, and addCommentSuccess clears it after inserting a reply.
    */
   String mCommentid;
   private ShareDialog shareDialog;
   private WriteCommentDialog writeCommentDialog;
   /**
    * Start offset taken from the intent; initVideo seeks there only when it is positive.
    */
   int playposition;
   private TextView mContent;
   /**
    * Adapter row of the last child click, used by addCommentSuccess to find the parent of a reply.
    */
   private int mPosition;

   /**
    * Sends a report for one comment as a type 4 request. The vid goes in as both connid and
    * newsid, and the current user id is attached. It is dispatched through
    * mPresenter.reportComment.
    */
   private void commitReport(GetCommentListResult commentResult, String reason) {
      ReqComments reqComments = new ReqComments(4);
      reqComments.setCommentid(commentResult.getCid());
      reqComments.setConnid(this.vid);
      reqComments.setNewsid(this.vid);
      reqComments.setReason(reason);
      reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
      this.mPresenter.reportComment(reqComments);
   }

   /**
    * Builds the comment list: a vertical layout, a CommentAdapter created with vid as both ids and
    * type 4, paging, a sticky header decoration, and dispatch of child taps for the more button,
    * reply, like and the nested-reply area.
    */
   private void getFooterView() {
      this.mCommentRecyclerView = (RecyclerView)this.findViewById(R.id.mFooterRecyclerView);
      this.mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
      this.mCommentAdapter = new CommentAdapter(this.vid, this.vid, 4);
      this.mCommentRecyclerView.setAdapter(this.mCommentAdapter);
      // Loads the next page of comments
      this.mCommentAdapter.setOnLoadMoreListener(() -> this.mPresenter.loadCommentsPage(++this.commentIndex), this.mCommentRecyclerView);
      // This activity is passed as the StickyHeaderListener, so the header methods implemented
      // below supply the header layout, its text and the group bounds.
      HeaderStickDecoration headerStickDecoration = new HeaderStickDecoration(this);
      this.mCommentRecyclerView.addItemDecoration(headerStickDecoration);
      this.mCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
         GetCommentListResult itemBean = (GetCommentListResult)adapter.getItem(position);
         if (itemBean != null) {
            // Recorded before any branch, so a reply sent from the popup or the reply button can
            // later be attached to this row.
            this.mPosition = position;
            if (view.getId() == R.id.mMore) {
               // Popup buttons: copy, reply, and delete (own comment) or report
               this.mPopupWindow = (new ActionPopup.Builder(this.mContext, itemBean.getUserid(), false)).setSize(-2, -2).setLayout(R.layout.base_three_btn_popup).setOnViewClickListener(new ActionPopup.OnViewClickListener() {
                  public void onViewClick(View v) {
                     if (v.getId() == R.id.rv_popup_btn_1) {
                        DongguaVideoDetialsActivity.this.mPopupWindow.dismiss();
                        // Copies the body of the row at the tapped position, read again from the
                        // adapter through the static accessor.
                        InputHelper.copyToClipboard(DongguaVideoDetialsActivity.getCommentAdapter(DongguaVideoDetialsActivity.this).getItem(position).getBodys(), DongguaVideoDetialsActivity.this.mContext);
                     } else if (v.getId() == R.id.rv_popup_btn_2) {
                        DongguaVideoDetialsActivity.this.mPopupWindow.dismiss();
                        DongguaVideoDetialsActivity.this.replyComment(itemBean);
                     } else if (v.getId() == R.id.rv_popup_btn_3) {
                        DongguaVideoDetialsActivity.this.mPopupWindow.dismiss();
                        // For the current user's own comment, the third button sends a request
                        // through deleteComment with the row position. Anyone else's comment opens
                        // the report dialog instead.
                        if (itemBean.getUserid().equals(BaseApplication.getInstance().getLoginUserId())) {
                           ReqComments reqComments = new ReqComments(CommentType.VIDEO_VER);
                           reqComments.setCommentid(itemBean.getCid());
                           reqComments.setConnid(DongguaVideoDetialsActivity.this.vid);
                           reqComments.setNewsid(DongguaVideoDetialsActivity.this.vid);
                           reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                           DongguaVideoDetialsActivity.getPresenter(DongguaVideoDetialsActivity.this).deleteComment(reqComments, position);
                        } else {
                           DongguaVideoDetialsActivity.this.reportComment(itemBean);
                        }
                     }

                  }
               }).create();
               // The popup is anchored to the left of the tapped more button.
               this.mPopupWindow.showLeftOf(view);
            } else if (view.getId() == R.id.tv_comment_reply) {
               this.replyComment(itemBean);
            } else if (view.getId() == R.id.mSupportNum) {
               // Liking works only once per row: an already supported row shows a toast and sends
               // no request.
               boolean support = this.mCommentAdapter.getItem(position).isSupport();
               if (!support) {
                  ReqComments reqComments = new ReqComments(CommentType.VIDEO_VER);
                  reqComments.setCommentid(this.mCommentAdapter.getItem(position).getCid());
                  reqComments.setConnid(this.vid);
                  reqComments.setNewsid(this.vid);
                  reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
                  this.mPresenter.likeComment(reqComments);
                  // The row is marked and its count raised at once, without waiting for
                  // likeComment's result. For example, 5 becomes 6, and the tapped view shows 6,
                  // checked and red. The two setSupport calls are the boolean and int overloads.
                  this.mCommentAdapter.getItem(position).setSupport(true);
                  this.mCommentAdapter.getItem(position).setSupport(this.mCommentAdapter.getItem(position).getSupport() + 1);
                  AppCompatCheckedTextView tv = (AppCompatCheckedTextView)view;
                  tv.setText(String.valueOf(this.mCommentAdapter.getItem(position).getSupport()));
                  tv.setChecked(true);
                  tv.setTextColor(this.getResources().getColor(R.color.base_red_light));
               } else {
                  this.showToastTips("您已经点过赞了", true);
               }
            } else if (view.getId() == R.id.lv_total_double_deck) {
               // The nested-reply area opens a bottom sheet that gets the comment, vid twice, type
               // 4 and the presenter's report reasons.
               new BaseBottomSheetDialogFragment(itemBean, this.vid, this.vid, 4, this.mPresenter.getReportReasons())
                       .show(this.getSupportFragmentManager(), this.getLocalClassName());
            }
         }

      });
   }

   /**
    * Called from updateView. It sets the title, builds a thumbnail, configures the GSY player
    * through the builder, starts playback at once and calls rewardGold.
    */
   private void initVideo(String imgs, String title, String vidUrl) {
      ((TextView)this.findViewById(R.id.mVideoTitleTV)).setText(title);
      // The cover image view is made in code, loaded with a fade, and handed to the builder as the
      // thumbnail.
      ImageView imageView = new ImageView(this);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      ImageLoader.loadWithFade(this, imgs, imageView, ImageLoader.PlaceholderType.SHIPIN);
      GSYVideoType.setShowType(0);
      GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder()
              .setThumbImageView(imageView)
              .setIsTouchWiget(true)
              .setRotateViewAuto(false)
              .setLockLand(false)
              .setShowFullAnimation(false)
              .setNeedLockFull(true)
              .setVideoTitle(title)
              .setUrl(vidUrl)
              .setCacheWithPlay(true)
              .setFullHideStatusBar(true)
              .setFullHideActionBar(true);
      // For example, a playposition of 15000 is passed to setSeekOnStart unchanged, while 0 or a
      // negative value starts from 0.
      long seekOnStart = this.playposition > 0 ? (long)this.playposition : 0L;
      builder.setSeekOnStart(seekOnStart)
              .setVideoAllCallBack(new GSYSampleCallBack() {
                 public void onPrepared(String s, Object... objects) {
                    super.onPrepared(s, objects);
                    // Setting isPlay only here means a player that never prepared is skipped by
                    // onConfigurationChanged and by the release in onDestroy.
                    DongguaVideoDetialsActivity.this.isPlay = true;
                 }

                 public void onEnterFullscreen(String s, Object... objects) {
                 }

                 public void onQuitFullscreen(String s, Object... objects) {
                    super.onQuitFullscreen(s, objects);
                    if (DongguaVideoDetialsActivity.this.orientationUtils != null) {
                       // Leaving fullscreen puts the screen back to portrait through the
                       // orientation helper.
                       DongguaVideoDetialsActivity.this.orientationUtils.backToProtVideo();
                    }

                 }

                 public void onClickStartIcon(String s, Object... objects) {
                    if (DongguaVideoDetialsActivity.this.mPresenter != null) {
                       // rewardGold also runs on each start-icon click, in addition to the call
                       // made right after playback starts.
                       DongguaVideoDetialsActivity.this.mPresenter.rewardGold();
                    }

                 }
              })
              .build(this.detailPlayer);
      this.detailPlayer.startPlayLogic();
      this.detailPlayer.setThumbUrl(imgs);
      this.mPresenter.rewardGold();
   }

   /**
    * Targets a reply at itemBean by storing its cid, creates the shared write dialog if none
    * exists, and shows it with a hint naming the replied user. When locke is empty, the fixed
    * guest label is used instead.
    */
   private void replyComment(GetCommentListResult itemBean) {
      this.mCommentid = itemBean.getCid();
      if (this.writeCommentDialog == null) {
         this.writeCommentDialog = new WriteCommentDialog();
         // The dialog is shared with writeComment, and whichever method creates it installs its
         // listener. Both listeners read mCommentid when Send is tapped, so a headid is attached
         // whenever a reply target is set.
         this.writeCommentDialog.setSendClickListener(view -> {
            // Blank or whitespace-only text shows a toast and leaves the dialog open.
            if (TextUtils.isEmpty(view.getText().toString().trim())) {
               this.showToastTips("回复内容不能为空");
            } else if (AppUsageHelper.checkLogin(this)) {
               GetMemberMessageResult memberBean = BaseApplication.getInstance().getMemberMessage();
               ReqComments reqComments = new ReqComments(4);
               reqComments.setUserid(memberBean.getUserid());
               reqComments.setConnid(this.vid);
               reqComments.setNewsid(this.vid);
               if (this.mCommentid != null) {
                  reqComments.setHeadid(this.mCommentid);
               }

               reqComments.setComment(view.getText().toString().trim());
               // This listener does not dismiss the dialog; addCommentSuccess dismisses it and
               // drops it.
               this.mPresenter.postComment(reqComments);
               this.forWriteComment = new GetCommentListResult();
               this.forWriteComment.setSupport(0);
               // The local copy is stamped with the device's current time, because the server's
               // time is not known until a reload.
               this.forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
               this.forWriteComment.setBodys(view.getText().toString());
               this.forWriteComment.setHeadimg(memberBean.getHeadimg());
               this.forWriteComment.setUserid(memberBean.getUserid());
               this.forWriteComment.setLocke(memberBean.getLocke());
            }

         });
      }

      this.writeCommentDialog.show(this.getSupportFragmentManager(), this.getLocalClassName());
      String replyName = TextUtils.isEmpty(itemBean.getLocke()) ? "游客" : itemBean.getLocke();
      this.writeCommentDialog.setEditTextHint((new StringBuilder()).append("回复:").append(replyName).append("").toString());
   }

   /**
    * Shows a four-button dialog of report reasons. When the presenter returns a non-empty list,
    * its first four entries are used, otherwise four built-in labels. Each button dismisses the
    * dialog and calls commitReport with its reason.
    */
   private void reportComment(GetCommentListResult itemBean) {
      ArrayList itemsData = this.mPresenter.getReportReasons();
      if (itemsData != null && !itemsData.isEmpty()) {
         this.reason1 = String.valueOf(itemsData.get(0));
         this.reason2 = String.valueOf(itemsData.get(1));
         this.reason3 = String.valueOf(itemsData.get(2));
         this.reason4 = String.valueOf(itemsData.get(3));
      } else {
         this.reason1 = "营销诈骗";
         this.reason2 = "淫秽色情";
         this.reason3 = "地域攻击";
         this.reason4 = "有害信息";
      }

      FourButtonDialog.FourButtonBuilder dialogBuilder = new FourButtonDialog.FourButtonBuilder(this);
      dialogBuilder.setMessage("选择举报原因");
      // Each handler reads its reason field at click time, so the labels set just above are the
      // ones sent.
      dialogBuilder.setPositiveButton(this.reason1, (dialog, which) -> {
         dialog.dismiss();
         this.commitReport(itemBean, this.reason1);
      });
      dialogBuilder.setNegativeButton(this.reason2, (dialog, which) -> {
         dialog.dismiss();
         this.commitReport(itemBean, this.reason2);
      });
      dialogBuilder.setThirdButton(this.reason3, (dialog, which) -> {
         dialog.dismiss();
         this.commitReport(itemBean, this.reason3);
      });
      dialogBuilder.setFourthButton(this.reason4, (dialog, which) -> {
         dialog.dismiss();
         this.commitReport(itemBean, this.reason4);
      });
      dialogBuilder.create().show();
   }

   /**
    * Bound to the comments button, it scrolls the consecutive scroller so that the related-video
    * list comes into view.
    */
   private void scrollToRecommend() {
      this.mScrollerLayout.scrollToChild(this.mRecyclerView);
   }

   /**
    * Starts a top-level comment. Clearing mCommentid first means no headid is sent unless a reply
    * is chosen before sending.
    */
   private void writeComment() {
      this.mCommentid = null;
      if (this.writeCommentDialog == null) {
         this.writeCommentDialog = new WriteCommentDialog();
         this.writeCommentDialog.setSendClickListener(view -> {
            if (TextUtils.isEmpty(view.getText().toString().trim())) {
               this.showToastTips("评论内容不能为空");
            } else if (AppUsageHelper.checkLogin(this)) {
               GetMemberMessageResult memberBean = BaseApplication.getInstance().getMemberMessage();
               ReqComments reqComments = new ReqComments(CommentType.VIDEO_VER);
               reqComments.setUserid(BaseApplication.getInstance().getLoginUserId());
               reqComments.setConnid(this.vid);
               reqComments.setNewsid(this.vid);
               if (this.mCommentid != null) {
                  reqComments.setHeadid(this.mCommentid);
               }
               reqComments.setComment(view.getText().toString().trim());
               this.mPresenter.postComment(reqComments);
               // Dropping the dialog after a send means the next write or reply builds a new
               // dialog with its own listener.
               if (this.writeCommentDialog != null) {
                  this.writeCommentDialog.dismiss();
                  this.writeCommentDialog = null;
               }

               this.forWriteComment = new GetCommentListResult();
               this.forWriteComment.setSupport(0);
               this.forWriteComment.setAddtime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
               this.forWriteComment.setBodys(view.getText().toString());
               this.forWriteComment.setHeadimg(memberBean.getHeadimg());
               this.forWriteComment.setUserid(memberBean.getUserid());
               this.forWriteComment.setLocke(memberBean.getLocke());
            }

         });
      }

      this.writeCommentDialog.show(this.getSupportFragmentManager(), this.getLocalClassName() + "Comment");
   }

   /**
    * These static accessors reach private state and methods from inner classes. In this class, the
    * comment popup listener and the description runnable use them.
    */
   public static CommentAdapter getCommentAdapter(DongguaVideoDetialsActivity activity) {
      return activity.mCommentAdapter;
   }

   public static TextView getContent(DongguaVideoDetialsActivity activity) {
      return activity.mContent;
   }

   public static View getDetailsMore(DongguaVideoDetialsActivity activity) {
      return activity.mDetailsMore;
   }

   public static CommentDetailContract.Presenter getPresenter(DongguaVideoDetialsActivity activity) {
      return activity.mPresenter;
   }

   public static OrientationUtils getOrientationUtils(DongguaVideoDetialsActivity activity) {
      return activity.orientationUtils;
   }

   public static void setPlay(DongguaVideoDetialsActivity activity, boolean play) {
      activity.isPlay = play;
   }

   public static void commitReportFor(DongguaVideoDetialsActivity activity, GetCommentListResult commentResult, String reason) {
      activity.commitReport(commentResult, reason);
   }

   public static void replyCommentFor(DongguaVideoDetialsActivity activity, GetCommentListResult itemBean) {
      activity.replyComment(itemBean);
   }

   public static void reportCommentFor(DongguaVideoDetialsActivity activity, GetCommentListResult itemBean) {
      activity.reportComment(itemBean);
   }

   /**
    * A cid of "-1" inserts nothing. Otherwise there are three cases: an empty list shows the
    * success layout and gets a one-item list; a reply goes first among the children of the row at
    * mPosition; a top-level comment goes in at hotTotal. For example, with 3 hot comments it lands
    * at index 3, first among the latest.
    */
   public void addCommentSuccess(String jsonData, String cid) {
      if (this.writeCommentDialog != null) {
         this.writeCommentDialog.dismiss();
         this.writeCommentDialog = null;
      }

      // forWriteComment is set only by the send listeners, so this path expects one of them to
      // have run before the presenter reports success.
      if (!"-1".equals(cid)) {
         this.forWriteComment.setCid(cid);
         if (this.mCommentAdapter.getData().isEmpty()) {
            this.showSuccessLayout();
            List<GetCommentListResult> temp = new ArrayList<>();
            temp.add(this.forWriteComment);
            this.mCommentAdapter.setNewData(temp);
            this.mCommentAdapter.loadMoreComplete();
         } else if (this.mCommentid != null) {
            GetCommentListResult result = (GetCommentListResult)this.mCommentAdapter.getData().get(this.mPosition);
            if (result.getSondata() == null) {
               result.setSondata(new ArrayList<>());
            }

            result.getSondata().add(0, this.forWriteComment);
            // setData on the same row refreshes it so the new child reply is shown.
            this.mCommentAdapter.setData(this.mPosition, result);
            this.mCommentid = null;
         } else {
            this.mCommentAdapter.addData(this.hotTotal, this.forWriteComment);
         }

      }
   }

   /**
    * Labels the sticky header. For example, with hotTotal 3, positions 0 to 2 read as hot and 3
    * onward as latest; with hotTotal 0, every row reads as latest.
    */
   public void bindHeaderData(View view, int headerPosition) {
      TextView tv = (TextView)view.findViewById(R.id.mTipsView);
      tv.setText(this.hotTotal > 0 && headerPosition < this.hotTotal ? "热门评论" : "最新评论");
   }

   public int getHeaderLayout(int headPosition) {
      return R.layout.news_layout_comment_stick_head;
   }

   /**
    * Each item is its own header position, so the header text is worked out per row from hotTotal.
    */
   public int getHeaderPositionForItem(int itemPosition) {
      return itemPosition;
   }

   /**
    * Requests feature 1, Window.FEATURE_NO_TITLE, before the layout is set, then returns the
    * detail layout.
    */
   public int getLayoutId() {
      this.supportRequestWindowFeature(1);
      return R.layout.news_activity_donggua_video_detials;
   }

   public View getStatueLayout(int headPosition) {
      return null;
   }

   /**
    * The presenter is not stored here; mPresenter is assigned only through setPresenter. vid must
    * already be read by initView.
    */
   public void initData(Bundle savedInstanceState) {
      new VideoDetailPresenter(this, this.vid);
   }

   /**
    * When there are no extras, vid stays null and playposition 0. Missing keys give "" and 0
    * instead. The comment list is built last, after every other view is wired.
    */
   public void initView() {
      if (this.getIntent().getExtras() != null) {
         this.vid = ParameterSupport.getString(this.getIntent().getExtras(), "vid", "");
         this.playposition = ParameterSupport.getInt(this.getIntent().getExtras(), "playposition", 0);
      }

      this.mContext = this;
      this.mCommentsLayout = (TextView)this.findViewById(R.id.mCommentsLayout);
      this.mCommentsLayout.setOnClickListener(view -> this.writeComment());
      this.mScrollerLayout = (ConsecutiveScrollerLayout)this.findViewById(R.id.scrollerLayout);
      this.mCommentsNum = (TextView)this.findViewById(R.id.mCommentsNum);
      // The bottom count is looked up inside mBottomLayout because the id mSupportNum is also used
      // by the like view in comment rows.
      this.mBottomSupportNum = (TextView)this.findViewById(R.id.mBottomLayout).findViewById(R.id.mSupportNum);
      this.mSupportBtn = (CheckedImageView)this.findViewById(R.id.mSupportBtn);
      this.mCollectBtn = (CheckedTextView)this.findViewById(R.id.mCollectBtn);
      this.mCommentsBtn = (AppCompatImageView)this.findViewById(R.id.mCommentsBtn);
      this.mDongguaIcon = (ImageView)this.findViewById(R.id.mDongguaIcon);
      this.mVideoType = (TextView)this.findViewById(R.id.mVideoType);
      this.mTime = (TextView)this.findViewById(R.id.tv_video_details_time);
      this.mAboutNewsTip = (TextView)this.findViewById(R.id.mAboutNewsTip);
      this.mContent = (TextView)this.findViewById(R.id.mContent);
      this.mDetailsMore = this.findViewById(R.id.rv_details_more);
      this.mDetailsText = (TextView)this.findViewById(R.id.tv_details_text);
      this.mDetailsArrow = (AppCompatImageButton)this.findViewById(R.id.iv_details_arrow);
      AppCompatImageView mShareBtn = (AppCompatImageView)this.findViewById(R.id.mShareBtn);
      // Collecting needs a login; the support button below calls the presenter without a login
      // check.
      this.mCollectBtn.setOnClickListener(view -> {
         if (AppUsageHelper.checkLogin(this)) {
            this.mPresenter.collectVideo();
         }

      });
      this.mSupportBtn.setOnClickListener(view -> this.mPresenter.supportVideo());
      this.mCommentsBtn.setOnClickListener(view -> this.scrollToRecommend());
      mShareBtn.setOnClickListener(view -> {
         // Sharing needs loaded data. The dialog is built once, with share type 4 and vid, and
         // shareVideo is reported only on that first build. Later taps reuse the same dialog.
         GetDongguaVideoDetailsResult data = this.mPresenter.getData();
         if (data == null) {
            this.showToastTips("分享失败", false);
         } else {
            if (this.shareDialog == null) {
               this.shareDialog = ShareDialog.newsIntent(new ShareData(data.getTitle(), data.getExplain(), data.getShareimges(), data.getMainimg(), data.getShareurl(), new ShareTypeData(4, this.vid, null)));
               this.mPresenter.shareVideo();
            }

            this.shareDialog.show(this.getSupportFragmentManager(), this.getLocalClassName());
         }
      });
      this.detailPlayer = (AdStandarGSYVideoPlayer)this.findViewById(R.id.detail_player);
      this.detailPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
      this.detailPlayer.getBackButton().setOnClickListener(view -> this.onBackPressed());
      // Sensor rotation is disabled, so the screen turns only through the fullscreen button and
      // the back and fullscreen-exit paths.
      this.orientationUtils = new OrientationUtils(this, this.detailPlayer);
      this.orientationUtils.setEnable(false);
      this.detailPlayer.getFullscreenButton().setOnClickListener(view -> {
         // Turns the screen to landscape first if it isn't already, then opens the player's window
         // fullscreen.
         if (this.orientationUtils.getIsLand() != 1) {
            this.orientationUtils.resolveByClick();
         }

         this.detailPlayer.startWindowFullscreen(this, false, true);
      });
      // Stores the current vid as a floating DONG_GUA video in the application and then finishes.
      // onPause and onDestroy check that floating video and leave the player running.
      this.detailPlayer.setOnFloatVideoListener(() -> {
         GetDongguaVideoDetailsResult data = this.mPresenter.getData();
         if (data != null) {
            BaseApplication.getInstance().setFloatVideo(new VideoItem(data.getVid(), VideoType.DONG_GUA));
         }

         this.finish();
      });
      // Expanding allows up to 100 lines; collapsing here goes to 2 lines, while updateView first
      // collapses to 3. The arrow is tinted again after each swap.
      this.mDetailsMore.setOnClickListener(v -> {
         if (this.isArrow) {
            this.isArrow = false;
            this.mContent.setMaxLines(2);
            this.mContent.setEllipsize(TextUtils.TruncateAt.END);
            this.mDetailsText.setText("详情");
            this.mDetailsArrow.setImageDrawable(this.getResources().getDrawable(R.drawable.arrow_down));
         } else {
            this.isArrow = true;
            this.mContent.setMaxLines(100);
            this.mContent.setEllipsize(TextUtils.TruncateAt.END);
            this.mDetailsText.setText("收起");
            this.mDetailsArrow.setImageDrawable(this.getResources().getDrawable(R.drawable.arrow_up));
         }

         this.mDetailsArrow.setColorFilter(this.getResources().getColor(R.color.base_title_lightGray));
      });
      this.mRecyclerView = (RecyclerView)this.findViewById(R.id.mRecyclerView);
      // Orientation 0 is horizontal, so related videos scroll sideways.
      this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
      this.mAdapter = new DongGuaVideoVerticalListAdapter();
      this.mRecyclerView.setAdapter(this.mAdapter);
      this.mAdapter.setOnItemClickListener((adapter, view, position) -> {
         GetDongguaVideoDetailsResult.RelatelistBean itemBean = (GetDongguaVideoDetailsResult.RelatelistBean)adapter.getItem(position);
         if (itemBean != null) {
            // Opens a new detail screen at the same route with the tapped vid; this screen stays
            // on the back stack.
            Router.with(this.mContext).host("news").path("donggua_xq").putString("vid", itemBean.getVid()).forward(new CallbackAdapter() {
               public void onSuccess(@NonNull RouterResult result) {
                  super.onSuccess(result);
               }
            });
         }

      });
      this.getFooterView();
   }

   public boolean isHeader(int itemPosition) {
      return false;
   }

   /**
    * Groups start at 0 and at hotTotal; for example, with hotTotal 3, rows 0 and 3 start groups.
    * With hotTotal 0, only row 0 does.
    */
   public boolean isTeamFirst(int itemPosition) {
      return itemPosition == 0 || itemPosition == this.hotTotal;
   }

   /**
    * Only the last hot row ends a group; for example, row 2 when hotTotal is 3. The latest group
    * never reports an end.
    */
   public boolean isTeamLast(int itemPosition) {
      return itemPosition + 1 == this.hotTotal;
   }

   /**
    * Restores portrait first. If the player was in window fullscreen, backFromWindowFull takes the
    * back press and the screen stays open.
    */
   public void onBackPressed() {
      if (this.orientationUtils != null) {
         this.orientationUtils.backToProtVideo();
      }

      if (!GSYVideoManager.backFromWindowFull(this)) {
         super.onBackPressed();
      }

   }

   /**
    * The player handles the new configuration only while it has prepared and the screen is not
    * paused.
    */
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      if (this.isPlay && !this.isPause) {
         this.detailPlayer.onConfigurationChanged(this, newConfig, this.orientationUtils, true, true);
      }

   }

   /**
    * The player is released only if it prepared and no floating video is set, so a video handed
    * off to float keeps playing.
    */
   public void onDestroy() {
      super.onDestroy();
      if (this.isPlay && this.detailPlayer != null && BaseApplication.getInstance().getFloatVideo() == null) {
         this.detailPlayer.getCurrentPlayer().release();
      }

      if (this.orientationUtils != null) {
         this.orientationUtils.releaseListener();
      }

      if (this.mPresenter != null) {
         this.mPresenter.onLoadMore();
      }

   }

   /**
    * With a floating video set, neither the pause nor cancelDelayedGold runs. isPause is set after
    * super.onPause.
    */
   public void onPause() {
      if (this.detailPlayer != null && BaseApplication.getInstance().getFloatVideo() == null) {
         this.detailPlayer.getCurrentPlayer().onVideoPause();
         AppUsageHelper.cancelDelayedGold();
      }

      super.onPause();
      this.isPause = true;
   }

   /**
    * Resumes the current player with false before calling super, then clears isPause.
    */
   public void onResume() {
      this.detailPlayer.getCurrentPlayer().onVideoResume(false);
      super.onResume();
      this.isPause = false;
   }

   public void onStickHeadViewClick() {
   }

   /**
    * Removes the row at the position that the delete request was sent with.
    */
   public void removeCommentItem(int adapterPosition) {
      this.mCommentAdapter.remove(adapterPosition);
   }

   /**
    * Loading starts as soon as the presenter registers, because onRefresh is called straight away.
    */
   public void setPresenter(CommentDetailContract.Presenter presenter) {
      this.mPresenter = presenter;
      presenter.onRefresh();
   }

   public void updateCollect(boolean isCollect) {
      this.mCollectBtn.setChecked(isCollect);
   }

   /**
    * Pages from getComments are appended. Only the first page replaces the data, and only when
    * the list is still empty. A page shorter than 10, such as 7 items, or a null page ends paging.
    */
   public void updateCommentAdapter() {
      List<GetCommentListResult> list = this.mPresenter.getComments();
      // Called before the checks, so the loading state ends even for an empty or null page.
      this.mCommentAdapter.loadMoreComplete();
      if (list != null && !list.isEmpty()) {
         if (this.commentIndex == 1 && this.mCommentAdapter.getData().isEmpty()) {
            this.mCommentAdapter.setNewData(list);
         } else {
            this.mCommentAdapter.addData(list);
         }
      }

      // The false argument is passed to loadMoreEnd so that paging stops for this list.
      if (list == null || list.size() < 10) {
         this.mCommentAdapter.loadMoreEnd(false);
      }

   }

   /**
    * A non-empty hot list sets hotTotal and, on page 1, replaces the adapter data. Fewer than 10
    * hot items ends paging, and 10 or more leaves paging open. An empty or null hot list on page 1
    * sets an empty view with padding.
    */
   public void updateHotCommentAdapter() {
      List<GetCommentListResult> list = this.mPresenter.getHotComments();
      if (list != null && !list.isEmpty()) {
         this.hotTotal = list.size();
         if (this.commentIndex == 1) {
            this.mCommentAdapter.setNewData(list);
         }

         if (list.size() < 10) {
            this.mCommentAdapter.loadMoreEnd();
         } else {
            this.mCommentAdapter.loadMoreComplete();
         }
      } else if (this.commentIndex == 1) {
         ImageView imageView = new ImageView(this);
         imageView.setPadding(0, (int)this.getResources().getDimension(R.dimen.base_dp_40), 0, (int)this.getResources().getDimension(R.dimen.base_dp_40));
         imageView.setImageResource(R.drawable.wu_pinglun_text);
         this.mCommentAdapter.setEmptyView(imageView);
      }

   }

   /**
    * Raises the bottom support count by one. For example, "12" becomes 13, and empty text counts
    * as 0, so the first like shows 1. It is drawn in red.
    */
   public void updateSupport(boolean isSupport) {
      if (isSupport) {
         int i = 0;
         if (!TextUtils.isEmpty(this.mBottomSupportNum.getText())) {
            i = Integer.parseInt(this.mBottomSupportNum.getText().toString());
         }

         ++i;
         this.mBottomSupportNum.setText(String.valueOf(i));
         this.mBottomSupportNum.setTextColor(this.getResources().getColor(R.color.base_red_light));
      }

   }

   /**
    * Fills the screen from the presenter's data and does nothing when that data is null. It shows
    * the description, channel icon, name, date, the player, comment and support counts, collect
    * state and related videos.
    */
   public void updateView() {
      this.data = this.mPresenter.getData();
      if (this.data != null) {
         // An empty description or one that is a single space hides both the text and the details
         // toggle.
         if (!TextUtils.isEmpty(this.data.getExplain()) && !this.data.getExplain().equals(" ")) {
            this.mContent.setVisibility(View.VISIBLE);
            this.mContent.setText(this.data.getExplain());
            // Once laid out, collapse long descriptions and show the expand toggle
            this.mContent.post(new Runnable() {
               public void run() {
                  if (DongguaVideoDetialsActivity.getContent(DongguaVideoDetialsActivity.this).getLineCount() > 4) {
                     DongguaVideoDetialsActivity.getContent(DongguaVideoDetialsActivity.this).setMaxLines(3);
                     DongguaVideoDetialsActivity.getContent(DongguaVideoDetialsActivity.this).setEllipsize(TextUtils.TruncateAt.END);
                     DongguaVideoDetialsActivity.getDetailsMore(DongguaVideoDetialsActivity.this).setVisibility(View.VISIBLE);
                  } else {
                     DongguaVideoDetialsActivity.getDetailsMore(DongguaVideoDetialsActivity.this).setVisibility(View.GONE);
                  }

               }
            });
         } else {
            this.mDetailsMore.setVisibility(View.GONE);
            this.mContent.setVisibility(View.GONE);
         }

         ImageLoader.loadWithPlaceholderTransform(this.mContext, this.data.getIconimg(), this.mDongguaIcon, ImageLoader.PlaceholderType.USER_HEAD_B);
         this.mVideoType.setText(this.data.getName());
         this.mTime.setText(DateUtils2.formatString(this.data.getTime(), "yyyy-MM-dd"));
         this.mDetailsArrow.setImageDrawable(this.getResources().getDrawable(R.drawable.arrow_down));
         this.mDetailsArrow.setColorFilter(this.getResources().getColor(R.color.base_title_lightGray));
         // Each updateView call builds the player again and starts playback.
         this.initVideo(this.data.getMainimg(), this.data.getTitle(), this.data.getVideourl());
         // Comments are open only when setcomment is 1; any other value disables the input, shows
         // a notice in it, and disables the comments button. The count is shown only when above 0.
         if (this.data.getSetcomment() == 1) {
            this.mCommentsLayout.setEnabled(true);
            if (this.data.getCommentnum() > 0) {
               this.mCommentsNum.setText(String.valueOf(this.data.getCommentnum()));
            }
         } else {
            this.mCommentsLayout.setEnabled(false);
            this.mCommentsLayout.setText("评论功能未开启");
            this.mCommentsBtn.setEnabled(false);
         }

         if (this.data.getSupportnum() > 0) {
            this.mBottomSupportNum.setText(String.valueOf(this.data.getSupportnum()));
         }

         // The collect button is checked only when iscollection is 1.
         this.mCollectBtn.setChecked(this.data.getIscollection() == 1);
         if (this.data.getRelatelist() != null && !this.data.getRelatelist().isEmpty()) {
            this.mAboutNewsTip.setVisibility(View.VISIBLE);
            this.mAdapter.setNewData(this.data.getRelatelist());
         } else {
            this.mAboutNewsTip.setVisibility(View.GONE);
         }

      }
   }
}
