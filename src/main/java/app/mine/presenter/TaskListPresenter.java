/*
 * Fetches the user's task groups and a gift value, flattening the groups into one list the view
 * can show. reloadTasks drives both. One callback rebuilds taskList and calls updateView, and the
 * other stores gift and calls updateGoldView. onRefresh also logs a USER page event.
 */
package app.mine.presenter;

import cmj.baselibrary.data.BaseArrayResult;
import cmj.baselibrary.data.request.ReqCommonThree;
import cmj.baselibrary.data.result.GetUserTaskListResult;
import cmj.baselibrary.network.ProcessArrayCallBack;
import cmj.baselibrary.network.SimpleArrayCallBack;
import cmj.baselibrary.network.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import app.contract.TaskContract;
import analytics.PageSource;
import analytics.PointTracker;

/**
 * 任务列表
 */
public class TaskListPresenter implements TaskContract.TaskPresenter {

    private TaskContract.TaskView view;

    private List<GetUserTaskListResult> taskList;


    private String gift;


    public TaskListPresenter(TaskContract.TaskView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public String getUserId(){
        // Returns the gift value from the last task-list response, or null until reloadTasks has
        // received one.
        return gift;
    }

    @Override
    public void onRefresh() {
        reloadTasks();
        PointTracker.trackEvent(PageSource.USER,null,"", -1);
    }

    @Override
    public void onLoadMore() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public List<GetUserTaskListResult> getTaskList() {
        return taskList;
    }

    @Override
    public void reloadTasks() {
        ApiClient.getApiClientInstance().getUserTaskList(new ReqCommonThree(), new SimpleArrayCallBack<>(view, new ProcessArrayCallBack<ArrayList<GetUserTaskListResult>>() {
            @Override
            public void onProcessResult(ArrayList<ArrayList<GetUserTaskListResult>> result) {
                // A header entry of type 1 is inserted before each group. For example, groups [a,
                // b] and [c] give header, a, b, header, c.
                taskList = new ArrayList<>();
                for (int i = 0;i<result.size();i++){
                    taskList.add(new GetUserTaskListResult(1,i==0?"":""));
                    taskList.addAll(result.get(i));
                }
                view.updateView();
            }

            @Override
            public void onProcessResultBean(BaseArrayResult baseResult) {
                gift = baseResult.gift;
                view.updateGoldView();
            }

        }));
    }

}
