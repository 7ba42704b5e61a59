/*
 * Pairs a presenter and a view for GetNewsListResult items. Loading is selected by an int news
 * type rather than a page number, and the view redraws through updateView.
 */
package app.square;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.List;

public class NewsTabContract {
    public interface Presenter extends RefreshListener {
        List<GetNewsListResult> getNewsItems();

        /**
         * 加载新闻
         */
        void loadNews(int newsType);
    }

    public interface View2 extends PresenterView<Presenter>, StatusLayoutHost, ToastView {
        void updateView();
    }
}
