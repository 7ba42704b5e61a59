/*
 * Pairs a saved-items view with a presenter that loads pages, exposes the items and cancels one
 * item.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetNewsCollectResult;

import java.util.List;

public class NewsCollectContract {

    public interface NewsCollectView extends PresenterView<NewsCollectPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Takes no data; the items are reached through getCollectList.
         */
        void updateView();
        /**
         * The position matches the int that cancelCollect receives alongside the item.
         */
        void delItem(int position);
    }

    public interface NewsCollectPresenter extends RefreshListener {

        /**
         * Elements share the GetNewsCollectResult type that cancelCollect takes.
         */
        List<GetNewsCollectResult> getCollectList();

        /**
         * Receives the item together with its position, while loadCollects receives only the page
         * index.
         */
        void cancelCollect(GetNewsCollectResult GetNewsCollectResult, int position);

        /**
         * pageIndex has no stated base; caller and implementation must agree where paging starts.
         */
        void loadCollects(int pageIndex);
    }
}
