/*
 * Fetches a morning paper and keeps the single result for the view to read through
 * getMorningPaper. onRefresh asks by sid, optionally narrowed by newsId, while selectDate asks by
 * a date string. Both build a JSON body by hand, send it to the same endpoint, store the first
 * entry of the response and then tell the view to update. Once onLoadMore has cleared the view,
 * both request methods return without sending anything.
 */
package app.news.presenter;

import android.text.TextUtils;

import app.news.contract.MorningPaperContract;

import cmj.baselibrary.data.result.GetMorningPaperResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;

public class MorningPaperPresenter implements MorningPaperContract.MorningPaperPresenter {

    private MorningPaperContract.MorningPaperView view;
    private GetMorningPaperResult morningPaper;
    private String sid, newsId;

    public MorningPaperPresenter(MorningPaperContract.MorningPaperView view, String sid, String newsId) {
        this.view = view;
        this.sid = sid;
        this.newsId = newsId;
        view.setPresenter(this);
    }


    @Override
    public GetMorningPaperResult getMorningPaper() {
        return morningPaper;
    }


    @Override
    public void onRefresh() {
        if (view == null) {
            return;
        }
        // Without a sid no request is made, and the view only shows a tip.
        if (TextUtils.isEmpty(sid)) {
            view.showToastTips("早报生产中");
        } else {
            // sid and newsId are inserted unquoted, so they must already be valid JSON values: sid
            // 12 with newsId 5 gives {"sid":12,"newsid":5}, and an empty newsId gives {"sid":12}.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{")
                    .append("\"sid\":").append(sid)
                    .append(TextUtils.isEmpty(newsId) ? "" : ",\"newsid\":" + newsId)
                    .append("}");
            ApiClient.getApiClientInstance().getMorningPaper(stringBuilder.toString(), new
                    SimpleArrayCallBack<GetMorningPaperResult>(view,
                            new ProcessArrayCallBack<GetMorningPaperResult>() {
                                @Override
                                public void onProcessResult(ArrayList<GetMorningPaperResult> datas) {
                                    // Takes the first entry of the response as the current paper;
                                    // the view is checked again because onLoadMore may have
                                    // cleared it while the request was in flight.
                                    morningPaper = datas.get(0);
                                    if (view != null) {
                                        view.updateMorningView();
                                    }
                                }
                            }, true));
        }
    }

    @Override
    public void onLoadMore() {
        // Clears the view reference, which makes later onRefresh and selectDate calls return
        // early.
        if (view != null){
            view = null;
        }
    }

    @Override
    public void selectDate(String date) {
        if (view == null) {
            return;
        }
        // The date is wrapped in quotes but not escaped, so date d yields {"serctime":"d"}.
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("{")
                .append("\"serctime\":").append("\"" + date + "\"")
                .append("}");
        ApiClient.getApiClientInstance().getMorningPaper(stringBuilder2.toString(),
                new SimpleArrayCallBack<GetMorningPaperResult>(
                        view, new ProcessArrayCallBack<GetMorningPaperResult>() {
                    @Override
                    public void onProcessResult(ArrayList<GetMorningPaperResult> datas) {
                        morningPaper = datas.get(0);
                        if (view != null) {
                            view.updateMorningView();
                        }
                    }
                }, true));
    }

}
