package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.request.ReqDeleteNews;
import cmj.baselibrary.data.result.GetCenterNewsDetails;

import java.util.ArrayList;

public class NewsDetailContract {

    public interface NewsDetailView extends PresenterView<NewsDetailPresenter>,
            ToastView, StatusLayoutHost {
        void updateNewsDetails();
        /**
         * Results come back as a String flag, so the view must recognise the values the presenter
         * sends.
         */
        void updateResult(String flag);
    }

    public interface NewsDetailPresenter extends RefreshListener {
        /*删除资讯*/
        void deleteNews(ReqDeleteNews reqDeleteNews);

        /*评论资讯*/
        void commentNews(Object notifyFlag, String commentContent);

        ArrayList<GetCenterNewsDetails> getNewsDetails();

        /**
         * Like commentNews, takes the notify flag as a plain Object, so any value compiles and the
         * implementation decides how to read it.
         */
        void likeNews(Object notifyFlag, String newsId);
    }
}
