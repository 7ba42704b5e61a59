/*
 * Declares the presenter and view pair for secondary columns: the presenter loads a column by an
 * int item id and has no list accessor. The view receives the entries directly as an ArrayList of
 * GetNextcolumnListResult.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetNextcolumnListResult;

import java.util.ArrayList;

/**
 * 次级频道
 */
public class SecondaryColumnContract {

    public interface SecondaryColumnPresenter extends RefreshListener {
        void loadColumn(int itemId);

    }

    public interface SecondaryColumnView extends PresenterView<SecondaryColumnPresenter>, ToastView, StatusLayoutHost {

        void updateSecondaryColumnList(ArrayList<GetNextcolumnListResult> getNextcolumn);
    }
}
