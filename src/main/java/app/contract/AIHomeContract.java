/*
 * Pairs one screen's view with its presenter. The view is bound to AIHomePresenter through
 * PresenterView and also takes toast and status-layout calls. The presenter, a RefreshListener,
 * loads settings, news and data, and pushes user info, settings and a list of top entries back
 * through the view's update methods.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetAISetInfo;
import cmj.baselibrary.data.result.GetAITopInfo;
import cmj.baselibrary.data.result.GetNewsListResult;

import java.util.ArrayList;
import java.util.List;

public class AIHomeContract {

    public interface AIHomeView extends PresenterView<AIHomePresenter>,
            ToastView, StatusLayoutHost {
        void updateUserInfo(String info);
        /**
         * The second argument is an unnamed boolean; its meaning is set only by whichever
         * presenter calls this method.
         */
        void updateAISetInfo(GetAISetInfo getAISetInfo, boolean b);
        void updateTopInfo(ArrayList<GetAITopInfo> returnList);
    }

    public interface AIHomePresenter extends RefreshListener {

        /**
         * Declared separately from clearNewsList and loadData; this interface sets no order
         * between the three.
         */
        void loadAISetInfo(boolean hasDataInApp);

        void clearNewsList();

        void loadExtraNews(String message);

        List<GetNewsListResult> getNewsList();

        /*加载数据*/
        void loadData();
    }
}
