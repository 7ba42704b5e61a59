/*
 * Declares a view and presenter pair that adds no members of its own. A screen built on it can
 * only do what PresenterView, ToastView, StatusLayoutHost and RefreshListener provide.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;

public class GovernPlaceholderContract {
    public interface GovernPlaceholderView extends
            PresenterView<GovernPlaceholderPresenter>,
            ToastView, StatusLayoutHost{

    }

    public interface GovernPlaceholderPresenter extends RefreshListener{

    }

}
