/*
 * MVP contract for one audio item's detail screen. The presenter loads the detail and related
 * lists and performs share, support, collect and comment actions. The view receives only flags,
 * counts or messages and reads the data back from the presenter.
 */
package app.audio2;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqComments;
import cmj.baselibrary.data.result.GetAudioDetailsResult;
import cmj.baselibrary.data.result.GetAudioListResult;

import java.util.List;

public class AudioDetailContract {

    public interface DetailPresenter extends RefreshListener {

        void addShareCount(String audioId);

        void supportAudio();

        void loadAudioList(int mcid);

        void addComment(ReqComments account);

        void collectAudio();

        void loadAudioDetail(String audioId);

        GetAudioDetailsResult getAudioDetail();

        List<GetAudioListResult> getAudioList();
    }

    public interface DetailView extends PresenterView<DetailPresenter>, ToastView, StatusLayoutHost {
        /**
         * Only a flag is passed. The detail object itself is read back through the presenter's
         * getAudioDetail().
         */
        void updateAudioDetailView(boolean hasData);

        /**
         * Only a count is passed. The rows themselves are exposed by the presenter's
         * getAudioList().
         */
        void updateAudioListView(int size);

        void addCommentSuccess(String msg);

        /**
         * Support and collect report their outcome through these two callbacks rather than through
         * return values.
         */
        void updateSupport(boolean support);

        void updateCollect(boolean collect);
    }

}
