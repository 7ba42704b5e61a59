/*
 * Pairs a presenter that publishes a ReqPublishSquareTalk request and exposes a GetOssUploadConfig
 * and one GetSquareTalkList with a view. The view has separate calls for redrawing content and for
 * applying the config.
 */
package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqPublishSquareTalk;
import cmj.baselibrary.data.result.GetOssUploadConfig;
import cmj.baselibrary.data.result.GetSquareTalkList;

public class PublishTalkContract {
    public interface Presenter extends RefreshListener {
        void publishTalk(ReqPublishSquareTalk talk);

        GetOssUploadConfig getOssConfig();

        GetSquareTalkList getSquareTalkList();
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        /**
         * Unlike most views here, updateView takes a boolean argument.
         */
        void updateView(boolean refresh);

        void updateConfig();
    }
}
