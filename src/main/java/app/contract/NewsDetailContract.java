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
        /*获取资讯详情*/
        void loadNewsDetails(ReqDeleteNews reqDeleteNews);

        /*下线资讯*/
        void takeNewsOffline(Object agencyId, String newsId);

        ArrayList<GetCenterNewsDetails> getNewsDetails();

        /**
         * Like takeNewsOffline, takes the agency id as a plain Object, so any value compiles and the
         * implementation decides how to read it.
         */
        void deleteNews(Object agencyId, String newsId);
    }
}
