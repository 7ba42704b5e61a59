/*
 * MVP contract for a paged audio list. The presenter loads a page by type, and the view gets the
 * row count and then reads the rows back through getData().
 */
package app.audio2;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAudioListResult;

import java.util.List;

public class AudioListContract {

    public interface ListPresenter extends RefreshListener {

        void loadPage(int pageType);

        List<GetAudioListResult> getData();
    }

    public interface ListView extends PresenterView<ListPresenter>, ToastView, StatusLayoutHost {
        void updateAudioListView(int size);
    }

}
