/*
 * Backs a form for adding a government entry. It asks the API for a template, a province list and
 * a category list, and keeps each reply in a field. The matching getter returns null until that
 * reply's callback has run. It also submits the filled request and uploads images. The constructor
 * registers this presenter with the view, and results reach the view through updateView,
 * updateImage and showToastTips.
 */
package app.govern;

import app.agency.contract.GovernAddContract;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.BaseResult;
import cmj.baselibrary.data.request.ReqAddGovern;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.result.GetGovernCateList;
import cmj.baselibrary.data.result.GetProvinceCitys;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.ProcessCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.SimpleCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.io.File;
import java.util.ArrayList;

public class GovernApplyPresenter implements GovernAddContract.GovernAddPresenter {

	private GovernAddContract.GovernAddView view;
	private String giftTemplate;
	private int type;
	private ArrayList<GetProvinceCitys> provinces;
	private ArrayList<GetGovernCateList> cateList;

	public GovernApplyPresenter (GovernAddContract.GovernAddView view, int type) {
		this.view = view;
		this.type=type;
		view.setPresenter(this);
	}

	@Override
	public void onRefresh () {
		// The request body is JSON built by hand, so with type 2 it reads {"type":2}.
		String content = "{\"type\":" +type+
				"}";

		ApiClient.getApiClientInstance().getAddGovernApplyTemplete(content, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
			@Override
			public void onProcessResult (ArrayList list) {

			}

			@Override
			public void onProcessResultBean (BaseArrayResult bean) {
				// The template string is read from the result bean's gift field, not from the
				// list, which is why the list callback is empty.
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
	public void submitGovern(ReqAddGovern request) {
		ApiClient.getApiClientInstance().addGovern(request, new SimpleArrayCallBack(view, new ProcessArrayCallBack() {
			@Override
			public void onProcessResult(ArrayList list) {

			}

			@Override
			public void onProcessResultBean(BaseArrayResult bean) {
				BaseArrayResult result = bean;
				// The server message is shown whether or not the request succeeded, but updateView
				// runs only on success.
				if (result.isSuccessRequest()) {
					view.updateView();
				}
				view.showToastTips(result.msg);
			}
		}));
	}

	@Override
	public void uploadImage(String path, int index) {
		File file = new File(path);
		// If no file exists at the path, nothing is sent and the view gets no callback at all.
		if (file.exists()) {
			ApiClient.getApiClientInstance().uploadImage(file, new SimpleCallBack<>(view, new ProcessCallBack() {
				@Override
				public void onProcessResult(Object obj) {

				}

				@Override
				public void onProcessResultBean(BaseResult bean) {
					// Only a reply with state 1 reaches the view. Its msg and gift are passed on
					// together with the caller's index, so the view can tell which image slot the
					// reply belongs to.
					if (bean != null && bean.state == 1) {
						view.updateImage(bean.msg, bean.gift, index);
					}
				}
			}));
		}
	}

	@Override
	public String getImagePath() {
		return giftTemplate;
	}

	@Override
	public void loadProvinces() {
		ApiClient.getApiClientInstance().getProvinceCitys(new ReqCommonThree(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetProvinceCitys>() {
			@Override
			public void onProcessResult(ArrayList<GetProvinceCitys> data) {
				provinces=data;
			}
		}));
	}

	@Override
	public ArrayList<GetProvinceCitys> getProvinceCitys() {
		return provinces;
	}

	@Override
	public void loadGovernCates() {
		// The category list comes from getWatcherClass and is stored for getGovernCateList.
		ApiClient.getApiClientInstance().getWatcherClass(new ReqCommonThree(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetGovernCateList>() {
			@Override
			public void onProcessResult(ArrayList<GetGovernCateList> data) {
				cateList=data;
			}
		}));
	}

	@Override
	public ArrayList<GetGovernCateList> getGovernCateList() {
		return cateList;
	}
}
