/*
 * Runs keyword searches for one result category and sends each page of results to the view; it can
 * also toggle a government account subscription. The constructor fixes the keyword, category type
 * and time limit, then registers the presenter with the view. onRefresh and loadPage choose an API
 * call by type and reuse two request objects that are built on first use. On success a response
 * replaces results with the returned page, and an unsuccessful request sets it to null; either way
 * the value is pushed to the view, which can read it back through getData.
 */
package app.news.presenter;

import app.news.contract.GovernSearchContract;
import app.util.ToastUtils;
import app.util.JsonUtils;

import cmj.app_news.R;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqGetNewsContentList;
import cmj.baselibrary.data.result.GetGovernItemNewsList;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetSearchAllResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPresenter implements GovernSearchContract.GovernSearchPresenter {
    /**
     * Holds only the last page delivered to the view: each response replaces it, nothing is
     * appended, and it is null after an unsuccessful request.
     */
    List results;
    /**
     * type selects the branch in loadPage and never changes after construction; limitTime is sent
     * only with the combined search of type 0.
     */
    private int type, limitTime;
    private String keyword;
    private GovernSearchContract.GovernSearchView view;
    /**
     * Built on the first loadPage call and reused afterwards; newsRequest serves types 1 to 6 and
     * searchAllRequest serves type 0.
     */
    private ReqGetNewsContentList newsRequest, searchAllRequest;

    public SearchResultPresenter(GovernSearchContract.GovernSearchView view, String keyword, int type, int limitTime) {
        this.view = view;
        this.keyword = keyword;
        this.type = type;
        this.limitTime = limitTime;
        view.setPresenter(this);
    }

    @Override
    public void searchGovern(int agid, int position) {
        // The id is concatenated into a hand-built JSON body, so agid 42 gives {"agid":42}.
        String req = "{\"agid\":" + agid + "}";
        ApiClient.getApiClientInstance().changeGovernSubState(req, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack() {
            @Override
            public void onProcessResult(ArrayList arrayList) {
            }

            @Override
            public void onProcessResultBean(BaseArrayResult data) {
                // Nothing happens on an unsuccessful result. On success, isorder 1 means the
                // account is now subscribed and any other value means the subscription was
                // cancelled; this one flag chooses both the toast layout and the state passed to
                // the view for the item at position.
                if (data.isSuccessRequest()) {
                    if (data.isorder == 1) {
                        //成功
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_success, data.msg2);
                    } else {
                        //取消成功
                        ToastUtils.showLayoutWithHintAsync(R.layout.base_toast_fail, data.msg2);
                    }
                    view.updateGovernState(data.isorder == 1, position);
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void loadPage(final int page) {
        // Without a keyword no request is sent, and the view gets no update at all.
        if (keyword == null) return;
        // Both requests are built once and reused on every later call. Keyword and type are fixed
        // at this point. pageindex is reset on each call, and search-all sets its type again
        // below.
        if (newsRequest == null) {
            newsRequest = new ReqGetNewsContentList();
            newsRequest.pagesize = 10;
            newsRequest.keyword = keyword;
            newsRequest.type = type;

            searchAllRequest = new ReqGetNewsContentList();
            searchAllRequest.pagesize = 10;
            searchAllRequest.keyword = keyword;
            searchAllRequest.type = type;
        }
        // Both page indexes are overwritten on every call, which also undoes the page + 2 offset
        // written by the later-page branch of type 0.
        newsRequest.pageindex = page;
        searchAllRequest.pageindex = page;
        switch (type) {
            case 0:
                // Type 0 is the combined search: page 1 comes from getSearchAllList and later
                // pages come from getSearchNewsList, converted into the same item type.
                searchAllRequest.limittime = limitTime;
                searchAllRequest.isall = 1;
                // Restores the type because the later-page branch below sets it to 1 on the shared
                // request object; without this, a refresh after paging would send type 1 to the
                // combined search.
                searchAllRequest.type = type;
                // pageindex is compared as a boxed value, so equals(1) is true only for page 1.
                if (searchAllRequest.pageindex.equals(1)) {
                    ApiClient.getApiClientInstance().getSearchAllList(searchAllRequest,
                            new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetSearchAllResult>() {
                                @Override
                                public void onProcessResult(ArrayList<GetSearchAllResult> arrayList) {
                                    results = arrayList;
                                    view.updateSearchResultList(results);
                                }

                                @Override
                                public void onProcessResultBean(BaseArrayResult data) {
                                    // Only failures are handled here: the list is cleared and the
                                    // view receives null.
                                    if (!data.isSuccessRequest()) {
                                        results = null;
                                        view.updateSearchResultList(results);
                                    }
                                }
                            }));
                    break;
                } else {
                    // later pages continue with the plain news search, converted to search-all items
                    searchAllRequest.type = 1;
                    // Shifts the requested index by two, so page 2 asks for index 4 and page 3
                    // asks for index 5.
                    searchAllRequest.pageindex = page + 2;
                    ApiClient.getApiClientInstance().getSearchNewsList(searchAllRequest,
                            new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsListResult>() {
                                @Override
                                public void onProcessResult(ArrayList<GetNewsListResult> arrayList) {
                                    // Each news item is converted with JsonUtils.convertObject
                                    // into a GetSearchAllResult, then its time, image and stype 1
                                    // are copied over from fields that have different names in the
                                    // news type.
                                    List res = new ArrayList();
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        GetSearchAllResult Result = JsonUtils.convertObject(arrayList.get(i), GetSearchAllResult.class);
                                        Result.setAddtime(arrayList.get(i).releasetime);
                                        Result.setMainimg(arrayList.get(i).breviaryimges);
                                        Result.setStype(1);
                                        // showhead is the item's position in the page, offset by
                                        // one from requested index 5 onward: page 2 (index 4)
                                        // gives 0, 1, 2…, and page 3 (index 5) gives 1, 2, 3….
                                        if ((int) searchAllRequest.pageindex <= 4) {
                                            Result.setShowhead(i);
                                        } else {
                                            Result.setShowhead(i + 1);
                                        }
                                        res.add(Result);
                                    }
                                    // The converted list replaces results, so the view receives
                                    // only this page.
                                    results = res;
                                    view.updateSearchResultList(results);
                                }

                                @Override
                                public void onProcessResultBean(BaseArrayResult data) {
                                    if (!data.isSuccessRequest()) {
                                        results = null;
                                        view.updateSearchResultList(results);
                                    }
                                }
                            }));
                    break;
                }
            // Types 1 and 2 send newsRequest with the type that was set when it was built.
            case 1:
                ApiClient.getApiClientInstance().getSearchNewsList(newsRequest,
                        new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsListResult>() {
                            @Override
                            public void onProcessResult(ArrayList<GetNewsListResult> arrayList) {
                                // The response list is handed over as is, so the element type of
                                // results depends on which branch ran last.
                                results = arrayList;
                                view.updateSearchResultList(results);
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult data) {
                                if (!data.isSuccessRequest()) {
                                    results = null;
                                    view.updateSearchResultList(results);
                                }
                            }
                        }));
                break;
            case 2:
                ApiClient.getApiClientInstance().getSearchAtlasList(newsRequest,
                        new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsListResult>() {
                            @Override
                            public void onProcessResult(ArrayList<GetNewsListResult> arrayList) {
                                results = arrayList;
                                view.updateSearchResultList(results);
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult data) {
                                if (!data.isSuccessRequest()) {
                                    results = null;
                                    view.updateSearchResultList(results);
                                }
                            }
                        }));
                break;
            case 3:
                // Types 3 to 6 overwrite the request type before sending. Because type is fixed
                // per presenter, the value sent is the same on every call: type 3 always sends 11
                // and type 4 always sends 3.
                newsRequest.type = 11;
                ApiClient.getApiClientInstance().getSearchProjectList(newsRequest,
                        new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsListResult>() {
                            @Override
                            public void onProcessResult(ArrayList<GetNewsListResult> arrayList) {
                                results = arrayList;
                                view.updateSearchResultList(results);
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult data) {
                                if (!data.isSuccessRequest()) {
                                    results = null;
                                    view.updateSearchResultList(results);
                                }
                            }
                        }));
                break;
            case 4:
                newsRequest.type = 3;
                ApiClient.getApiClientInstance().getSearchVideoList(newsRequest,
                        new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsListResult>() {
                            @Override
                            public void onProcessResult(ArrayList<GetNewsListResult> arrayList) {
                                results = arrayList;
                                view.updateSearchResultList(results);
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult data) {
                                if (!data.isSuccessRequest()) {
                                    results = null;
                                    view.updateSearchResultList(results);
                                }
                            }
                        }));
                break;
            case 5:
                newsRequest.type = 5;
                // This branch and the next fill results with government item types instead of news
                // items, so code reading getData must match the element type to the category.
                ApiClient.getApiClientInstance().getSearchGovernNewsList(newsRequest,
                        new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetGovernItemNewsList>() {
                            @Override
                            public void onProcessResult(ArrayList<GetGovernItemNewsList> arrayList) {
                                results = arrayList;
                                view.updateSearchResultList(results);
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult data) {
                                if (!data.isSuccessRequest()) {
                                    results = null;
                                    view.updateSearchResultList(results);
                                }
                            }
                        }));
                break;
            case 6:
                newsRequest.type = 6;
                ApiClient.getApiClientInstance().getSearchGovernList(newsRequest,
                        new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetGovernList>() {
                            @Override
                            public void onProcessResult(ArrayList<GetGovernList> arrayList) {
                                results = arrayList;
                                view.updateSearchResultList(results);
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult data) {
                                if (!data.isSuccessRequest()) {
                                    results = null;
                                    view.updateSearchResultList(results);
                                }
                            }
                        }));
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Clears the held view reference; no further page is requested here.
        if (view != null) {
            view = null;
        }
    }


    @Override
    public List getData() {
        // Returns the latest page, or null before any response and after a failed one.
        return results;
    }
}
