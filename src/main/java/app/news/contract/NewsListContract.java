/*
 * Declares the smallest paged news list pair: the presenter loads pages by number and exposes a
 * List of GetNewsListResult, and the view takes an int position when updating.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsListContract {

    public interface NewsListPresenter extends RefreshListener {
        List<GetNewsListResult> getNewsList();

        void loadPage(int page);

    }

    public interface NewsListView extends PresenterView<NewsListPresenter>, ToastView, StatusLayoutHost {

        void updateNewsListView(int position);
    }
}
