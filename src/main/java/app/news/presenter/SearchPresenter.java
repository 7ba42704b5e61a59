/*
 * Loads the channel page. onRefresh fetches the column (channel) list, hot search news and tool
 * icons at once. Channel lists are kept in preferences under "channel", which holds the last
 * server list, and "channeledit", which this class only reads or removes. When both keys exist,
 * updateChannels compares the new server list with the saved one and shows the "channeledit" list
 * only if nothing changed. Replies go into public fields, and the view is told to redraw each
 * part.
 */
package app.news.presenter;

import app.news.contract.SearchContract;
import app.util.PreferenceUtil;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.request.ReqGetNextColumnList;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetNextcolumnListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *  频道数据加载
 */

public class SearchPresenter implements SearchContract.SearchPresenter {

    public SearchContract.SearchView view;
    /**
     * Taken from the channel reply's envelope and passed to the view with each channel update.
     */
    public String gift;
    public boolean showLoading;
    /*分类数据*/
    public List<GetNextcolumnListResult> channelList;
    public List<GetNewsListResult> newsList;
    public BaseArrayResult hotSearchResult;

    @Override
    public List<GetNextcolumnListResult> getNextColumns() {
        return channelList;
    }

    /**
     * 更新频道数据
     */
    public final void updateChannels(List<GetNextcolumnListResult> channelList) {
        // The lists count as changed when nothing was saved, when the sizes differ, or when any
        // position differs by equals. For example, saved [A,B] and new [B,A] counts as a change.
        boolean hasChangeChannels = false;
        String savedChannels = PreferenceUtil.getInstance().getString("channel");
        List<GetNextcolumnListResult> list = JSON.parseArray(savedChannels, GetNextcolumnListResult.class);
        // 保存结果与本地数据比较
        if(list == null || channelList.size() != list.size()){
            hasChangeChannels = true;
        }else{
            for(int i = 0;i < channelList.size();i++){
                if(!channelList.get(i).equals(list.get(i))){
                    hasChangeChannels = true;
                    break;
                }
            }
        }

        // A change saves the new server list as "channel" and removes the stored "channeledit"
        // list.
        if(hasChangeChannels){
            // 更新栏目
            this.channelList = channelList;
            PreferenceUtil.getInstance().put("channel", JSON.toJSONString(this.channelList));
            PreferenceUtil.getInstance().remove("channeledit");
        }else{
            // 栏目用之前编辑的数据
            this.channelList = JSON.parseArray(PreferenceUtil.getInstance().getString("channeledit"), GetNextcolumnListResult.class);
        }

        // 刷新新闻列表
        view.updateNewsColumn(gift);
    }

    /**
     * Returns a new set holding the items of set1 that are not in set2, without modifying either
     * input; for example, {1,2,3} minus {2} gives {1,3}.
     */
    public final Set subtractSet(Set set1, Set set2){
        Set res = new HashSet();
        res.addAll(set1);
        res.removeAll(set2);
        return res;
    }

    public SearchPresenter(SearchContract.SearchView view, boolean showLoading){
        this.view = view;
        this.showLoading = showLoading;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        ApiClient.getApiClientInstance().getNextColumnList(new ReqGetNextColumnList(0), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNextcolumnListResult>(){
            @Override
            public void onProcessClientError(Throwable e) {
                super.onProcessClientError(e);
                view.showErrorState();
            }

            @Override
            public void onProcessResult(ArrayList<GetNextcolumnListResult> arrayList) {
                // 更新栏目
                if(PreferenceUtil.getInstance().contains("channel") && PreferenceUtil.getInstance().contains("channeledit")){
                    updateChannels(arrayList);
                }else{
                    PreferenceUtil.getInstance().put("channel", JSON.toJSONString(arrayList));
                    channelList = arrayList;
                    view.updateNewsColumn(gift);
                }
            }

            @Override
            public void onProcessResultBean(BaseArrayResult arrayResult) {
                super.onProcessResultBean(arrayResult);
                // The envelope's gift is stored for use in updateNewsColumn, and its success flag
                // picks the error layout or the success layout.
                gift = arrayResult.gift;
                if(!arrayResult.isSuccessRequest()){
                    view.showErrorState();
                }else{
                    view.showSuccessLayout();
                }
            }
        }, showLoading));

        // 搜索热点数据
        ReqCommonThree reqCommonThree = new ReqCommonThree();
        ApiClient.getApiClientInstance().getHomeHotSearchNewsList(reqCommonThree, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> arrayResult) {
                // Hot search items are kept for getSearchResults, and the whole reply envelope for
                // getHotSearchResult.
                newsList = arrayResult;
                view.updateSearchDataView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult arrayResult) {
                hotSearchResult = arrayResult;
            }
        }));

        // 加载工具图标数据
        ApiClient.getApiClientInstance().getNewsIndexIcon(null, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetNewsListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetNewsListResult> arrayResult) {
                // Tool icons are handed straight to the view without being stored.
                view.updateToolsLayout(arrayResult);
            }
        }));
    }

    @Override
    public List<GetNewsListResult> getSearchResults() {
        return newsList;
    }

    @Override
    public BaseArrayResult getHotSearchResult() {
        return hotSearchResult;
    }

    @Override
    public void onLoadMore() {
        if(view != null){
            view = null;
        }
    }


}
