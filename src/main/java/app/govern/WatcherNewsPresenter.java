/*
 * Presenter that loads news for one government column, chosen by the classId given at
 * construction. loadPage sends a reused request with that class id and the page index. It stores
 * the returned page in newsList and redraws the view. Failures are handled differently by page:
 * the first page keeps the old list while later pages clear it. toggleSubscription changes an
 * agency's follow state and reflects the server's answer in the item.
 */
package app.govern;

import app.agency.contract.GovernNewsTabContract;
import app.util.ToastUtils;
import cmj.app_news.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqWatcherNewsList;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务 按栏目 classid 加载新闻列表的 presenter
 */
public class WatcherNewsPresenter implements GovernNewsTabContract.GovernNewsTabPresenter {

    private GovernNewsTabContract.GovernNewsTabView view;
    /**
     * Fixed for the life of the presenter and copied into the request only when it is created.
     */
    private int classId;

    private List<GetGovernNewsList> newsList;

    private ReqWatcherNewsList request;

    public WatcherNewsPresenter(GovernNewsTabContract.GovernNewsTabView view, int classId) {
        this.view = view;
        this.classId = classId;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void loadPage(final int page) {
        // Because the request is created only once, later changes to classId would not reach it;
        // only the page index is updated per call.
        if (request == null) {
            request = new ReqWatcherNewsList();
            request.classid = classId;
        }
        request.setPageindex(page);

        ApiClient.getApiClientInstance().getWatcherNewsList(request, new SimpleArrayCallBack<>(view,
                new ProcessArrayCallBack<GetGovernNewsList>() {
                    @Override
                    public void onProcessResult(final ArrayList<GetGovernNewsList> data) {
                        // Replaces the list with the returned page alone, whichever page was asked
                        // for.
                        newsList = data;
                        view.updateRecyclerView();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult baseResult) {
                        // If page 1 fails, newsList keeps its previous contents and the view
                        // redraws from them. If a later page fails, for example page 3, newsList
                        // becomes null first.
                        if (page == 1) {
                            if (!baseResult.isSuccessRequest()) {
                                //请求错误
                                view.updateRecyclerView();
                            }
                        } else {
                            if (!baseResult.isSuccessRequest()) {
                                newsList = null;
                                view.updateRecyclerView();
                            }
                        }

                    }

                }));

    }

    @Override
    public void toggleSubscription(final GetGovernList data) {
        // Posts {"agid":id} for the item's agency; a successful reply shows the success toast when
        // isorder is 1 and the fail toast otherwise, then stores isorder in the item.
        ApiClient.getApiClientInstance().changeGovernSubState("{\"agid\":" + data.getAgencyid() + "}",
                new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
                    @Override
                    public void onProcessResult(ArrayList data) {

                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult baseResult) {
                        if (baseResult.isSuccessRequest()) {
                            if (baseResult.isorder == 1) {
                                ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, baseResult.msg2);
                            } else {
                                ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, baseResult.msg2);
                            }
                            data.setIsorder(baseResult.isorder);
                            view.updateSubGovernState(data);
                        }
                    }
                }));

    }

    /**
     * Clears the view reference, which the callbacks in this class read when they run.
     */
    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    /**
     * Holds one page at most: the last one loaded, the last value kept after a failed first page,
     * or null after a failed later page.
     */
    @Override
    public List<GetGovernNewsList> getData() {
        return newsList;
    }
}
