/*
 * MVP contract for browsing audio by category. The presenter keeps the category list and loads
 * audio rows for a class id (mcid). The view is told only a row count or a banner refresh, then
 * reads the rows back from the presenter.
 */
package app.audio2;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAudioClassResult;
import cmj.baselibrary.data.result.GetAudioListResult;

import java.util.List;

public class AudioClassContract {

    public interface ClassPresenter extends RefreshListener {

        List<GetAudioClassResult> getAudioClasses();

        void loadAudioListByClass(int mcid);

        List<GetAudioListResult> getData();

        List<GetAudioListResult> getAudioListResults();
    }

    public interface ClassView extends PresenterView<ClassPresenter>, ToastView, StatusLayoutHost {

        void updateAudioListView(int size);

        void updateBannertView();
    }

}
