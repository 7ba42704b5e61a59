/*
 * Pairs a presenter that pages through a list of GetConvenFollowData items and follows one of them
 * with a view that redraws the whole list or a single item's follow state. Here the view also
 * extends ToastView before StatusLayoutHost.
 */
package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetConvenFollowData;

import java.util.List;

public class FollowContract {
    public interface Presenter extends RefreshListener {
        List<GetConvenFollowData> getFollowList();

        /**
         * loadFollowList takes a page number, while addFollow takes the whole item.
         */
        void loadFollowList(int page);

        void addFollow(GetConvenFollowData serviceList);
    }

    public interface View2 extends PresenterView<Presenter>, ToastView, StatusLayoutHost {

        void updateRecyclerView();

        /**
         * Takes a whole GetConvenFollowData item, the same type addFollow accepts, rather than a
         * list position.
         */
        void updateFollowFunState(GetConvenFollowData serviceList);
    }
}
