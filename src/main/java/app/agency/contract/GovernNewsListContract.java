/*
 * Declares a paged news-list contract. loadNewsPage takes a page number, changeSubState takes the
 * GetGovernList whose subscription is to change, and getData returns the GetGovernNewsList items.
 * The view redraws the whole list or reports one entry's new subscription state.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;

import java.util.List;

public class GovernNewsListContract {
    public interface GovernNewsListView extends PresenterView<GovernNewsListPresenter>, ToastView, StatusLayoutHost{
        void updateRecyclerView();

        void updateSubGovernState(GetGovernList getGovernList);
    }

    public interface GovernNewsListPresenter extends RefreshListener{
        void loadNewsPage(int page);

        void changeSubState(GetGovernList getGovernList);

        List<GetGovernNewsList> getData();
    }
}
