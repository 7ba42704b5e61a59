/*
 * Loads pages of viewer comments, 10 per page, and passes each page to the view, which reads it
 * through getWatcherComments. The response bean for page 1 also carries a gift string, which is
 * stored and returned by getTitle. A network error shows the error state, and a failed first page
 * shows the empty state. likeComment sends a support request for a single comment.
 */
package app.news.presenter;

import app.news.contract.WatcherCommentContract;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqCommonOne;
import cmj.baselibrary.data.result.GetWatcherComments;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class WatcherCommentPresenter implements WatcherCommentContract.WatcherCommentPresenter {
    private static final int PAGE_SIZE = 10;
    private WatcherCommentContract.WatcherCommentView view;
    private List<GetWatcherComments> watcherComments;
    private ReqCommonOne request;
    /**
     * Set only from page 1 responses, and null until one arrives. getTitle returns it.
     */
    private String gift;


    public WatcherCommentPresenter(WatcherCommentContract.WatcherCommentView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void loadPage(final int page) {
        if (request == null) {
            request = new ReqCommonOne();
            request.setPagesize(PAGE_SIZE);
        }
        request.setPageindex(page);
        ApiClient.getApiClientInstance().getWatcherHotCommentsList(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetWatcherComments>() {
            @Override
            public void onProcessClientError(Throwable e) {
                super.onProcessClientError(e);
                view.showErrorState();
            }

            @Override
            public void onProcessResult(ArrayList<GetWatcherComments> result) {
                // Replaced on each response, so only the last page received is held.
                watcherComments = result;
                view.updateListView(page);
            }

            @Override
            public void onProcessResultBean(BaseArrayResult result) {
                super.onProcessResultBean(result);
                // Later pages leave gift unchanged, so loading further pages does not alter the
                // title. A refresh overwrites it, even with null.
                if (page == 1) {
                    gift = result.gift;
                    if (!result.isSuccessRequest())
                        view.showEmptyState();
                }
            }
        }, false));
    }

    @Override
    public List<GetWatcherComments> getWatcherComments() {
        return watcherComments;
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }

    @Override
    public void likeComment(ReqComments comments) {
        // A null request shows an error toast, and nothing is sent.
        if (comments == null) {
            view.showToastTips("点赞出错", true);
            return;
        }
        // Only an empty onProcessResult is overridden, so this presenter adds no handling of its
        // own for the like result.
        ApiClient.getApiClientInstance().addSupportNewsComment(comments, new SimpleArrayCallBack<>(view,
                new ProcessArrayCallBack() {
                    @Override
                    public void onProcessResult(ArrayList list) {
                    }
                }));
    }

    @Override
    public String getTitle() {
        return gift;
    }
}
