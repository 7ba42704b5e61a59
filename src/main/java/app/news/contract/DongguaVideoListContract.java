/*
 * Declares the presenter and view pair for a paged list of GetDongguaVideoListResult items: the
 * presenter loads pages by number and exposes the list, and the view takes an int position when it
 * updates.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetDongguaVideoListResult;

import java.util.List;

/**
 * 东莞视频
 */
public class DongguaVideoListContract {

    public interface DongguaVideoListPresenter extends RefreshListener {
        void loadPage(int page);

        List<GetDongguaVideoListResult> getDongguaVideoList();

    }

    public interface DongguaVideoListView extends PresenterView<DongguaVideoListPresenter>, ToastView, StatusLayoutHost {

        void updateListView(int position);
    }
}
