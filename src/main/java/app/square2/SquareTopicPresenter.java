/*
 * Loads pages of square topics for a view, optionally filtered by keyword, with 20 topics per
 * page. Each call builds its own request. A result replaces topics and triggers updateView, and a
 * failed request nulls topics and also triggers updateView. onRefresh reloads page 1 with no
 * keyword.
 */
package app.square2;

import android.text.TextUtils;

import app.square.TopicListContract;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqSquareTopicList;
import cmj.baselibrary.data.result.GetSquareTopicList;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName SquareTopicPresenter
 * @Description 广场话题列表
 */
public class SquareTopicPresenter implements TopicListContract.Presenter {
    public TopicListContract.View2 view;
    public List<GetSquareTopicList> topics;

    public SquareTopicPresenter(TopicListContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadTopicList(int page, String keyword) {
        // A fresh request is built per call, so nothing carries over between calls: a keyword
        // searched on page 1 has to be passed again for page 2.
        ReqSquareTopicList request = new ReqSquareTopicList();
        request.setPagesize(20);
        if (!TextUtils.isEmpty(keyword)) {
            request.setKeyword(keyword);
        }
        request.setPageindex(page);
        ApiClient.getApiClientInstance().getSquareTopicList(request, new SimpleArrayCallBack<GetSquareTopicList>(view,
                new ProcessArrayCallBack<GetSquareTopicList>() {
                    @Override
                    public void onProcessResult(ArrayList<GetSquareTopicList> result) {
                        // Replaces the list rather than merging pages, so after loading page 2 the
                        // view sees only page 2's result.
                        topics = result;
                        view.updateView();
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult<GetSquareTopicList> result) {
                        // Only a failed request clears topics; success is left to onProcessResult.
                        super.onProcessResultBean(result);
                        if (!result.isSuccessRequest()) {
                            topics = null;
                            view.updateView();
                        }
                    }
                }));
    }

    @Override
    public void onRefresh() {
        loadTopicList(1, null);
    }

    @Override
    public void onLoadMore() {
        if (view != null)
            view = null;
    }

    @Override
    public List<GetSquareTopicList> getTopicList() {
        return topics;
    }
}
