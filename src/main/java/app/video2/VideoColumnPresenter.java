/*
 * Builds the tab list for video columns: onRefresh requests the columns from the server and, on
 * success, stores them behind one locally added first tab, then asks the view to rebuild its tabs
 * from getColumnList.
 */
package app.video2;

import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.result.GetVideoColumnListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import app.video.ColumnTabContract;

import java.util.ArrayList;
import java.util.List;

public class VideoColumnPresenter implements ColumnTabContract.Presenter {

    /**
     * Null until the first successful reply; index 0 is always the local tab, so server columns
     * start at index 1.
     */
    public List<GetVideoColumnListResult> columns;
    public ColumnTabContract.View2 view;

    public VideoColumnPresenter(ColumnTabContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        ApiClient.getApiClientInstance().getVideoColumnList(new ReqCommonThree(), new SimpleArrayCallBack<GetVideoColumnListResult>(view, new ProcessArrayCallBack<GetVideoColumnListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetVideoColumnListResult> resultlist) {
                // A new list is built on every success, so 3 server columns give a list of 4 with
                // the local tab first, and refreshing twice does not duplicate it.
                columns = new ArrayList<>();
                columns.add(new GetVideoColumnListResult("推荐"));
                columns.addAll(resultlist);
                view.updateTabView();
            }
        }));
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public List<GetVideoColumnListResult> getColumnList() {
        return columns;
    }
}
