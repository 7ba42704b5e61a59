/*
 * Loads paged news for one agency, optionally limited to one class, and hands the latest page to
 * the view through getData. onRefresh asks for page 1. loadItemNews builds the shared request on
 * first use and afterwards changes only its page index, so the agency and class stay fixed.
 */
package app.govern;

import app.agency.contract.GovernItemNewsContract;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetGovernDetailsNewsList;
import cmj.baselibrary.data.result.GetGovernItemNewsList;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class GovernNewsPresenter implements GovernItemNewsContract.GovernItemNewsPresenter {

	private GovernItemNewsContract.GovernItemNewsView view;
	private final int agencyId;
	ReqGetGovernDetailsNewsList request;
	private final int classId;
	private List<GetGovernItemNewsList> newsList;

	public GovernNewsPresenter(GovernItemNewsContract.GovernItemNewsView view, int agencyId, int cid) {
		this.view = view;
		this.agencyId = agencyId;
		this.classId=cid;
		view.setPresenter(this);
	}

	@Override
	public void onRefresh() {
		loadItemNews(1);
	}

	@Override
	public void onLoadMore() {
		if (view != null) {
			view = null;
		}
	}

	@Override
	public void loadItemNews(final int pageindex) {
		if(request==null){
			request= new ReqGetGovernDetailsNewsList();
			request.setAgencyid(agencyId);
			// A class id of zero or less leaves classid unset on the request.
			if(classId>0){
				request.setClassid(classId);
			}
		}
		request.setPageindex(pageindex);

		ApiClient.getApiClientInstance().getGovernItemNewsList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetGovernItemNewsList>() {
			@Override
			public void onProcessResult(ArrayList<GetGovernItemNewsList> data) {
				// Each page replaces newsList rather than adding to it.
				newsList=data;
				view.updateRecyclerView();
			}

			@Override
			public void onProcessResultBean(BaseArrayResult bean) {
				// A failed first page still calls updateRecyclerView, while failures on later
				// pages cause no view update.
				if (pageindex == 1) {
					if (!bean.isSuccessRequest()) {
						view.updateRecyclerView();
					}
				}
			}
		}));
	}

	@Override
	public List<GetGovernItemNewsList> getData() {
		return newsList;
	}
}
