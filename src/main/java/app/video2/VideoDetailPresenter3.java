/*
 * Presenter for a video detail screen. It loads the video's details and the list of report
 * reasons, and it sends comment, share, collect and like ("support") requests for one video id.
 * Results are held in fields for the view to read back through getData and getReportReasons.
 * Collect and support share one lazily built request object. Gold rewards are scheduled through
 * AppUsageHelper, and the pending reward is cancelled in onLoadMore.
 */
package app.video2;

import app.util.AppUsageHelper;
import app.video.VideoDetailContract;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqComment;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqVoideDetails;
import cmj.baselibrary.data.result.GetDongguaVideoDetailsResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

public class VideoDetailPresenter3 implements VideoDetailContract.Presenter{

	private GetDongguaVideoDetailsResult detail;
	private String videoId;
	private VideoDetailContract.View2 view;
	/**
	 * Holds report reasons, despite the name. It stays null until the report-reason request in
	 * loadDetail returns.
	 */
	private ArrayList comments;
	private ReqComments request;

	public VideoDetailPresenter3(VideoDetailContract.View2 view,String id) {
		this.view=view;
		this.videoId=id;
		view.setPresenter(this);
	}
	@Override
	public void loadDetail() {
		// Both requests start together and finish in either order. The view is told to update only
		// when the detail arrives, not the report reasons.
		ReqVoideDetails request=new ReqVoideDetails();
		request.setVid(videoId);
		request.setUserid(AppUsageHelper.getAppInstance().getLoginUserId());
		ApiClient.getApiClientInstance().getDongguaVideoDetails(request,new SimpleArrayCallBack<GetDongguaVideoDetailsResult>(view, new ProcessArrayCallBack<GetDongguaVideoDetailsResult>() {
			@Override
			public void onProcessResult(ArrayList<GetDongguaVideoDetailsResult> data) {
				// Only the first returned item is kept. An empty list would throw
				// IndexOutOfBoundsException here.
				detail=data.get(0);
				view.updateView();
			}
		}, false));
		ReqComment request2=new ReqComment();
		ApiClient.getApiClientInstance().getReportReason(request2,new SimpleArrayCallBack(view, new ProcessArrayCallBack() {
			@Override
			public void onProcessResult(ArrayList data) {

			}
			@Override
			public void onProcessResultBean(BaseArrayResult resultBean) {
				super.onProcessResultBean(resultBean);
				// Report reasons come from the raw result bean, because onProcessResult does
				// nothing here.
				comments=resultBean.data;
			}
		}));
	}
	@Override
	public void shareVideo() {
		ReqVoideDetails request=new ReqVoideDetails();
		request.setVid(videoId);
		request.setUserid(AppUsageHelper.getAppInstance().getLoginUserId());
		// The share request is only sent to the server. Its result is ignored.
		ApiClient.getApiClientInstance().get19SVideoShare(request,new SimpleArrayCallBack(view, new ProcessArrayCallBack() {
			@Override
			public void onProcessResult(ArrayList data) {

			}
		}, false));
	}
	@Override
	public void onRefresh() {
		loadDetail();
	}
	@Override
	public void postComment(ReqComments body) {
		ApiClient.getApiClientInstance().addComment(body,new SimpleArrayCallBack(view, new ProcessArrayCallBack() {
			@Override
			public void onProcessResult(ArrayList data) {

			}
			@Override
			public void onProcessResultBean(BaseArrayResult resultBean) {
				// Unlike the other callbacks, this override does not call
				// super.onProcessResultBean. On success, the view gets the bean's gift value.
				if(resultBean.isSuccessRequest()){
					view.addCommentSuccess(resultBean.gift);
				}
			}
		}));
	}
	@Override
	public ArrayList getReportReasons() {
		return comments;
	}
	@Override
	public void onLoadMore() {
		AppUsageHelper.cancelDelayedGold();
		if(view!=null){
			view=null;
		}
	}
	@Override
	public void collectVideo() {
		// This request is built on first use and shared with supportVideo. Its connid and userid
		// stay as they were at that first call.
		if(request==null){
			request=new ReqComments(CommentType.VIDEO_HOR);
			request.setConnid(videoId);
			request.setUserid(BaseApplication.getInstance().getLoginUserId());
		}
		ApiClient.getApiClientInstance().doCollectOrUnCollect(request,new SimpleArrayCallBack(view, new ProcessArrayCallBack() {
			@Override
			public void onProcessResult(ArrayList data) {

			}
			@Override
			public void onProcessResultBean(BaseArrayResult resultBean) {
				// The server message is shown whether or not the request succeeded. The collected
				// state is updated only on success, with iscollect equal to 1 meaning collected.
				view.showToastTips(resultBean.msg, true);
				if(resultBean.isSuccessRequest()){
					view.updateCollect(resultBean.iscollect==1?true:false);
				}
			}
		}));

	}
	@Override
	public GetDongguaVideoDetailsResult getData() {
		// Null until loadDetail's detail request succeeds.
		return detail;
	}
	@Override
	public void rewardGold() {
		// Schedules a delayed gold reward for this video. onLoadMore cancels it through
		// cancelDelayedGold.
		AppUsageHelper.addGoldDelayed(view, 13, 9, videoId,0);
	}
	@Override
	public void supportVideo() {
		// Built the same way as in collectVideo. Whichever of the two runs first creates it.
		if(request==null){
			request=new ReqComments(CommentType.VIDEO_HOR);
			request.setConnid(videoId);
			request.setUserid(BaseApplication.getInstance().getLoginUserId());
		}
		ApiClient.getApiClientInstance().doSupport(request,new SimpleArrayCallBack(view, new ProcessArrayCallBack() {
			@Override
			public void onProcessResult(ArrayList data) {

			}
			@Override
			public void onProcessResultBean(BaseArrayResult resultBean) {
				if(resultBean.isSuccessRequest()){
					// Success always marks the video as liked (true). This flow never clears it.
					view.updateSupport(true);
				}
			}
		}));
	}

}
