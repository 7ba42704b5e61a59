/*
 * Pairs a history view with a presenter that loads pages and exposes the entries.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetScanHistoryResult;

import java.util.List;

public class ScanHistoryContract {

    public interface ScanHistoryView extends PresenterView<ScanHistoryPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Takes no data; entries are read through getScanHistory.
         */
        void updateView();
    }

    public interface ScanHistoryPresenter extends RefreshListener {

        List<GetScanHistoryResult> getScanHistory();

        /**
         * page has no stated base; both sides must agree on it.
         */
        void loadScanHistory(int page);
    }
}
