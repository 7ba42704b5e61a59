/*
 * Pages through the audio list of one fixed category, whose cid is given at construction.
 * onRefresh is loadPage(1). Each loadPage builds a new request, and on success replaces audioList
 * and notifies the view with the page number. On a server-side failure the view is notified too,
 * but audioList keeps its previous contents.
 */
package app.audio;

import app.audio2.AudioListContract;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqDongguaList;
import cmj.baselibrary.data.result.GetAudioListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class AudioListPresenter implements AudioListContract.ListPresenter {
    private AudioListContract.ListView view;
    private List<GetAudioListResult> audioList;
    /**
     * Category id that every page request sends, fixed for this presenter's lifetime.
     */
    private String cid;

    public AudioListPresenter(AudioListContract.ListView view, String cid) {
        this.view = view;
        this.cid = cid;
        view.setPresenter(this);
    }

    @Override
    public void onRefresh() {
        // A refresh is the same as loading page 1.
        this.loadPage(1);

    }

    @Override
    public void loadPage(final int gotoPage) {

        // A new request per call, so page numbers from overlapping calls cannot overwrite each
        // other.
        ReqDongguaList reqData = new ReqDongguaList();
        reqData.setPageindex(gotoPage);
        reqData.cid = this.cid;
        ApiClient.
                getApiClientInstance().
                getAudioList(reqData, new SimpleArrayCallBack<GetAudioListResult>(
                        view,
                        new ProcessArrayCallBack<GetAudioListResult>() {

                            @Override
                            public void onProcessResult(ArrayList<GetAudioListResult> arrayList) {
                                // Each page replaces the stored list, so getData returns only the
                                // last page received.
                                audioList = arrayList;
                                view.updateAudioListView(gotoPage);
                            }

                            @Override
                            public void onProcessResultBean(BaseArrayResult<GetAudioListResult> baseArrayResult) {
                                super.onProcessResultBean(baseArrayResult);
                                // The view is still told about the failed page so it can finish
                                // loading, while getData returns the previous list unchanged.
                                if (!baseArrayResult.isSuccessRequest()) {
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
        return audioList;
    }
}
