/*
 * Declares view and presenter interfaces for video column tabs: the presenter exposes the column
 * list, and the view rebuilds its tabs with no argument.
 */
package app.video;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetVideoColumnListResult;

import java.util.List;

public class ColumnTabContract {
    public interface View2 extends PresenterView<Presenter>, ToastView,StatusLayoutHost {
        void updateTabView();
    }

    public interface Presenter extends RefreshListener{
        List<GetVideoColumnListResult> getColumnList();
    }
}
