/*
 * Presenter for a two-level media listing. onRefresh loads the category list into cateList, and
 * loadGovernsByCate loads one page of agencies for a chosen category into governList. Each load
 * replaces its list and calls its own view method, updateRecyclerView for categories and
 * updateGovernRecyclerView for agencies, after which the view reads the data through getData or
 * getGovernList. changeSubState toggles a follow on the media endpoint and writes the returned
 * state into the given item.
 */
package app.govern;

import cmj.app_news.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.request.ReqGetGovernList;
import cmj.baselibrary.data.result.GetGovernCateList;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.agency.contract.GovernGroupListContract;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GovernMediaPresenter implements GovernGroupListContract.GovernGroupListPresenter {
    /**
     * Category list filled by onRefresh; null until the first result arrives.
     */
    private List<GetGovernCateList> cateList;
    private List<GetGovernList> governList;
    private GovernGroupListContract.GovernGroupListView view;

    public GovernMediaPresenter(GovernGroupListContract.GovernGroupListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        // A new empty request is sent on each refresh; the returned list replaces cateList and the
        // category view is redrawn.
        ApiClient.getApiClientInstance().getMediaCateList(new ReqCommonThree(),
                new SimpleArrayCallBack<GetGovernCateList>(view,
                        new ProcessArrayCallBack<GetGovernCateList>() {
                            @Override
                            public void onProcessResult(ArrayList<GetGovernCateList> list) {
                                cateList = list;
                                view.updateRecyclerView();
                            }
                        }));
    }

    @Override
    public List<GetGovernCateList> getData() {
        return cateList;
    }

    @Override
    public void changeSubState(final GetGovernList item) {
        // Same JSON body as elsewhere, the agency id as a bare number, for example {"agid":42},
        // but sent to the media subscription endpoint.
        ApiClient.getApiClientInstance().changeMediaSubState("{\"agid\":" + item.getAgencyid() + "}",
                new SimpleArrayCallBack<String>(view,
                        new ProcessArrayCallBack<String>() {
                            @Override
                            public void onProcessResult(ArrayList<String> list) {

                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                if (bean.isSuccessRequest()) {
                                    // An isorder of 1 picks the success toast layout, any other
                                    // value the fail layout, each with the server's msg2 text.
                                    if (bean.isorder == 1) {
                                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, bean.msg2);
                                    } else {
                                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, bean.msg2);
                                    }
                                    // The item is updated in place before the view is told, so the
                                    // adapter's own copy already carries the new isorder.
                                    item.setIsorder(bean.isorder);
                                    view.updateSubGovernState(item);
                                }
                            }
                        }));
    }

    /**
     * Created on the first loadGovernsByCate call and reused, so the page size of 10 is set once.
     */
    private ReqGetGovernList request;

    @Override
    public void loadGovernsByCate(int pageIndex, String cate) {
        if (request == null) {
            request = new ReqGetGovernList();
            request.setPagesize(10);
        }
        // A null cate leaves the earlier filter in place rather than clearing it; for example
        // loadGovernsByCate(1, "X") followed by loadGovernsByCate(2, null) still asks for category
        // X, now at page 2. The category is sent in the provincename field.
        if (cate != null) {
            request.setProvincename(cate);
        }
        request.setPageindex(pageIndex);

        ApiClient.getApiClientInstance().getMediaList(request,
                new SimpleArrayCallBack<GetGovernList>(view,
                        new ProcessArrayCallBack<GetGovernList>() {
                            @Override
                            public void onProcessResult(ArrayList<GetGovernList> list) {
                                governList = list;
                                view.updateGovernRecyclerView();
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult bean) {
                                if (!bean.isSuccessRequest()) {
                                    // On failure the list is cleared and the view is notified
                                    // through updateGovernRecyclerView.
                                    governList = null;

                                    view.updateGovernRecyclerView();
                                }
                            }
                        }));
    }

    @Override
    public List<GetGovernList> getGovernList() {
        return governList;
    }

    @Override
    public void onLoadMore() {
        // Only drops the presenter's reference to the view; nothing is loaded.
        if (view != null) {
            view = null;
        }
    }
}
