/*
 * Pairs a presenter that exposes a single GetAdListResult, not a list, with a view that redraws
 * through updateView; the presenter also takes on RefreshListener's methods.
 */
package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAdListResult;

public class AdContract {
    public interface Presenter extends RefreshListener {
        GetAdListResult getAdInfo();
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();
    }
}
