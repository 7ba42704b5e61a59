/*
 * Pairs a presenter that exposes GetConvenienceSerResult items and loads more through
 * requestMoreServices with a view redrawn via updateView.
 */
package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetConvenienceSerResult;

import java.util.List;

public class ServiceContract {
    public interface Presenter extends RefreshListener {
        void requestMoreServices();

        List<GetConvenienceSerResult> getService();
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();
    }
}
