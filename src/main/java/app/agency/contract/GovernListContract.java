/*
 * Has the same members as GovernGroupListContract, except that the subscription call is named
 * toggleSubState. The presenter pages through entries by a String category id and holds the
 * category and entry lists. The view refreshes either list or one entry's subscription state.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernCateList;
import cmj.baselibrary.data.result.GetGovernList;

import java.util.List;

public class GovernListContract {

    public interface GovernListView extends PresenterView<GovernListPresenter>, ToastView ,StatusLayoutHost{
        void updateRecyclerView();
        void updateGovernRecyclerView();
        void updateSubGovernState(GetGovernList getGovernList);
    }
    public interface GovernListPresenter extends RefreshListener{
        void loadGovernsByCate(int page, String cateId);
        void toggleSubState(GetGovernList getGovernList);
        List<GetGovernCateList> getData();
        List<GetGovernList> getGovernList();
    }
}
