/*
 * Loads the audio category page in two stages. onRefresh sends two requests at once: the first
 * gets up to five recommended items into recommendList for the banner, and the second gets the
 * class list into classList and then tells the view to show page 1. loadAudioListByClass depends
 * on classList, so it does nothing until the class request has succeeded. The getters return
 * whatever the last successful callback stored, and return null before that.
 */
package app.audio;

import app.audio2.AudioClassContract;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.request.ReqDongguaList;
import cmj.baselibrary.data.result.GetAudioClassResult;
import cmj.baselibrary.data.result.GetAudioListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class AudioClassPresenter implements AudioClassContract.ClassPresenter {
    private AudioClassContract.ClassView view;
    /**
     * Audio items for the class list. Set by loadAudioListByClass, and set to null when the server
     * reports a failed request.
     */
    private List<GetAudioListResult> listData;
    /**
     * Classes from the special-list request. loadAudioListByClass reads the last entry to pick its
     * cid.
     */
    private List<GetAudioClassResult> classList;
    /**
     * Recommended items for the banner, filled only by the first request in onRefresh.
     */
    private List<GetAudioListResult> recommendList;

    /**
     * Registers itself with the view before any request runs, so the view can call back into this
     * presenter straight away.
     */
    public AudioClassPresenter(AudioClassContract.ClassView view) {
        this.view = view;
        view.setPresenter(this);
    }
    @Override
    public List<GetAudioClassResult> getAudioClasses() {
        return classList;
    }

    @Override
    public List<GetAudioListResult> getAudioListResults() {
        return recommendList;
    }

    @Override
    public void onRefresh() {
        // A new request each time, so recommended-only settings never leak into the class list
        // requests.
        ReqDongguaList reqData = new ReqDongguaList();
        //只取推荐
        reqData.isrecmd = 1;
        // Caps the banner at five recommended items.
        reqData.setPagesize(5);
        ApiClient.getApiClientInstance().getAudioList(reqData, new SimpleArrayCallBack<GetAudioListResult>(view, new ProcessArrayCallBack<GetAudioListResult>() {
            @Override
            public void onProcessResult(ArrayList<GetAudioListResult> arrayList) {
                // Store the list before notifying the view, because updateBannertView reads it
                // back through getAudioListResults.
                recommendList = arrayList;
                view.updateBannertView();
            }
        }, true));

        // Runs in parallel with the recommend request, so banner and class updates can reach the
        // view in either order.
        ApiClient.
                getApiClientInstance().
                getAudioSpecialList(new ReqCommonThree(), new SimpleArrayCallBack<GetAudioClassResult>(
                        view,
                        new ProcessArrayCallBack<GetAudioClassResult>() {

                            // A client-side failure of the class request switches the view to its
                            // error state after the base handling has run.
                            @Override
                            public void onProcessClientError(Throwable e) {
                                super.onProcessClientError(e);
                                view.showErrorState();

                            }

                            @Override
                            public void onProcessResult(ArrayList<GetAudioClassResult> arrayList) {
                                classList = arrayList;
                                // Page 1 is passed because a refresh always restarts the list.
                                view.updateAudioListView(1);
                            }
                        }, false));

    }

    private static final int PAGE_SIZE = 10;

    /**
     * Loads one page of audio for a class. It needs a non-empty classList from onRefresh, and
     * gotoPage goes to the request unchanged, so page 2 asks the server for its second page.
     */
    @Override
    public void loadAudioListByClass(final int gotoPage) {
        if (this.classList == null || this.classList.isEmpty()) {
            return;
        }
        ReqDongguaList reqData = new ReqDongguaList();
        // The page size is left at the request's default here.
        reqData.setPageindex(gotoPage);
        // The list is always for the last class. An empty classList loads nothing and the view
        // gets no call.
        reqData.cid = this.classList.get(this.classList.size() - 1).getCid();
        ApiClient.
                getApiClientInstance().
                getAudioList(reqData, new SimpleArrayCallBack<GetAudioListResult>(
                        view,
                        new ProcessArrayCallBack<GetAudioListResult>() {

                            @Override
                            public void onProcessResult(ArrayList<GetAudioListResult> arrayList) {
                                // The view reads this back through getData once
                                // updateAudioListView is called.
                                listData = arrayList;
                                view.updateAudioListView(gotoPage);
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult<GetAudioListResult> baseArrayResult) {
                                // The base handling runs first, then this override adds its own
                                // failure path.
                                super.onProcessResultBean(baseArrayResult);
                                // On a server-side failure the list is cleared and the view is
                                // still told about the page. The view then finds getData returning
                                // null rather than stale items.
                                if (!baseArrayResult.isSuccessRequest()) {

                                    listData = null;
                                    view.updateAudioListView(gotoPage);
                                }
                            }
                        }, false));

    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }

    }

    @Override
    public List<GetAudioListResult> getData() {
        return listData;
    }


}
