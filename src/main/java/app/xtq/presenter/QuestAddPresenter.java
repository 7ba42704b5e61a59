/*
 * Drives the ask-a-question screen. start registers the member with the service when needed and
 * records a tracking event. uploadImages sends the picked pictures one by one and puts each
 * returned image into a slot of the view's adapter. addQuestion submits the form with the stored
 * xtq uid, so it depends on registration having saved that uid in BaseApplication, which holds the
 * shared state instead of this class.
 */
package app.xtq.presenter;

import cmj.app_xtq.data.request.ReqXtqQuestAdd;
import cmj.app_xtq.data.request.ReqXtqRegister;
import cmj.app_xtq.data.response.GetCommonResult;
import cmj.baselibrary.network.api.ApiClient;
import cmj.baselibrary.common.BaseApplication;
import cmj.baselibrary.data.BaseResult;
import cmj.baselibrary.network.ProcessCallBack;
import cmj.baselibrary.network.SimpleCallBack;

import com.luck.picture.lib.entity.LocalMedia;

import analytics.PageSource;
import analytics.PointTracker;
import app.util.AppUsageHelper;
import contract.AskContract;

import java.io.File;
import java.util.List;

public class QuestAddPresenter implements AskContract.AskPresenter {

    private AskContract.AskView view;

    public QuestAddPresenter(AskContract.AskView v) {
        this.view = v;
        this.view.setPresenter(this);
    }

    @Override
    public void registerIfNeeded() {
        // Registration is sent only when the login check passes and no uid is stored yet; the
        // returned uid is saved for addQuestion to use.
        if (AppUsageHelper.checkLogin(view.getActivity()) && BaseApplication.getInstance().getXtqUid().equals("")) {
            ReqXtqRegister request = new ReqXtqRegister(
                    BaseApplication.getInstance().getMemberMessage().getAccount());
            ApiClient.getApiClientInstance().requestRegisterAndLogin(request,
                    new SimpleCallBack<>(view, new ProcessCallBack<GetCommonResult>() {
                        @Override
                        public void onProcessResult(GetCommonResult t) {
                            BaseApplication.getInstance().setXtqUid(t.getUid());
                        }
                    }));
        }
    }

    @Override
    public void addQuestion(String title, String type, String tag, String[] pictures, String descr) {
        // The uid is read from BaseApplication at submit time, so it is whatever registration has
        // stored by then, which may still be the empty string.
        ReqXtqQuestAdd request = new ReqXtqQuestAdd(BaseApplication.getInstance().getXtqUid(), tag, title, type, pictures, descr);
        ApiClient.getApiClientInstance().requestQuestAdd(request, new SimpleCallBack<>(view, new ProcessCallBack<GetCommonResult>() {
            @Override
            public void onProcessResult(GetCommonResult t) {

            }

            @Override
            public void onProcessOtherCode(GetCommonResult t) {
                // On a non-success code the loading dialog is closed, so it does not stay open
                // after the request ends.
                view.dismissLoadingDialog();
            }

            @Override
            public void onProcessClientError(Throwable t) {
                // A client-side failure also closes the loading dialog.
                view.dismissLoadingDialog();
            }

            @Override
            public void onProcessResultBean(BaseResult t) {
                // The server message is shown for each response handled here, and the screen
                // closes only when the request succeeded.
                view.showToastTips(t.msg);
                if (t.isSuccessRequest()) {
                    view.finishActivity();
                }
            }
        }));
    }

    @Override
    public void start() {
        registerIfNeeded();
        PointTracker.trackEvent(PageSource.XTQ,
                null, String.valueOf(4), -1);
    }

    @Override
    public void destroy() {
        if (null != view) {
            view = null;
        }
    }


    @Override
    public void uploadImages(final int startCount, List<LocalMedia> medias) {
        for (int i = 0; i < medias.size(); i++) {
            // The compressed file is preferred; the real path is used when no compressed copy
            // exists.
            String srcPath = medias.get(i).getCompressPath() == null ?
                    medias.get(i).getRealPath() : medias.get(i).getCompressPath();
            File file = new File(srcPath);
            // Missing files are skipped without any request, so their adapter slot is never
            // filled.
            if (file.exists()) {
                // The loop index is copied into a final local for the callback, and adding
                // startCount maps it to the adapter slot: with startCount 2, the second media (i =
                // 1) fills slot 3.
                final int which = i;
                // Uploads run concurrently and may finish in any order; the fixed slot index keeps
                // each image in its place.
                ApiClient.getApiClientInstance().requestUploadImg(file, new SimpleCallBack<>(view, new ProcessCallBack<GetCommonResult>() {
                    @Override
                    public void onProcessResult(GetCommonResult t) {
                        // Only result 0 updates the slot, and it uses the first returned image.
                        if (t.getResult() == 0) {
                            view.updateImageAdapter(which + startCount, t.getImages().get(0));
                        }
                    }
                }));
            }
        }
    }
}
