/*
 * Loads the details of one agency and changes its subscription state, both keyed by the agency id
 * given to the constructor. onRefresh fetches the details, keeps the first returned item for
 * getGovernDetails, and tells the view either to redraw or to show its error state. loadDetails
 * posts a subscription change and reports the returned state to the view.
 */
package app.govern;

import app.agency.contract.GovernDetailContract;
import cmj.app_news.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.result.GetGovernDetails;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.util.ToastUtils;

import java.util.ArrayList;

public class GovernDetailsPresenter implements GovernDetailContract.GovernDetailPresenter {

	private GovernDetailContract.GovernDetailView view;
	private int agencyId = 0;
	private GetGovernDetails details;

	public GovernDetailsPresenter(GovernDetailContract.GovernDetailView view, int agencyId) {
		this.view = view;
		this.agencyId = agencyId;
		view.setPresenter(this);
	}

	@Override
	public void loadDetails(){
		// This posts a subscription change, not a details fetch; for agency 7 the body is
		// {"agid":7}.
		String content="{\"agid\":" + this.agencyId + "}";

		ApiClient.getApiClientInstance().changeGovernSubState(content, new SimpleArrayCallBack<>(view,new ProcessArrayCallBack() {
			@Override
			public void onProcessResult(ArrayList data) {

			}

			@Override
			public void onProcessResultBean(BaseArrayResult bean) {
				BaseArrayResult state=bean;
				if(state.isSuccessRequest()){
					// An isorder of 1 picks the success toast layout and passes true to the view.
					// Any other value picks the fail layout and passes false. In both cases msg2
					// is the toast text.
					if(state.isorder==1){
						ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success,state.msg2);
					}else {
						ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail,state.msg2);
					}
					view.updateSubGovernState(state.isorder==1);
				}
			}
		}));
	}

	@Override
	public void onRefresh() {
		String content = "{\"agencyid\":" + this.agencyId + "}";
		ApiClient.getApiClientInstance().getGovernDetails(content, new SimpleArrayCallBack<GetGovernDetails>(view, new ProcessArrayCallBack<GetGovernDetails>() {
			@Override
			public void onProcessResult(ArrayList<GetGovernDetails> data) {
				// Only the first item is kept. A null or empty list shows the error view instead.
				if (data == null || data.isEmpty()) {
					view.updateErrorView();
					return;
				}
				details = data.get(0);
				view.updateGovernView();
			}

			@Override
			public void onProcessResultBean(BaseArrayResult bean) {
				// A successful bean is left for onProcessResult to handle. A null or failed bean
				// shows the error view, so the error view can be reached from either callback.
				if (bean != null && bean.isSuccessRequest()) {
					return;
				}
				view.updateErrorView();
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
	public GetGovernDetails getGovernDetails() {
		return details;
	}
}
