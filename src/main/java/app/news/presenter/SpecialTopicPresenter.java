/*
 * Fetches the details of one special topic and tells the view to redraw, after which the view
 * reads them back through getSpecialDetails. sid and the optional newsId are fixed at construction
 * and sent on each onRefresh, and showProgress is passed on to the API call. Once onLoadMore
 * clears the view, onRefresh does nothing and pending callbacks skip the update.
 */
package app.news.presenter;

import android.text.TextUtils;

import app.news.contract.SpecialTopicContract;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.result.GetSpecialDetailsResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

public class SpecialTopicPresenter implements SpecialTopicContract.SpecialTopicPresenter {
    private SpecialTopicContract.SpecialTopicView view;
    private String sid, newsId;
    private boolean showProgress;
    private GetSpecialDetailsResult details;

    public SpecialTopicPresenter(SpecialTopicContract.SpecialTopicView view, String sid, String newsId, boolean showProgress) {
        this.view = view;
        this.sid = sid;
        this.newsId = newsId;
        this.showProgress = showProgress;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        if (view == null) {
            return;
        }
        // An empty or null sid shows a tip and sends no request.
        if (TextUtils.isEmpty(sid)) {
            view.showToastTips("专题不存在");
            return;
        }
        // Values are placed unquoted into hand-built JSON: sid "12" and newsId "7" give
        // {"sid":12,"newsid":7}, and an empty newsId leaves that key out, giving {"sid":12}.
        String params = "{\"sid\":" + sid + (!TextUtils.isEmpty(newsId) ? ",\"newsid\":" + newsId : "") + "}";
        ApiClient.getApiClientInstance().getSpecialDetails(showProgress, params,
                new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetSpecialDetailsResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetSpecialDetailsResult> arrayList) {
                        // Only the first element is kept, so the response is expected to hold at
                        // least one.
                        setDetails(arrayList.get(0));
                        if (view != null) {
                            view.updateSpecialTopic();
                        }
                    }

                    @Override
                    public void onProcessResultBean(BaseArrayResult<GetSpecialDetailsResult> data) {
                        // A state of zero or below still asks the view to redraw, with details
                        // unchanged (null if no earlier load succeeded).
                        if (data.state <= 0 && view != null) {
                            view.updateSpecialTopic();
                        }
                    }
                }, true));
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public GetSpecialDetailsResult getSpecialDetails() {
        // Null until the first successful response.
        return details;
    }

    private void setDetails(GetSpecialDetailsResult details) {
        this.details = details;
    }
}
