/*
 * Declares a view and presenter for lists filtered by category. loadGovernsByCate takes a page
 * number and a category id as a String. The presenter holds both a category list and a
 * GetGovernList list, and the view has a separate refresh call for each list, plus one for a
 * changed subscription state.
 */
package app.agency.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetGovernCateList;
import cmj.baselibrary.data.result.GetGovernList;

import java.util.List;

public class GovernGroupListContract {
    public interface GovernGroupListView extends PresenterView<GovernGroupListPresenter>, ToastView ,StatusLayoutHost{
        void updateRecyclerView();
        void updateGovernRecyclerView();
        void updateSubGovernState(GetGovernList getGovernList);
    }
    public interface GovernGroupListPresenter extends RefreshListener{
        void loadGovernsByCate(int page, String cateId);
        void changeSubState(GetGovernList getGovernList);
        List<GetGovernCateList> getData();
        List<GetGovernList> getGovernList();
    }
}
