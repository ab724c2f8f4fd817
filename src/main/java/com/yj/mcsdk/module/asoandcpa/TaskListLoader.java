/*
 * Fetches ASO, CPA and sign task lists through TaskApiClient, wraps each result in recycler items
 * with its binder, and posts them on EventBus under a key for each list. loadAllTasks starts the
 * ASO and CPA requests together and asks for sign tasks only after the CPA result arrives; each
 * load* method fetches a single list. CPA results lose tasks whose package is already installed
 * unless they are underway. The sign group counts live in static fields that every loader instance
 * shares.
 */
package com.yj.mcsdk.module.asoandcpa;

import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.TaskApiClient;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskItemBinder;
import com.yj.mcsdk.module.sign.AsoSignTaskItem;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.recycler.RecyclerUtils;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskListLoader {

    private List<AsoTaskInfo> asoTasks = new ArrayList<>();
    /**
     * Static, so every instance sees the counts from the latest sign load; they stay 0 until a
     * load completes.
     */
    private static int signFirstCount = 0;
    private static int signSecondCount = 0;
    private static int signThirdCount = 0;

    private List<RecyclerItem> toAsoItems(List<AsoTaskInfo> results) {
        return RecyclerUtils.toItems(results, new AsoTaskItem());
    }

    private List<RecyclerItem> toCpaItems(List<CpaTaskInfo> results) {
        return RecyclerUtils.toItems(results, new CpaTaskItemBinder());
    }

    private List<RecyclerItem> toSignItems(List<SignTaskInfo> results) {
        return RecyclerUtils.toItems(results, new AsoSignTaskItem());
    }

    private void postAsoRefreshResult(List<RecyclerItem> results) {
        EventBus.getInstance().post("ASO_LIST_REFRESH_RESULT_KEY", results);
    }

    private void postCpaRefreshResult(List<RecyclerItem> results) {
        EventBus.getInstance().post("CPA_LIST_REFRESH_RESULT_KEY", results);
    }

    private void postSignRefreshResult(List<RecyclerItem> results) {
        EventBus.getInstance().post("SIGN_LIST_REFRESH_RESULT_KEY", results);
    }

    private void postAsoLoadResult(List<RecyclerItem> results) {
        EventBus.getInstance().post("ASO_LIST_LOAD_RESULT_KEY", results);
    }

    private void postCpaLoadResult(List<RecyclerItem> results) {
        EventBus.getInstance().post("CPA_LIST_LOAD_RESULT_KEY", results);
    }

    /**
     * Posts on the same key as postSignRefreshResult, so a cleared sign list arrives as a refresh
     * with an empty list.
     */
    private void postSignListResult(List<RecyclerItem> list) {
        EventBus.getInstance().post("SIGN_LIST_REFRESH_RESULT_KEY", list);
    }

    public void release() {

    }

    public void refresh() {
        // A refresh reloads all three lists through loadAllTasks.
        loadAllTasks();
    }

    public void loadAllTasks() {
        // A new list on each call keeps repeated loads from adding to the groups of an earlier
        // load.
        final ArrayList<SignTaskInfo> allSignTasks = new ArrayList<>();
        TaskApiClient.getInstance().loadAsoTaskList(new SDKManager.AsoTaskListListener() {
            @Override
            public void onLoaded(ArrayList<AsoTaskInfo> results) {
                postAsoRefreshResult(toAsoItems(results));
            }
        });

        TaskApiClient.getInstance().loadCpaTaskList(new SDKManager.CpaTaskListListener() {
            @Override
            public void onLoaded(ArrayList<CpaTaskInfo> results) {
                // Removes items in place and steps i back, so the element that moves into the
                // freed slot is still checked. With [A installed and idle, B], removing A moves B
                // to index 0, and i-- makes the next pass look at index 0.
                for (int i = 0; i < results.size(); i++) {
                    if (PackageUtils.isPackageInstalled(results.get(i).getPackageName())) {
                        if(!results.get(i).isUnderway()) {
                            results.remove(i);
                            i--;
                        }
                    }
                }
                postCpaRefreshResult(toCpaItems(results));

                // Nested inside the CPA callback, so the sign request starts only after the CPA
                // list has been filtered and posted; without a CPA result the sign list is not
                // loaded.
                TaskApiClient.getInstance().loadSignTaskList(new SDKManager.SignTaskListListener() {
                    @Override
                    public void onLoaded(ArrayList<SignTaskInfo> firstSignTasks, ArrayList<SignTaskInfo> secondSignTasks, ArrayList<SignTaskInfo> thirdSignTasks) {
                        // Groups are joined in the order first, second, third, and the counts mark
                        // their bounds: sizes 2, 3 and 1 put the second group at indices 2 to 4.
                        allSignTasks.addAll(firstSignTasks);
                        allSignTasks.addAll(secondSignTasks);
                        allSignTasks.addAll(thirdSignTasks);
                        signFirstCount = firstSignTasks.size();
                        signSecondCount = secondSignTasks.size();
                        signThirdCount = thirdSignTasks.size();
                        postSignRefreshResult(toSignItems(allSignTasks));

                    }
                });
            }
        });
    }

    public void loadAsoTasks() {
        TaskApiClient.getInstance().loadAsoTaskList(new SDKManager.AsoTaskListListener() {
            @Override
            public void onLoaded(ArrayList<AsoTaskInfo> results) {
                postAsoRefreshResult(toAsoItems(results));
            }
        });
    }

    public void loadCpaTasks() {
        TaskApiClient.getInstance().loadCpaTaskList(new SDKManager.CpaTaskListListener() {
            @Override
            public void onLoaded(ArrayList<CpaTaskInfo> results) {
                // Same in-place filter as in loadAllTasks: an installed package is kept only while
                // its task is underway.
                for (int i = 0; i < results.size(); i++) {
                    if (PackageUtils.isPackageInstalled(results.get(i).getPackageName())) {
                        if(!results.get(i).isUnderway()) {
                            results.remove(i);
                            i--;
                        }
                    }
                }
                postCpaRefreshResult(toCpaItems(results));
            }
        });
    }

    public void loadSignTasks() {
        final ArrayList<SignTaskInfo> allSignTasks = new ArrayList<>();
        TaskApiClient.getInstance().loadSignTaskList(new SDKManager.SignTaskListListener() {
            @Override
            public void onLoaded(ArrayList<SignTaskInfo> firstSignTasks, ArrayList<SignTaskInfo> secondSignTasks, ArrayList<SignTaskInfo> thirdSignTasks) {
                allSignTasks.addAll(firstSignTasks);
                allSignTasks.addAll(secondSignTasks);
                allSignTasks.addAll(thirdSignTasks);
                signFirstCount = firstSignTasks.size();
                signSecondCount = secondSignTasks.size();
                signThirdCount = thirdSignTasks.size();
                postSignRefreshResult(toSignItems(allSignTasks));
            }
        });
    }

    public void clearAsoList() {
        // Clearing posts an empty list under the load key rather than the refresh key used by
        // loadAsoTasks.
        postAsoLoadResult(new ArrayList<RecyclerItem>());
    }

    public void clearCpaList() {
        postCpaLoadResult(new ArrayList<RecyclerItem>());
    }

    public void clearSignList() {
        postSignListResult(new ArrayList<RecyclerItem>());
    }

    public int getSignFirstCount() {
        // The size of the first group from the most recent sign load by any instance.
        return signFirstCount;
    }

    public int getSignSecondCount() {
        return signSecondCount;
    }

    public int getSignThirdCount() {
        return signThirdCount;
    }
}
