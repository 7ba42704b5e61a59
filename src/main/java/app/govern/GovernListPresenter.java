/*
 * Drives a list screen that has category tabs and a paged list of agencies that can be subscribed
 * to. onRefresh loads the categories for getData. loadGovernsByCate fetches one page into
 * governList for getGovernList. toggleSubState changes an item's subscription on the server and
 * writes the returned state back into that item. Each callback passes its result to the view
 * through an update call.
 */
package app.govern;

import app.agency.contract.GovernListContract;
import cmj.app_news.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.request.ReqGetGovernList;
import cmj.baselibrary.data.result.GetGovernCateList;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GovernListPresenter implements GovernListContract.GovernListPresenter {

	private GovernListContract.GovernListView view;
	private List<GetGovernCateList> cateList;
	private List<GetGovernList> governList;
	private ReqGetGovernList request;

	public GovernListPresenter(GovernListContract.GovernListView view ) {
		this.view = view;
		view.setPresenter(this);
	}

	@Override
	public void onRefresh() {
		ApiClient.getApiClientInstance().getGovernCateList(new ReqCommonThree(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetGovernCateList>() {
			@Override
			public void onProcessResult(ArrayList<GetGovernCateList> data) {
				cateList = data;
				view.updateRecyclerView();
			}
		}));
	}

	@Override
	public void onLoadMore() {
		if (view != null) {
			view = null;
		}
	}

	@Override
	public void loadGovernsByCate(int tag,String provincename) {
		// One request object is reused across calls, so the page size of 10 and the last province
		// filter carry over between pages.
		if(request==null){
			request= new ReqGetGovernList();
			request.setPagesize(10);
		}
		// A null province keeps whatever province was set before, so passing null never clears the
		// filter.
		if(provincename!=null) {
			request.setProvincename(provincename);
		}
		// The tag argument is used directly as the page index.
		request.setPageindex(tag);
		ApiClient.getApiClientInstance().getGovernList(true,request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetGovernList>() {
			@Override
			public void onProcessResult(ArrayList<GetGovernList> data) {
				// Each reply replaces governList rather than adding to it.
				governList=data;
				view.updateGovernRecyclerView();
			}

			@Override
			public void onProcessResultBean(BaseArrayResult bean) {
				if (!bean.isSuccessRequest()) {
					// On failure the list is cleared and the view is notified through
					// updateGovernRecyclerView.
					governList=null;
					view.updateGovernRecyclerView();
				}
			}
		}));
	}

	@Override
	public void toggleSubState(final GetGovernList list) {

		String content="{\"agid\":" + list.getAgencyid() + "}";

		ApiClient.getApiClientInstance().changeGovernSubState(content, new SimpleArrayCallBack<>(view,new ProcessArrayCallBack() {
			@Override
			public void onProcessResult(ArrayList data) {

			}

			@Override
			public void onProcessResultBean(BaseArrayResult bean) {
				BaseArrayResult state=bean;
				if(state.isSuccessRequest()){
					if(state.isorder==1){
						ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success,state.msg2);
					}else {
						ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail,state.msg2);
					}

					// The passed item is changed in place with the server's isorder, so the object
					// the view already holds shows the new state.
					list.setIsorder(state.isorder);
					view.updateSubGovernState(list);
				}
			}
		}));
	}

	@Override
	public List<GetGovernCateList> getData() {
		return cateList;
	}

	@Override
	public List<GetGovernList> getGovernList() {
		return governList;
	}
}
