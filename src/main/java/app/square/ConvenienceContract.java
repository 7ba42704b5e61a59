/*
 * Defines the presenter and view pair for a screen fed by two GetConvenienceSerResult lists and a
 * GetAdListResult list. requestIndexServices starts a load, and the presenter exposes hot
 * services, top services and ads. The view offers two separate redraw calls, updateView and
 * updataBanner.
 */
package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAdListResult;
import cmj.baselibrary.data.result.GetConvenienceSerResult;

import java.util.List;

public class ConvenienceContract {

    public interface Presenter extends RefreshListener {
        List<GetConvenienceSerResult> getHotServices();

        List<GetConvenienceSerResult> getTopServices();

        List<GetAdListResult> getAdList();

        /**
         * Takes no arguments, so it loads with whatever state the presenter already holds.
         */
        void requestIndexServices();
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();

        void updataBanner();
    }
}
