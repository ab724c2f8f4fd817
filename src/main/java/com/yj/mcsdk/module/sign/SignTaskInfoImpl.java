/*
 * Holds one sign-in task built from a JSON object. The constructor logs the raw JSON and lets
 * JsonBinder copy each @JsonField key, such as ID or TaskName, into the matching field. The
 * CPATaskSingInConfigs array is then read by hand into a list of strings. The getters return the
 * stored values without further processing, and toString dumps every field for logging.
 */
package com.yj.mcsdk.module.sign;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.util.JsonBinder;
import com.yj.mcsdk.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到任务信息实现
 */
public class SignTaskInfoImpl implements SignTaskInfo {
    //序列化编号
    @JsonField("ID")
    private int taskId;

    //任务图片
    @JsonField("TaskIcon")
    private String taskIcon;

    //任务名称
    @JsonField("TaskName")
    private String taskName;

    //任务步数
    @JsonField("InitialSteps")
    private int initialSteps;

    //任务介绍
    @JsonField("TaskIntroduce")
    private String taskIntroduce;

    //任务Apk下载地址
    @JsonField("SignInApkUrl")
    private String signInApkUrl;

    //任务Apk包名
    @JsonField("SignInApkPackageName")
    private String signInApkPackageName;

    //当前签到配置文件
    @JsonField("CurrentSignInConfig")
    private String currentSignInConfig;

    //安装包大小
    @JsonField("PackageSize")
    private String packageSize;

    //多个cpa签到任务
    private ArrayList<String> cpaTaskSingInConfigs = new ArrayList<>();

    /**
     * jsonObject must be non-null, since toString is called on it before anything else. The whole
     * payload is logged on every construction.
     */
    public SignTaskInfoImpl(JSONObject jsonObject) {
        Logger.logInfo(jsonObject.toString());
        JsonBinder.fillObject(jsonObject, this);
        // CPATaskSingInConfigs is read as an array. optJSONArray returns null when it is
        // missing or of another type, and the list is then left empty.
        addConfigs(cpaTaskSingInConfigs, jsonObject.optJSONArray("CPATaskSingInConfigs"));
    }

    /**
     * Appends into the given list rather than replacing it. A null array leaves the list empty.
     * Each element is added as its string form, so a nested object is stored as its JSON text.
     */
    private void addConfigs(ArrayList<String> signInConfigs, JSONArray cpaSignInConfigList) {
        if (cpaSignInConfigList == null) {
            return;
        }
        for (int i = 0; i < cpaSignInConfigList.length(); i++) {
            signInConfigs.add(cpaSignInConfigList.optString(i));
        }
    }

    /**
     * 获取任务序列化编号
     *
     * @return id
     */
    @Override
    public int getId() {
        return taskId;
    }

    /**
     * 获取任务图片
     *
     * @return taskIcon
     */

    @Override
    public String getTaskIcon() {
        return taskIcon;
    }

    /**
     * 获取任务名称
     *
     * @return taskName
     */

    @Override
    public String getTaskName() {
        return taskName;
    }

    /**
     * 获取任务步数
     *
     * @return taskSteps
     */

    @Override
    public int getInitialSteps() {
        return initialSteps;
    }

    /**
     * 获取任务介绍
     *
     * @return taskIntroduce
     */

    @Override
    public String getTaskIntroduce() {
        return taskIntroduce;
    }

    /**
     * 获取签到包名
     *
     * @return signInApkPackageName
     */

    @Override
    public String getSignInApkPackageName() {
        return signInApkPackageName;
    }

    /**
     * 获取签到APK链接
     *
     * @return signInApkUrl
     */

    @Override
    public String getSignInApkUrl() {
        return signInApkUrl;
    }

    /**
     * 获取APK 大小
     *
     * @return packageSize
     */
    @Override
    public String getPackageSize() {
        return packageSize;
    }

    /**
     * 多CPA配置集合
     *
     * @return list
     */
    @Override
    public ArrayList<String> getCpaTaskSingInConfigs() {
        // Returns the field itself, so changes a caller makes to the list change this task's list.
        return cpaTaskSingInConfigs;
    }

    /**
     * 当前任务配置
     *
     * @return currentSignInConfig
     */
    @Override
    public String getCurrentSignInConfig() {
        // Raw JSON text, not parsed here. List rows parse it for ShowReward and clear the price
        // when parsing fails.
        return currentSignInConfig;
    }

    /**
     * 签到任务详情
     *
     * @return sign
     */

    @Override
    public String toString() {
        // Includes the config list through ArrayList.toString and quotes the numeric initialSteps
        // like the string fields.
        return "CpaTaskInfoImpl{" +
                "id=" + taskId +
                ", taskIcon='" + taskIcon + '\'' +
                ", taskName='" + taskName + '\'' +
                ", initialSteps='" + initialSteps + '\'' +
                ", taskIntroduce='" + taskIntroduce + '\'' +
                ", signInApkUrl='" + signInApkUrl + '\'' +
                ", signInApkPackageName='" + signInApkPackageName + '\'' +
                ", packageSize='" + packageSize + '\'' +
                ", cpaTaskSingInConfigs='" + cpaTaskSingInConfigs + '\'' +
                ", currentSignInConfig='" + currentSignInConfig + '\'' +
                '}';


    }
}
