/*
 * Builds one ASO task from a server JSON object. The constructor lets JsonBinder copy the
 * @JsonField keys into the matching fields, then fills the seven string lists by hand: six from
 * the nested tip object and the comment texts from the top level. Getters return the stored
 * values, except getCurrentStep, which reports saved progress only for the task that is locked and
 * underway. equals and hashCode cover the same set of fields, and that set leaves out the three
 * comment fields.
 */
package com.yj.mcsdk.module.aso.list;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.annotation.Keep;
import com.yj.mcsdk.module.aso.list.detail.task.TaskPhase;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class AsoTaskInfoImpl implements AsoTaskInfo {

    /**
     * The annotation value is the JSON key bound to this field; the Java field name plays no part
     * in that key.
     */
    @JsonField("ID")
    private int taskId;

    @JsonField("PromoticalAppIconUrl")
    private String appIconUrl;

    @JsonField("PromoticalAppName")
    private String appName;

    @JsonField("Keyword")
    private String keyword;

    @JsonField("AppMarketName")
    private String appMarketName;

    @JsonField("ShowPrice")
    private String priceDes;

    @JsonField("SurplusCount")
    private int surplusCount;

    @JsonField("IsScreenshot")
    private boolean screenshot;

    @JsonField("IsUnderway")
    private boolean underway;

    @JsonField("LockedTaskId")
    private int lockedTaskId;

    @JsonField("LockedTaskCurrentStep")
    private int currentStep;

    @JsonField("PromoticalAppPackageSize")
    private String appSize;

    @JsonField("AppMarkPackageDownloadUrl")
    private String marketDownloadUrl;

    @JsonField("PromoticalAppPackageName")
    private String appPkgName;

    @JsonField("AppMarkPackageName")
    private String marketPkgName;

    @JsonField("TaskLockingTime")
    private long taskLockingTime;

    @JsonField("TaskDuration")
    private long taskDuration;

    @JsonField("CommentTitle")
    private String commentTitle;

    @JsonField("IsComment")
    private boolean comment;

    private ArrayList<String> optimizationSteps = new ArrayList<>();

    private ArrayList<String> optimizationToasts = new ArrayList<>();

    private ArrayList<String> screenshotTips = new ArrayList<>();

    private ArrayList<String> screenshotSteps = new ArrayList<>();

    private ArrayList<String> screenshotSimples = new ArrayList<>();

    private ArrayList<String> screenshotToasts = new ArrayList<>();

    private ArrayList<String> commentContentArr = new ArrayList<>();

    public AsoTaskInfoImpl(JSONObject json) {
        Logger.logInfo(json.toString());
        // Annotated fields are bound first. The lists follow separately because they have no
        // annotation and the tip arrays sit one level down under AsoTaskTipTemplete.
        JsonBinder.fillObject(json, this);
        JSONObject tipJson = json.optJSONObject("AsoTaskTipTemplete");
        fillList(optimizationSteps, tipJson.optJSONArray("OptimizationSteps"));
        fillList(optimizationToasts, tipJson.optJSONArray("OptimizationToasts"));
        fillList(screenshotTips, tipJson.optJSONArray("ScreenshotTips"));
        fillList(screenshotSteps, tipJson.optJSONArray("ScreenshotSteps"));
        fillList(screenshotSimples, tipJson.optJSONArray("ScreenshotSimples"));
        fillList(screenshotToasts, tipJson.optJSONArray("ScreenshotToasts"));

        // Comment texts come from the top-level object, not from the tip object.
        fillList(commentContentArr, json.optJSONArray("CommentContentArr"));
    }

    /**
     * Appends each array element in order as its string form via optString. Existing entries are
     * kept, so filling the same list twice would duplicate them.
     */
    private void fillList(ArrayList<String> list, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.optString(i));
        }
    }

    @Override
    public int getId() {
        return taskId;
    }

    @Override
    public String getAppIcon() {
        return appIconUrl;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getAppMarketName() {
        return appMarketName;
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
    public Boolean isScreenshot() {
        // The primitive is boxed on return, so this getter and the other Boolean getters never
        // return null.
        return screenshot;
    }

    @Override
    public Boolean isUnderway() {
        return underway;
    }

    @Override
    public int getLockedTaskId() {
        return lockedTaskId;
    }

    @Override
    public int getCurrentStep() {
        // Progress is reported only when this task is the locked one and is underway; otherwise
        // the task shows the display phase. Example: taskId 7, lockedTaskId 7, underway true and
        // currentStep 3 give 3; with lockedTaskId 5 the result is TaskPhase.display.value.
        return lockedTaskId == taskId && underway ? currentStep : TaskPhase.display.value;
    }

    @Override
    public String getAppSize() {
        return appSize;
    }

    @Override
    public ArrayList<String> getOptimizationSteps() {
        return optimizationSteps;
    }

    @Override
    public ArrayList<String> getOptimizationToasts() {
        return optimizationToasts;
    }

    @Override
    public ArrayList<String> getScreenshotTips() {
        return screenshotTips;
    }

    @Override
    public ArrayList<String> getScreenshotSteps() {
        return screenshotSteps;
    }

    @Override
    public ArrayList<String> getScreenshotSimples() {
        return screenshotSimples;
    }

    @Override
    public ArrayList<String> getScreenshotToasts() {
        return screenshotToasts;
    }

    @Override
    public ArrayList<String> getCommentContentArr() {
        return commentContentArr;
    }

    @Override
    public String getMarketDownloadUrl() {
        return marketDownloadUrl;
    }

    @Override
    public String getAppPkgName() {
        return appPkgName;
    }

    @Override
    public String getMarketPkgName() {
        return marketPkgName;
    }

    /**
     * Returns the same field as getMarketDownloadUrl. It is not part of AsoTaskInfo, so callers
     * need the concrete type to use it.
     */
    public String getDownloadUrl() {

        return marketDownloadUrl;
    }

    @Override
    public long getTaskLockingTime() {
        return taskLockingTime;
    }

    @Override
    public long getTaskDuration() {
        return taskDuration;
    }

    @Override
    public String getCommentTitle() {
        return commentTitle;
    }

    @Override
    public Boolean isComment() {
        return comment;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // getClass is used instead of instanceof, so a subclass instance never equals an
        // AsoTaskInfoImpl.
        if (o == null || getClass() != o.getClass()) return false;
        AsoTaskInfoImpl that = (AsoTaskInfoImpl) o;

        // Primitives are compared with ==, strings and lists through equalsSafe, and ArrayList
        // equality goes element by element in order. commentTitle, commentContentArr and comment
        // are not compared, so two tasks that differ only there are equal.
        return taskId == that.taskId
                && surplusCount == that.surplusCount
                && screenshot == that.screenshot
                && underway == that.underway
                && lockedTaskId == that.lockedTaskId
                && currentStep == that.currentStep
                && taskLockingTime == that.taskLockingTime
                && taskDuration == that.taskDuration
                && equalsSafe(appIconUrl, that.appIconUrl)
                && equalsSafe(appName, that.appName)
                && equalsSafe(keyword, that.keyword)
                && equalsSafe(appMarketName, that.appMarketName)
                && equalsSafe(priceDes, that.priceDes)
                && equalsSafe(appSize, that.appSize)
                && equalsSafe(marketDownloadUrl, that.marketDownloadUrl)
                && equalsSafe(appPkgName, that.appPkgName)
                && equalsSafe(marketPkgName, that.marketPkgName)
                && equalsSafe(optimizationSteps, that.optimizationSteps)
                && equalsSafe(optimizationToasts, that.optimizationToasts)
                && equalsSafe(screenshotTips, that.screenshotTips)
                && equalsSafe(screenshotSteps, that.screenshotSteps)
                && equalsSafe(screenshotSimples, that.screenshotSimples)
                && equalsSafe(screenshotToasts, that.screenshotToasts)
                ;
    }

    private static boolean equalsSafe(Object a, Object b) {

        // a == b covers the case where both are null; a null a with a non-null b gives false
        // without calling equals.
        return (a == b) || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {

        // Hashes exactly the fields equals compares, so equal objects get equal hashes; a field
        // added to one method must be added to the other. The argument order changes the hash
        // value.
        return hashAll(taskId, appIconUrl, appName, keyword, appMarketName, priceDes, surplusCount, screenshot,
                underway, lockedTaskId, currentStep, appSize, marketDownloadUrl, appPkgName, marketPkgName,
                taskLockingTime, taskDuration, screenshotToasts, optimizationSteps, optimizationToasts,
                screenshotTips, screenshotSteps, screenshotSimples);
    }

    private static int hashAll(Object... values) {

        // Primitives are boxed into the varargs array. Arrays.hashCode combines the element hashes
        // with factor 31 and uses 0 for null elements.
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        // Unlike equals, the text includes the comment title, the comment texts and the comment
        // flag.
        return "AsoTaskInfoImpl{" +
                "id=" + taskId +
                ", appIcon='" + appIconUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", keyword='" + keyword + '\'' +
                ", appMarketName='" + appMarketName + '\'' +
                ", priceDes='" + priceDes + '\'' +
                ", surplusCount=" + surplusCount +
                ", isScreenshot=" + screenshot +
                ", isUnderway=" + underway +
                ", lockedTaskId=" + lockedTaskId +
                ", lockedTaskCurrentStep=" + currentStep +
                ", appSize='" + appSize + '\'' +
                ", appMarketDownloadUrl='" + marketDownloadUrl + '\'' +
                ", appPkgName='" + appPkgName + '\'' +
                ", marketPkgName='" + marketPkgName + '\'' +
                ", taskLockingTime=" + taskLockingTime +
                ", taskDuration=" + taskDuration +
                ", screenshotToasts=" + screenshotToasts +
                ", optimizationSteps=" + optimizationSteps +
                ", optimizationToasts=" + optimizationToasts +
                ", screenshotTips=" + screenshotTips +
                ", screenshotSteps=" + screenshotSteps +
                ", screenshotSimples=" + screenshotSimples +
                ", commentTitle=" + commentTitle +
                ", commentContentArr=" + commentContentArr +
                ", isComment=" + comment +
                '}';
    }
}
