/*
 * Binds a view to a presenter that loads photos and exposes their paths.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;

import java.util.List;

public class PhotoListContract {

    public interface PhotoListView extends PresenterView<PhotoListPresenter>,
            ToastView, StatusLayoutHost {
        void updateView();
    }

    public interface PhotoListPresenter extends RefreshListener {

        /**
         * Takes no arguments; the result is read back through getPhotoPaths.
         */
        void loadPhotos();

        /**
         * Paths are returned as plain Strings.
         */
        List<String> getPhotoPaths();
    }
}
