/*
 * Pairs the view and presenter interfaces for a host speech screen. The presenter keeps two
 * separate lists, a speech history and the host speech list, and loadHostSpeakList fills them page
 * by page. The view has one refresh callback for both lists.
 */
package live.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetLiveHostSpeakResult;

import java.util.List;

public class LiveHostSpeakContract {

    public interface LiveHostSpeakView extends PresenterView<LiveHostSpeakPresenter>, ToastView, StatusLayoutHost{
        void updateView();
    }

    public interface LiveHostSpeakPresenter extends RefreshListener{

        List<GetLiveHostSpeakResult> getSpeakHistory();

        List<GetLiveHostSpeakResult> getHostSpeakList();

        void loadHostSpeakList(int page);
    }
}
