/*
 * Pairs a history list view with a presenter that loads pages and exposes the loaded entries.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.InviteHistoryResult;

import java.util.List;

public class InviteHistoryContract {

    public interface InviteHistoryView extends PresenterView<InviteHistoryPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Takes no data; the entries must be read back through getInviteHistory.
         */
        void updateHistory();
    }

    public interface InviteHistoryPresenter extends RefreshListener {

        List<InviteHistoryResult> getInviteHistory();

        /**
         * pageIndex has no stated base; caller and implementation must agree on where it starts.
         */
        void loadInviteHistory(int pageIndex);
    }
}
