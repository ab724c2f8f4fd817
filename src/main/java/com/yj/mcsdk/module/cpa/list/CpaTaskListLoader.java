/*
 * Fetches CPA and sign task lists through TaskApiClient, turns them into RecyclerItems with the
 * matching item binder, and publishes them on EventBus keys instead of returning them. CPA lists
 * are filtered first, dropping tasks whose app is already installed and not yet under way. Sign
 * lists are merged in the order undone, done, denied, and the three group sizes are kept in static
 * fields that the getters read. The load-more methods post empty lists on separate load-result
 * keys.
 */
package com.yj.mcsdk.module.cpa.list;

import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.TaskApiClient;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskItemBinder;
import com.yj.mcsdk.module.sign.CpaSignTaskItem;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.recycler.RecyclerUtils;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据加载器
 */
public class CpaTaskListLoader {
    private List<CpaTaskInfo> cpaTasks = new ArrayList<>();
    /**
     * Static, so every loader shares these and the sign load that finished last overwrites them;
     * all three stay 0 until a sign load completes.
     */
    private static int firstGroupCount;
    private static int secondGroupCount;
    private static int thirdGroupCount;

    private List<RecyclerItem> convertCpaTasks(List<CpaTaskInfo> tasks) {
        return RecyclerUtils.createItems(tasks, new CpaTaskItemBinder());
    }

    private List<RecyclerItem> convertSignTasks(List<SignTaskInfo> tasks) {
        return RecyclerUtils.createItems(tasks, new CpaSignTaskItem());
    }

    /**
     * The refresh-result keys are the ones CpaTaskListActivity subscribes to; the load-result keys
     * below are different keys.
     */
    private void postCpaRefreshResult(List<RecyclerItem> items) {
        EventBus.getInstance().post("CPA_LIST_REFRESH_RESULT_KEY", items);
    }

    private void postSignRefreshResult(List<RecyclerItem> items) {
        EventBus.getInstance().post("SIGN_LIST_REFRESH_RESULT_KEY", items);
    }

    private void postCpaLoadResult(List<RecyclerItem> items) {
        EventBus.getInstance().post("CPA_LIST_LOAD_RESULT_KEY", items);
    }

    private void postSignLoadResult(List<RecyclerItem> items) {
        EventBus.getInstance().post("SIGN_LIST_LOAD_RESULT_KEY", items);
    }

    /**
     * 同时刷新CPA任务和签到任务
     */
    public void refresh() {
        loadCpaAndSignTasks();
    }

    /**
     * Requests the sign list only inside the CPA callback, so the sign result is always posted
     * after the CPA result, and is not requested at all if the CPA callback never fires.
     */
    public void loadCpaAndSignTasks() {
        // Final so the inner callback can capture it; each call gets a new list.
        final ArrayList<SignTaskInfo> signTasks = new ArrayList<>();
        TaskApiClient.getInstance().loadCpaTaskList(new SDKManager.CpaTaskListListener() {
            @Override
            public void onLoaded(ArrayList<CpaTaskInfo> articleTasks) {
                // Removes items in place. Stepping i back after a removal makes the next pass
                // check the element that shifted into slot i. With [a, b], where a is installed
                // and not under way, a is removed at index 0, i goes to −1 and then 0, and b is
                // checked.
                for (int i = 0; i < articleTasks.size(); i++) {
                    if (PackageUtils.isPackageInstalled(articleTasks.get(i).getPackageName())) {// 删除安装了且未领取过的任务
                        if (!articleTasks.get(i).isUnderway()) {
                            articleTasks.remove(i);
                            i--;
                        }
                    }
                }
                postCpaRefreshResult(convertCpaTasks(articleTasks));
                TaskApiClient.getInstance().loadSignTaskList(new SDKManager.SignTaskListListener() {
                    @Override
                    public void onLoaded(ArrayList<SignTaskInfo> undoneTasks, ArrayList<SignTaskInfo> doneTasks,
                                         ArrayList<SignTaskInfo> deniedTasks) {
                        signTasks.addAll(undoneTasks);
                        signTasks.addAll(doneTasks);
                        signTasks.addAll(deniedTasks);
                        // The counts mark the group boundaries in the merged list: with 2 undone,
                        // 3 done and 1 denied task, the undone tasks are rows 0–1, the done tasks
                        // rows 2–4 and the denied task row 5.
                        firstGroupCount = undoneTasks.size();
                        secondGroupCount = doneTasks.size();
                        thirdGroupCount = deniedTasks.size();
                        postSignRefreshResult(convertSignTasks(signTasks));
                    }
                });
            }
        });
    }

    /**
     * 获取CPA任务列表
     */
    public void loadCpaTasks() {
        // Same installed-and-not-under-way filter as loadCpaAndSignTasks, without the follow-up
        // sign request.
        TaskApiClient.getInstance().loadCpaTaskList(new SDKManager.CpaTaskListListener() {
            @Override
            public void onLoaded(ArrayList<CpaTaskInfo> cpaTaskInfos) {
                for (int i = 0; i < cpaTaskInfos.size(); i++) {
                    if (PackageUtils.isPackageInstalled(cpaTaskInfos.get(i).getPackageName())) {// 删除安装了且未领取任务的
                        if (!cpaTaskInfos.get(i).isUnderway()) {
                            cpaTaskInfos.remove(i);
                            i--;
                        }
                    }
                }
                postCpaRefreshResult(convertCpaTasks(cpaTaskInfos));
            }
        });
    }

    /**
     * 获取签到任务
     */
    public void loadSignTasks() {
        final ArrayList<SignTaskInfo> signTasks = new ArrayList<>();
        // Same merge and count update as in loadCpaAndSignTasks, without reloading the CPA tasks.
        TaskApiClient.getInstance().loadSignTaskList(new SDKManager.SignTaskListListener() {
            @Override
            public void onLoaded(ArrayList<SignTaskInfo> undoneTasks, ArrayList<SignTaskInfo> doneTasks,
                                 ArrayList<SignTaskInfo> deniedTasks) {
                signTasks.addAll(undoneTasks);
                signTasks.addAll(doneTasks);
                signTasks.addAll(deniedTasks);
                firstGroupCount = undoneTasks.size();
                secondGroupCount = doneTasks.size();
                thirdGroupCount = deniedTasks.size();
                postSignRefreshResult(convertSignTasks(signTasks));
            }
        });
    }

    /**
     * 获取更多的CPA任务
     */
    public void loadMoreCpa() {
        // Posts an empty list straight away, with no network request.
        postCpaLoadResult(new ArrayList<RecyclerItem>());
    }

    /**
     * 获取更多的签到任务
     */
    public void loadMoreSign() {
        postSignLoadResult(new ArrayList<RecyclerItem>());
    }

    public void release() {

    }

    /**
     * Size of the undone group from the most recent sign load.
     */
    public int getFirstGroupCount() {
        return firstGroupCount;
    }

    public int getSecondGroupCount() {
        return secondGroupCount;
    }

    public int getThirdGroupCount() {
        return thirdGroupCount;
    }
}
