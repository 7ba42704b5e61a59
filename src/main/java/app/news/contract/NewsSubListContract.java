/*
 * Declares the presenter and view pair for a paged news sub-list; its members match
 * NewsFeedContract's, with a page loader, a news list, a headline string and a view update by
 * position.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.List;

/**
 * 新闻专栏
 */
public class NewsSubListContract {

    public interface NewsSubListPresenter extends RefreshListener {
        void loadPage(int page);

        List<GetNewsListResult> getNewsList();

        String getHeadline();
    }

    public interface NewsSubListView extends PresenterView<NewsSubListPresenter>, ToastView, StatusLayoutHost {

        void updateListView(int position);
    }
}
