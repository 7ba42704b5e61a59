/*
 * Declares a contract for a screen that holds both watcher categories and news items. The
 * presenter exposes a list of GetWatcherCateListResult and a list of GetGovernNewsList, and
 * toggles the subscription of one GetGovernList. The view has separate calls for
 * updateRecyclerView, updateNewsColumnList and one entry's subscription state.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernList;
import cmj.baselibrary.data.result.GetGovernNewsList;
import cmj.baselibrary.data.result.GetWatcherCateListResult;

import java.util.List;

public class GovernWatcherContract {
    public interface GovernWatcherView extends
            PresenterView<GovernWatcherPresenter>,
            ToastView, StatusLayoutHost {
        void updateRecyclerView();

        void updateSubGovernState(GetGovernList getGovernList);

        void updateNewsColumnList();
    }

    public interface GovernWatcherPresenter extends RefreshListener{

        List<GetWatcherCateListResult> getWatcherCates();

        void toggleSubscription(GetGovernList getGovernList);

        List<GetGovernNewsList> getData();
    }

}
