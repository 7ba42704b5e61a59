/*
 * Declares a paged news contract. The presenter loads a page by number and exposes
 * GetGovernItemNewsList items through getData, and the view has a single call to redraw its list.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernItemNewsList;

import java.util.List;

public class GovernItemNewsContract {

    public interface GovernItemNewsView extends PresenterView<GovernItemNewsPresenter>, ToastView, StatusLayoutHost{
        void updateRecyclerView();
    }

    public interface GovernItemNewsPresenter extends RefreshListener{
        void loadItemNews(int page);
        List<GetGovernItemNewsList> getData();
    }
}
