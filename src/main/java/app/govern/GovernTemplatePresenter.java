/*
 * Fetches a template string for a given type and exposes it through getName. onRefresh sends
 * {"type":n} and stores the gift field of the reply, so getName returns null until that reply
 * arrives.
 */
package app.govern;

import app.agency.contract.GovernNameContract;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.result.GetGovernCateList;
import cmj.baselibrary.data.result.GetProvinceCitys;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

public class GovernTemplatePresenter implements GovernNameContract.GovernNamePresenter {

	private GovernNameContract.GovernNameView view;
	private String giftTemplate;
	private ArrayList<GetProvinceCitys> provinces;
	private ArrayList<GetGovernCateList> cateList;
	private int type;

	public GovernTemplatePresenter (GovernNameContract.GovernNameView view,int type) {
		this.view = view;
		this.type=type;
		view.setPresenter(this);
	}

	@Override
	public void onRefresh () {
		String content = "{\"type\":" +type+
				"}";

		ApiClient.getApiClientInstance().getAddGovernApplyTemplete(content, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
			@Override
			public void onProcessResult (ArrayList list) {

			}

			@Override
			public void onProcessResultBean (BaseArrayResult bean) {
				// The value is taken from the result bean, so the list callback stays empty.
				giftTemplate=bean.gift;
			}
		}));
	}

	@Override
	public void onLoadMore () {
		if (view != null) {
			view = null;
		}
	}


	@Override
	public String getName() {
		return giftTemplate;
	}
}
