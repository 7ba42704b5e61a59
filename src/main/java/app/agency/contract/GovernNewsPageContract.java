/*
 * Has the same shape as the news-list contract, but the paging call is named loadPage. The
 * presenter fetches a page by number, changes the subscription of one GetGovernList and exposes
 * GetGovernNewsList items. The view redraws the list or one entry's subscription state.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;

import java.util.List;

public class GovernNewsPageContract {
    public interface GovernNewsPageView extends PresenterView<GovernNewsPagePresenter>, ToastView, StatusLayoutHost{
        void updateRecyclerView();

        void updateSubGovernState(GetGovernList getGovernList);
    }

    public interface GovernNewsPagePresenter extends RefreshListener{
        void loadPage(int page);

        void changeSubState(GetGovernList getGovernList);

        List<GetGovernNewsList> getData();
    }
}
