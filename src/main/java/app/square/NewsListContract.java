/*
 * Pairs a presenter exposing a GetNewsListResult list with a view that redraws through updateView;
 * this presenter declares no load method of its own.
 */
package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.List;

public class NewsListContract {
    public interface Presenter extends RefreshListener {
        List<GetNewsListResult> getNewsList();
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();
    }

}
