/*
 * Fetches the channel tag list in one request on each refresh and keeps the reply for the view to
 * read through getChannelTags after updateChannelTagView. No paging is used; each reply replaces
 * the stored list.
 */
package app.news.presenter;

import cmj.baselibrary.data.request.ReqGetNextColumnList;
import cmj.baselibrary.data.result.GetNextcolumnListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.news.contract.ChannelTagContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道标签的数据提供者
 */

public class ChannelTagPresenter implements ChannelTagContract.ChannelTagPresenter {

    private ChannelTagContract.ChannelTagView view;

    private List<GetNextcolumnListResult> channelTags;

    public ChannelTagPresenter(ChannelTagContract.ChannelTagView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public List<GetNextcolumnListResult> getChannelTags() {
        return channelTags;
    }

    @Override
    public void onRefresh() {
        // A new request object is made on every refresh, so no request state carries over between
        // calls.
        ApiClient.getApiClientInstance().getNextColumnList(new ReqGetNextColumnList(0), new SimpleArrayCallBack<GetNextcolumnListResult>(view, new ProcessArrayCallBack<GetNextcolumnListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetNextcolumnListResult> results) {
                // channelTags stays null until the first successful reply arrives.
                channelTags = results;
                view.updateChannelTagView();
            }
        }, true));
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

}
