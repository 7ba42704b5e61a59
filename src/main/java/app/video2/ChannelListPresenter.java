/*
 * Fetches a paged video list for a channel and passes the results to its view. The first page also
 * supplies the channel name and decides whether the empty state is shown. A request object is
 * built once, with a page size of 10, and reused, and only the page index changes per call.
 */
package app.video2;

import app.video.ChannelListContract;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqDongguaList;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class ChannelListPresenter implements ChannelListContract.Presenter{

	public static final int pageSize=10;
	private ReqDongguaList request;
	private String gift;
	private ChannelListContract.View2 view;
	/**
	 * Replaced wholesale by each loaded page. Earlier pages are not appended, so the view receives
	 * only the latest page through getVideoList.
	 */
	private List<GetDongguaVideoListResult> videoList;
	public ChannelListPresenter(ChannelListContract.View2 view) {
		this.view=view;
		view.setPresenter(this);
	}
	@Override
	public List<GetDongguaVideoListResult> getVideoList() {
		return videoList;
	}

	@Override
	public void onRefresh() {
		loadPage(1);
	}

	@Override
	public void loadPage(final int page) {
		if(request==null){
			request=new ReqDongguaList();
			request.setPagesize(pageSize);
		}
		request.setPageindex(page);
		ApiClient.getApiClientInstance().getWatchVideoList(request,new SimpleArrayCallBack<GetDongguaVideoListResult>(view, new ProcessArrayCallBack<GetDongguaVideoListResult>() {
			@Override
			public void onProcessResult(ArrayList<GetDongguaVideoListResult> data) {
				// The view is told which page arrived, so it can tell a refresh (page 1) apart
				// from a later page.
				videoList=data;
				view.updateVideoListView(page);
			}
			@Override
			public void onProcessResultBean(BaseArrayResult resultBean) {
				super.onProcessResultBean(resultBean);
				// The channel name comes only from page 1. An unsuccessful page-1 result shows the
				// empty state, while a failed later page leaves the view unchanged.
				if(page==1){
					gift=resultBean.gift;
					if(!resultBean.isSuccessRequest()){
						view.showEmptyState();
					}
				}
			}
			@Override
			public void onProcessClientError(Throwable e) {
				super.onProcessClientError(e);
				view.showErrorState();
			}
		}, false));
	}
	@Override
	public void onLoadMore() {
		if(view!=null){
			view=null;
		}
	}

	@Override
	public String getChannelName() {
		// Null until page 1 has loaded.
		return gift;
	}
	
}
