package contract;

import java.util.List;

import app.contract.AIHomeContract;
import cmj.baselibrary.data.result.GetNewsListResult;

/**
 * Contract of the AI assistant screen. Its presenter is app.mine.presenter.AiHomePresenter, which
 * is written against AIHomeContract under other method names; the view therefore is an AIHomeView
 * and wraps the AIHomePresenter it is handed into an AIServicePresenter.
 */
public class AIServiceContract {

    public interface AIServicePresenter {
        /** Loads the assistant settings and the top entries. */
        void start();

        /** Loads the user's channel state; the answer comes back through updateUserInfo. */
        void checkUserStatus();

        /** Fetches news related to the question; read later with getExtraNews. */
        void requestExtraNews(String question);

        /** The related news fetched last, or null. */
        List<GetNewsListResult> getExtraNews();

        void clearExtraNews();
    }

    public interface AIServiceView extends AIHomeContract.AIHomeView {

        void setPresenter(AIServicePresenter presenter);

        @Override
        default void setPresenter(final AIHomeContract.AIHomePresenter presenter) {
            setPresenter(new AIServicePresenter() {
                @Override
                public void start() {
                    presenter.onRefresh();
                }

                @Override
                public void checkUserStatus() {
                    presenter.loadData();
                }

                @Override
                public void requestExtraNews(String question) {
                    presenter.saveUserInfo(question);
                }

                @Override
                public List<GetNewsListResult> getExtraNews() {
                    return presenter.getNewsList();
                }

                @Override
                public void clearExtraNews() {
                    presenter.refreshData();
                }
            });
        }
    }
}
