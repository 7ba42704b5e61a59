/*
 * Backs an audio detail screen. onRefresh fetches the detail for the audioId given to the
 * constructor, keeps the first result and its category, then loads page 1 of that category's list.
 * loadAudioDetail switches to another audio but leaves the list alone. supportAudio and
 * collectAudio share a lazily built comment request, and switching audio clears it. The view reads
 * results back through getAudioDetail and getAudioList after each update call.
 */
package app.audio;

import app.audio2.AudioDetailContract;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.CommentType;
import cmj.baselibrary.data.request.ReqAudioDetails;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.request.ReqDongguaList;
import cmj.baselibrary.data.result.GetAudioDetailsResult;
import cmj.baselibrary.data.result.GetAudioListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class AudioDetailPresenter implements AudioDetailContract.DetailPresenter {
    private AudioDetailContract.DetailView view;
    private List<GetAudioListResult> audioList;
    private GetAudioDetailsResult audioDetail;
    /**
     * Current audio id. Set by the constructor, replaced by loadAudioDetail, and used when
     * commentRequest is first built.
     */
    private String audioId;
    /**
     * Category of the current detail. It stays at the int default 0 until a detail response
     * arrives, so a list load before then sends cid 0.
     */
    private int categoryId;

    public AudioDetailPresenter(AudioDetailContract.DetailView view, String audioId) {
        this.view = view;
        this.audioId = audioId;
        view.setPresenter(this);
    }


    @Override
    public void onRefresh() {

        // A null or empty id stops the refresh with a toast, so no detail or list request is sent.
        if (audioId == null || audioId.isEmpty()) {
            view.showToastTips("音频丢失");

            return;
        }
        ReqAudioDetails reqData = new ReqAudioDetails();

        reqData.setAid(audioId);

        ApiClient.
                getApiClientInstance().
                getAudioDetails(reqData, new SimpleArrayCallBack<GetAudioDetailsResult>(
                        view,
                        new ProcessArrayCallBack<GetAudioDetailsResult>() {

                            @Override
                            public void onProcessResult(ArrayList<GetAudioDetailsResult> arrayList) {

                                // Only the first element is used, and an empty or null response
                                // leaves audioDetail unchanged.
                                if (arrayList != null && !arrayList.isEmpty()) {
                                    audioDetail = arrayList.get(0);
                                    // false marks this as the initial refresh, while
                                    // loadAudioDetail passes true.
                                    view.updateAudioDetailView(false);
                                    if (audioDetail != null) {
                                        // The category is saved before loadAudioList runs, because
                                        // that method reads categoryId rather than taking it as a
                                        // parameter.
                                        categoryId = audioDetail.getCid();
                                        loadAudioList(1);
                                    }
                                }

                            }


                        }, true));
    }
    private static final int PAGE_SIZE = 10;
    /**
     * One request object is reused for every page. The first call creates it with PAGE_SIZE 10,
     * and later calls overwrite only cid and pageindex.
     */
    private ReqDongguaList listRequest;
    @Override
    public void loadAudioList(final int gotoPage) {

        if (this.listRequest == null) {
            this.listRequest = new ReqDongguaList();
            this.listRequest.setPagesize(PAGE_SIZE);
        }

        // The cid is refreshed on every call, so after a detail reload the next page follows the
        // new category.
        listRequest.cid = categoryId;

        // For example, loadAudioList(3) asks for the third page of 10 items.
        listRequest.setPageindex(gotoPage);

        ApiClient.
                getApiClientInstance().
                getAudioList(listRequest, new SimpleArrayCallBack<GetAudioListResult>(
                        view,
                        new ProcessArrayCallBack<GetAudioListResult>() {

                            @Override
                            public void onProcessResult(ArrayList<GetAudioListResult> arrayList) {
                                // The list is replaced rather than appended, so the view must
                                // combine pages itself using the gotoPage it receives.
                                audioList = arrayList;
                                view.updateAudioListView(gotoPage);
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
    public void addShareCount(String audioId) {
        // A fresh request carrying only the given id, which is independent of the cached
        // commentRequest and the current audioId.
        ReqAudioDetails reqData = new ReqAudioDetails();
        reqData.setAid(audioId);
        ApiClient.getApiClientInstance().
                addAudioShareNum(reqData, new SimpleArrayCallBack<>(view,
                        new ProcessArrayCallBack() {
                            @Override
                            public void onProcessResult(ArrayList arrayList) {

                            }
                        }));
    }

    @Override
    public GetAudioDetailsResult getAudioDetail() {
        return audioDetail;
    }

    @Override
    public List<GetAudioListResult> getAudioList() {
        return audioList;
    }

    /**
     * Sends a support request. The request is built once and cached in commentRequest, which
     * collectAudio shares. Its connid and userid stay as they were at first use, until
     * loadAudioDetail switches to another audio.
     */
    @Override
    public void supportAudio() {
        ReqComments reqData = this.commentRequest;
        if (reqData == null) {
            reqData = new ReqComments(CommentType.AUDIO);
            reqData.setConnid(String.valueOf(audioId));
            reqData.setUserid(BaseApplication.getInstance().getLoginUserId());
            this.commentRequest = reqData;
        }
        ApiClient.getApiClientInstance().
                doSupport(
                        reqData,
                        new SimpleArrayCallBack<>(
                                view,
                                new ProcessArrayCallBack() {
                                    @Override
                                    public void onProcessResult(ArrayList arrayList) {

                                    }

                                    @Override
                                    public void onProcessResultBean(BaseArrayResult result) {
                                        // The view is updated only on a successful result, and
                                        // failures are reported to it through nothing else here.
                                        if (result.isSuccessRequest()) {
                                            view.updateSupport(true);
                                        }
                                    }
                                }
                        )
                );
    }
    /**
     * Request shared by supportAudio and collectAudio. Built on first use from audioId and the
     * login user id, and reset to null by loadAudioDetail.
     */
    private ReqComments commentRequest;
    @Override
    public void addComment(ReqComments reqData) {
        ApiClient.getApiClientInstance().
                addComment(reqData,
                        new SimpleArrayCallBack<>(
                                view,
                                new ProcessArrayCallBack() {
                                    @Override
                                    public void onProcessResult(ArrayList arrayList) {

                                    }

                                    @Override
                                    public void onProcessResultBean(BaseArrayResult result) {
                                        // On success the view gets the result's gift field, and
                                        // otherwise it gets nothing from this callback.
                                        if (result.isSuccessRequest()) {
                                            view.addCommentSuccess(result.gift);
                                        }
                                    }
                                }
                        )
                );
    }

    @Override
    public void collectAudio() {

        // Same lazy build as supportAudio. If audioId is null, String.valueOf turns it into the
        // text "null" for connid.
        ReqComments reqData = this.commentRequest;
        if (reqData == null) {
            reqData = new ReqComments(CommentType.AUDIO);
            reqData.setConnid(String.valueOf(audioId));
            reqData.setUserid(BaseApplication.getInstance().getLoginUserId());
            this.commentRequest = reqData;
        }
        // The callback is created with a null view, so all user feedback for this action comes
        // from the toast below.
        ApiClient.getApiClientInstance().
                doCollectOrUnCollect(
                        reqData,
                        new SimpleArrayCallBack<>(
                                null,
                                new ProcessArrayCallBack() {
                                    @Override
                                    public void onProcessResult(ArrayList arrayList) {

                                    }

                                    @Override
                                    public void onProcessResultBean(BaseArrayResult result) {
                                        // The server message is shown for both success and
                                        // failure.
                                        view.showToastTips(result.msg, true);
                                        if (result.isSuccessRequest()) {
                                            // iscollect of 1 means collected, and any other value
                                            // is shown as not collected.
                                            view.updateCollect(result.iscollect == 1);
                                        }

                                    }
                                }
                        )
                );
    }

    @Override
    public void loadAudioDetail(String audioId) {
        // The id is swapped first so that the next support or collect call builds its request for
        // this audio.
        this.audioId = audioId;
        // Clearing the cache forces commentRequest to be rebuilt with the new audio id.
        this.commentRequest = null;
        ReqAudioDetails reqData = new ReqAudioDetails();
        reqData.setAid(audioId);
        ApiClient.
                getApiClientInstance().
                getAudioDetails(reqData, new SimpleArrayCallBack<GetAudioDetailsResult>(
                        view,
                        new ProcessArrayCallBack<GetAudioDetailsResult>() {

                            @Override
                            public void onProcessResult(ArrayList<GetAudioDetailsResult> arrayList) {

                                if (arrayList != null && !arrayList.isEmpty()) {
                                    audioDetail = arrayList.get(0);
                                    // true tells the view this came from switching audio.
                                    // categoryId and the list are not reloaded here.
                                    view.updateAudioDetailView(true);
                                }
                            }
                        }, true));

    }
}
