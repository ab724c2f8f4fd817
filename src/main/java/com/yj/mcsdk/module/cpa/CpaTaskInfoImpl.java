/*
 * Builds a CpaTaskInfo from one JSON object. Most scalar fields are tagged with their JSON key and
 * handed to JsonBinder.fillObject, while the five string lists are read separately from JSON
 * arrays into lists that already exist. Getters return the stored values directly. getCurrentStep
 * is the only computed value: it combines id, lockedTaskId and underway to choose between the
 * server's current step and a default step.
 */
package com.yj.mcsdk.module.cpa;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.module.cpa.list.detail.task.TaskStep;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpaTaskInfoImpl implements CpaTaskInfo {

    @JsonField("ID")
    private int id;

    @JsonField("TaskIcon")
    private String taskIcon;

    @JsonField("TaskName")
    private String taskName;

    @JsonField("TaskType")
    private int taskType;

    @JsonField("ShowPrice")
    private String priceDes;

    @JsonField("SurplusCount")
    private int surplusCount;

    @JsonField("IsUnderway")
    private boolean underway;
    @JsonField("LockedTaskId")
    private int lockedTaskId;

    @JsonField("TaskIntroduce")
    private String taskIntroduce;

    @JsonField("IsSignInTask")
    private boolean signInTask;

    @JsonField("ShowSignInTaskTotalPrice")
    private String showSignInTaskTotalPrice;

    /**
     * Read only through getCurrentStep, and only when this task is the locked, in-progress one.
     */
    @JsonField("LockedTaskCurrentStep")
    private int lockedTaskCurrentStep;

    @JsonField("SubmitScreenshotTips")
    private String submitScreenshotTips;

    @JsonField("PackageName")
    private String packageName;

    @JsonField("TaskDuration")
    private int taskDuration;

    @JsonField("ActivationTimes")
    private int activationTimes;

    @JsonField("InitialSteps")
    private int initialSteps;

    @JsonField("ActivityName")
    private String activityName;

    @JsonField("IsActivity")
    private boolean activity;
    @JsonField("IsSubmitIdentity")
    private boolean submitIdentity;
    @JsonField("IsSubmitScreenshot")
    private boolean submitScreenshot;
    @JsonField("IsSupplementStep")
    private boolean supplementStep;

    private ArrayList<String> cpaTaskInitialSteps = new ArrayList<>();
    private ArrayList<String> cpaTaskCustomSteps = new ArrayList<>();
    private ArrayList<String> cpaTaskSupplementSteps = new ArrayList<>();
    private ArrayList<String> cpaTaskSubmitIdentities = new ArrayList<>();
    private ArrayList<String> cpaTaskSubmitStepsImageUrls = new ArrayList<>();

    /**
     * The whole input object is logged first, the annotated fields are then bound, and each array
     * is appended to its list last.
     */
    public CpaTaskInfoImpl(JSONObject jo) {
        Logger.logError(jo.toString());
        JsonBinder.fillObject(jo, this);

        // optJSONArray gives null when the key is missing or is not an array, and fillStringArray
        // treats that as an empty list.
        JSONArray joInitialSteps = jo.optJSONArray("CPATaskInitialSteps");
        fillStringArray(cpaTaskInitialSteps, joInitialSteps);
        JSONArray joCustomSteps = jo.optJSONArray("CPATaskCustomSteps");
        fillStringArray(cpaTaskCustomSteps, joCustomSteps);
        JSONArray joSupplementSteps = jo.optJSONArray("CPATaskSupplementSteps");
        fillStringArray(cpaTaskSupplementSteps, joSupplementSteps);
        JSONArray joSubmitIdentities = jo.optJSONArray("CPATaskSubmitIdentities");
        fillStringArray(cpaTaskSubmitIdentities, joSubmitIdentities);
        JSONArray joSubmitStepPics = jo.optJSONArray("CPATaskSubmitStepsImageUrls");
        fillStringArray(cpaTaskSubmitStepsImageUrls, joSubmitStepPics);
    }

    private void fillStringArray(ArrayList<String> list, JSONArray array) {
        // a missing array leaves the list empty
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // optString does not throw for any index in range, so the list keeps the same length
            // and order as the JSON array.
            list.add(array.optString(i));
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTaskIcon() {
        return taskIcon;
    }

    @Override
    public String getTaskName() {
        return taskName;
    }

    @Override
    public int getTaskType() {
        return taskType;
    }

    @Override
    public String getPriceDes() {
        return priceDes;
    }

    @Override
    public int getSurplusCount() {
        return surplusCount;
    }

    @Override
    public Boolean isUnderway() {
        // The primitive field is boxed on return, so this implementation never returns null.
        return underway;
    }

    @Override
    public int getLockedTaskId() {
        return lockedTaskId;
    }

    @Override
    public String getTaskIntroduce() {
        return taskIntroduce;
    }

    @Override
    public Boolean isSignInTask() {
        return signInTask;
    }

    @Override
    public String getShowSignInTaskTotalPrice() {
        return showSignInTaskTotalPrice;
    }

    @Override
    public String getSubmitScreenshotTips() {
        return submitScreenshotTips;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public int getTaskDuration() {
        return taskDuration;
    }

    @Override
    public int getActivationTimes() {
        return activationTimes;
    }

    @Override
    public int getInitialSteps() {
        return initialSteps;
    }

    @Override
    public String getActivityName() {
        return activityName;
    }

    @Override
    public boolean isActivity() {
        return activity;
    }

    /**
     * The stored step applies only to the task that is locked and running. For example, with id
     * 42, lockedTaskId 42, underway true and a stored step of 3, this returns 3. If lockedTaskId
     * is 7 or underway is false, it returns the default TaskStep.display value.
     */
    @Override
    public int getCurrentStep() {
        if (lockedTaskId == id && underway) {
            return lockedTaskCurrentStep;
        }
        return TaskStep.display.value;
    }

    @Override
    public Boolean isSubmitIdentity() {
        return submitIdentity;
    }

    @Override
    public Boolean isSubmitScreenshot() {
        return submitScreenshot;
    }

    @Override
    public Boolean isSupplementStep() {
        return supplementStep;
    }

    @Override
    public ArrayList<String> getCpaTaskInitialSteps() {
        return cpaTaskInitialSteps;
    }

    @Override
    public ArrayList<String> getCpaTaskCustomSteps() {
        return cpaTaskCustomSteps;
    }

    @Override
    public ArrayList<String> getCpaTaskSupplementSteps() {
        return cpaTaskSupplementSteps;
    }

    @Override
    public ArrayList<String> getCpaTaskSubmitIdentities() {
        return cpaTaskSubmitIdentities;
    }

    @Override
    public ArrayList<String> getCpaTaskSubmitStepsImageUrls() {
        return cpaTaskSubmitStepsImageUrls;
    }

    private static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    private static int hashOf(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Numeric and boolean values also appear between quotes. taskIntroduce and
     * lockedTaskCurrentStep are not included.
     */
    @Override
    public String toString() {
        return "CpaTaskInfoImpl{" +
                "id=" + id +
                ", taskIcon='" + taskIcon + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskType='" + taskType + '\'' +
                ", priceDes='" + priceDes + '\'' +
                ", surplusCount='" + surplusCount + '\'' +
                ", isUnderway='" + underway + '\'' +
                ", lockedTaskId='" + lockedTaskId + '\'' +
                ", isSignInTask='" + signInTask + '\'' +
                ", showSignInTaskTotalPrice='" + showSignInTaskTotalPrice + '\'' +
                ", isSubmitIdentity='" + submitIdentity + '\'' +
                ", isSubmitScreenshot='" + submitScreenshot + '\'' +
                ", submitScreenshotTips='" + submitScreenshotTips + '\'' +
                ", packageName='" + packageName + '\'' +
                ", taskDuration='" + taskDuration + '\'' +
                ", activationTimes='" + activationTimes + '\'' +
                ", initialSteps='" + initialSteps + '\'' +
                ", isSupplementStep='" + supplementStep + '\'' +
                ", cpaTaskInitialSteps='" + cpaTaskInitialSteps + '\'' +
                ", cpaTaskCustomSteps='" + cpaTaskCustomSteps + '\'' +
                ", cpaTaskSupplementSteps='" + cpaTaskSupplementSteps + '\'' +
                ", cpaTaskSubmitIdentities='" + cpaTaskSubmitIdentities + '\'' +
                ", cpaTaskSubmitStepsImageUrls='" + cpaTaskSubmitStepsImageUrls + '\'' +
                ", activityName='" + activityName + '\'' +
                ", isActivity='" + activity + '\'' +
                '}';
    }

}
