/*
 * Loads the details of a news item and lets the user delete it or take it offline. deleteNews and
 * takeNewsOffline build the same request from agency id and news id and differ only in which API
 * call they make. Each reports the server message to the view when the state is 0. loadNewsDetails
 * stores the returned list in newsDetails, which the view reads through getNewsDetails after
 * updateNewsDetails.
 */
package app.mine.presenter;

import app.contract.NewsDetailContract;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqDeleteNews;
import cmj.baselibrary.data.result.GetCenterNewsDetails;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

public class NewsDetailPresenter implements NewsDetailContract.NewsDetailPresenter {

    public NewsDetailContract.NewsDetailView view;
    public ArrayList<GetCenterNewsDetails> newsDetails;

    public NewsDetailPresenter(NewsDetailContract.NewsDetailView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if(view != null) {
            view = null;
        }
    }

    @Override
    public void deleteNews(Object agencyid, String newsid) {
        ReqDeleteNews request = new ReqDeleteNews();
        request.setAgencyid(agencyid);
        request.setNewsid(newsid);
        ApiClient.getApiClientInstance().deleteNews(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                // The base bean handling runs first; the view gets the message only afterwards,
                // and only for state 0.
                super.onProcessResultBean(basic);

                // State 0 counts as success here, whereas the password and SMS presenters test for
                // 1.
                if (basic.state == 0) {
                    view.updateResult(basic.msg);
                }
            }
        }));
    }

    @Override
    public void takeNewsOffline(Object agencyid, String newsid) {
        // Same request type as deletion; the agency id is an untyped Object passed through as
        // given.
        ReqDeleteNews request = new ReqDeleteNews();
        request.setAgencyid(agencyid);
        request.setNewsid(newsid);
        ApiClient.getApiClientInstance().downLineNews(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {

            @Override
            public void onProcessResult(ArrayList data) {

            }

            @Override
            public void onProcessResultBean(BaseArrayResult basic) {
                super.onProcessResultBean(basic);
                if(basic.state == 0) {
                    view.updateResult(basic.msg);
                }
            }
        }));
    }

    @Override
    public ArrayList<GetCenterNewsDetails> getNewsDetails() {
        return newsDetails;
    }

    @Override
    public void loadNewsDetails(ReqDeleteNews request) {
        // The caller supplies the whole request, so which item is loaded is chosen outside this
        // class; there is no bean override, so newsDetails changes only through onProcessResult.
        ApiClient.getApiClientInstance().getCenterNewsDetails(request, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetCenterNewsDetails>(){

            @Override
            public void onProcessResult(ArrayList<GetCenterNewsDetails> details) {
                newsDetails = details;
                view.updateNewsDetails();
            }
        }));
    }
}
