/*
 * Declares the presenter and view pair for a paged atlas list; the view is bound to its presenter
 * type through PresenterView.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAltasListResult;

import java.util.List;

/**
 * 图集列表
 */
public class AtlasListContract {

    public interface AtlasListPresenter extends RefreshListener {

        void loadPage(int page);

        List<GetAltasListResult> getAtlasList();

    }

    public interface AtlasListView extends PresenterView<AtlasListPresenter>, ToastView, StatusLayoutHost {

        /**
         * Receives a single int position, while the presenter exposes the whole list through
         * getAtlasList and pages it through loadPage.
         */
        void updateAltasListView(int position);

    }
}
