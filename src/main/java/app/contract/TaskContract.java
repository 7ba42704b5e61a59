/*
 * Binds a task view to a presenter that exposes tasks, reloads them and returns a user id.
 */
package app.contract;

import cmj.baselibrary.common.PresenterView;
import cmj.baselibrary.common.RefreshListener;
import cmj.baselibrary.common.StatusLayoutHost;
import cmj.baselibrary.common.ToastView;
import cmj.baselibrary.data.result.GetUserTaskListResult;

import java.util.List;

public class TaskContract {

    public interface TaskView extends PresenterView<TaskPresenter>,
            ToastView, StatusLayoutHost {
        /**
         * Both view callbacks take no data.
         */
        void updateView();
        void updateGoldView();
    }

    public interface TaskPresenter extends RefreshListener {

        List<GetUserTaskListResult> getTaskList();

        /**
         * Takes no page argument, unlike the paged list contracts.
         */
        void reloadTasks();

        /**
         * Returns the id as a String.
         */
        String getUserId();
    }
}
