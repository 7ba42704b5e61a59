/*
 * Declares the presenter and view pair for a paged news feed: besides paging and the news list,
 * the presenter exposes a headline string, and the view updates by int position.
 */
package app.news.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.List;

/**
 * 关注
 */
public class NewsFeedContract {

    public interface NewsFeedPresenter extends RefreshListener {
        void loadPage(int page);

        List<GetNewsListResult> getNewsList();

        String getHeadline();
    }

    public interface NewsFeedView extends PresenterView<NewsFeedPresenter>, ToastView, StatusLayoutHost {
        void updateListView(int position);
    }
}
