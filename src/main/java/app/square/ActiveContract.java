/*
 * Pairs a presenter and a view for a list of GetActiveResult items: the presenter holds the list,
 * selects a page by position and requests items by a type string, while the view redraws through
 * updateView.
 */
package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetActiveResult;

import java.util.List;

public class ActiveContract {
    public interface Presenter extends RefreshListener {
        void selectPage(int pos);

        List<GetActiveResult> getActiveList();

        void requestActivity(String type);
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();
    }
}
