/*
 * Loads a media-matrix page. Each refresh fetches the column's place list for banner news, but
 * fetches the matrix list only when none is cached yet. Replies are stored in public fields, the
 * view is told which part to redraw, and it reads the data back through getNewsList and
 * getMediaMatrix.
 */
package app.news.presenter;

import app.news.contract.MediaMatrixContract;

import cmj.baselibrary.data.request.ReqGetPlaceList;
import cmj.baselibrary.data.result.GetMediaMatrixData;
import cmj.baselibrary.data.result.GetNewsListResult;
import cmj.baselibrary.data.result.GetNextcolumnListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒资矩阵数据加载
 */

public class MediaMatrixPresenter implements MediaMatrixContract.MediaMatrixPresenter {

    public MediaMatrixContract.MediaMatrixView view;
    public GetNextcolumnListResult column;
    public List<GetMediaMatrixData> mediaMatrixList;
    public List<GetNewsListResult> newsList;


    /**
     * Registers itself with the view during construction.
     */
    public MediaMatrixPresenter(MediaMatrixContract.MediaMatrixView view, GetNextcolumnListResult column){
        this.view = view;
        this.column = column;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        loadMediaData();
    }

    /**
     * The place request is rebuilt on every call from the column's display flags and category id.
     */
    public void loadMediaData(){
        ReqGetPlaceList reqGetPlaceList = new ReqGetPlaceList();
        reqGetPlaceList.setIsdisplayfp(column.getIsdisplayfp());
        reqGetPlaceList.setNoticeshow(column.getNoticeshow());
        reqGetPlaceList.setCateid(column.getCateid());

        ApiClient.getApiClientInstance().getPlaceList(reqGetPlaceList, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<ArrayList<GetNewsListResult>>() {
            @Override
            public void onProcessResult(ArrayList<ArrayList<GetNewsListResult>> arrayResult) {
                // Only the second inner list of the reply is kept as banner news. Shorter replies
                // leave newsList unchanged and send no banner update.
                if(arrayResult.size() > 1){
                    newsList = arrayResult.get(1);
                    view.updateBannerView();
                }
            }
        }));

        // A non-empty cached matrix is reused without a network call. updateView receives true for
        // cached data and false for freshly loaded data.
        if(mediaMatrixList != null && !mediaMatrixList.isEmpty()){
            view.updateView(true);
        }else{
            ApiClient.getApiClientInstance().getNewsMediaMatrix(null, new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<GetMediaMatrixData>() {
                @Override
                public void onProcessResult(ArrayList<GetMediaMatrixData> arrayResult) {
                    // An empty reply keeps mediaMatrixList as it was, so the next refresh requests
                    // it again.
                    if(!arrayResult.isEmpty()){
                        mediaMatrixList = arrayResult;
                        view.updateView(false);
                    }
                }
            }));
        }
    }

    @Override
    public void onLoadMore() {
        if(view != null){
            view = null;
        }
    }

    @Override
    public List<GetNewsListResult> getNewsList() {
        return newsList;
    }

    @Override
    public List<GetMediaMatrixData> getMediaMatrix() {
        return mediaMatrixList;
    }
}
