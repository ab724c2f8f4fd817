/*
 * Shows one sign-in task taken from the intent's serialized "data" extra: its icon, name, today's
 * reward and step text, a per-day progress list, and a start button that also reports download
 * progress. A SignTaskController started in onCreate drives the task. The start button either
 * resumes it, or first applies for the task through TaskApiClient and resumes only if the
 * application succeeds. Leaving by back claims the sign-in reward and sets finished, so onDestroy
 * does not release the task; any other destruction releases it.
 */
package com.yj.mcsdk.module.sign.detail;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.TaskApiClient;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.host.BaseActivity;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.util.DrawableUtil;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到任务详情页面
 */
public class SignTaskDetailActivity extends BaseActivity implements View.OnClickListener,AsoCaptureSource{
    private ImageView backImage;
    private ImageView iconImage;
    private Button startButton;
    private TextView titleText;
    private SignTaskInfo taskInfo;
    /**
     * Current sign-in day, read from "SingInDay" in the current config; it stays 0 if that config
     * fails to parse, so every listed day with a positive number then shows as not signed.
     */
    private int signDay;
    private ViewGroup stepContainer;
    private LinearLayout expandLayout;
    private TextView priceText;
    private TextView stepText;
    /**
     * Started in onCreate with the task info; later clicks and onDestroy call into this same
     * instance.
     */
    private SignTaskController handler = new SignTaskController();
    /**
     * Set only in onBackPressed; when true, onDestroy skips releaseTask because the reward-claim
     * path was taken.
     */
    private boolean finished = false;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and before the layout is inflated, so views
        // inflated afterwards use it.
        ThemeStyleManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);
        taskInfo = (SignTaskInfo) getIntent().getSerializableExtra("data");
        setContentView(R.layout.mc_activity_sign_task_detail);
        handler.start(this,taskInfo,this);
        backImage = (ImageView) findViewById(R.id.back_img);
        iconImage = (ImageView) findViewById(R.id.iv_sign_icon);
        titleText = (TextView) findViewById(R.id.tv_title);
        priceText = (TextView) findViewById(R.id.tv_sign_price);
        stepText = (TextView) findViewById(R.id.tv_sign_step2);
        startButton = (Button) findViewById(R.id.btnStart);
        expandLayout = (LinearLayout) findViewById(R.id.ll_expand);
        stepContainer = (ViewGroup) findViewById(R.id.ll_step);
        //事件监听
        backImage.setOnClickListener(this);
        startButton.setOnClickListener(this);
        expandLayout.setOnClickListener(this);
        //设置数据
        ImageLoader.getInstance().load(taskInfo.getTaskIcon(), iconImage);
        titleText.setText(taskInfo.getTaskName());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground needs API 16; older devices keep the button background from the
            // layout.
            startButton.setBackground(DrawableUtil.createSolidDrawable(this, ThemeStyleManager.getInstance().getTextColor(),5));
        }
        try {
            // A missing key or bad JSON jumps to the catch and skips the remaining header fields,
            // so price and step text keep their layout values.
            JSONObject jsonObject = new JSONObject(taskInfo.getCurrentSignInConfig());
            signDay =  jsonObject.getInt("SingInDay");
            String showReward = jsonObject.getString("ShowReward");
            jsonObject.getInt("TaskTimes");
            String taskContent = jsonObject.getString("TaskContent");
            // For example, a ShowReward of "0.5" is shown as "+0.5".
            priceText.setText("+"+ showReward);
            priceText.setTextColor(ThemeStyleManager.getInstance().getTextColor());
            stepText.setText(taskContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Builds one SignDayView per config string; a config that fails to parse adds no row.
        ArrayList<String> singInConfigs = taskInfo.getCpaTaskSingInConfigs();
        for (int i = 0; i < singInConfigs.size(); i++) {
            SignDayView signDayView =  new SignDayView(this);
            try {
                JSONObject cpaTaskSingInConfig = new JSONObject(singInConfigs.get(i));
                int cpaDay = cpaTaskSingInConfig.getInt("SingInDay");
                String cpaPrice = cpaTaskSingInConfig.getString("ShowReward");
                signDayView.setStepContent(cpaDay);
                signDayView.setPrice(cpaPrice);
                //签到第一天时隐藏展开按钮
                if(signDay ==1){
                    expandLayout.setVisibility(View.GONE);
                }
                //显示任务进行中
                if(signDay == cpaDay){
                    signDayView.showUnderwayState();
                }
                //大于当前签到天数的天数 显示没有签到的样式
                if(signDay < cpaDay){
                    signDayView.showNoSignState();
                } else if(signDay == cpaDay){
                    signDayView.setBackgroundVisibility(View.GONE);

                }else{
                    signDayView.setLinearLayoutVisibility(View.GONE);
                    signDayView.setBackgroundVisibility(View.VISIBLE);
                }
                // Only the last row hides its bottom line.
                if(i == singInConfigs.size()-1){
                    signDayView.setLineBottomVisibility(View.GONE);
                }
                stepContainer.addView(signDayView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //用于显示下载应用的下载进度
        EventBus.getInstance().register("SIGN_UPDATE_PROGRESS_BAR", new HashMap(), new EventBus.EventListener() {
            @Override
            public void onEvent(Object arg) {
                updateDownloadProgress((HashMap<String,String>) arg);
            }

            // With downloaded "12.5" and a size of "25.3MB", the button reads "应用下载中 12.5M/25.3M";
            // once downloaded reaches 25.3 it reads download complete. A null downloaded value
            // leaves the text unchanged.
            public void updateDownloadProgress(HashMap<String,String> map) {
                String downloaded = map.get("downloaded");
                // Strips letters from the package size so it parses as a double, e.g. "25.3MB"
                // becomes "25.3".
                Pattern pattern = Pattern.compile("[a-zA-z]");
                String packageSize = pattern.matcher(taskInfo.getPackageSize()).replaceAll("").trim();
                if(downloaded != null){
                    if(Double.valueOf(downloaded)<Double.valueOf(packageSize)){
                        startButton.setText("应用下载中 "+downloaded+"M/"+packageSize+"M");
                    }else{
                        startButton.setText("应用下载完成");
                    }
                }
            }
        }).bindLifecycle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any destruction that did not come through onBackPressed releases the controller's task.
        if(!finished){
            handler.releaseTask();
        }
    }
    @Override
    public List<String> getScreenshotPaths() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // finished is set before the activity is destroyed, so onDestroy keeps the task. The claim
        // result is ignored, so a failed claim gives no feedback.
        super.onBackPressed();
        finished = true;
        TaskApiClient.getInstance().claimSignTaskReward(taskInfo.getId(), 
                new SDKManager.ApplySignTaskListener() {
                    @Override
                    public void onFinish(boolean success) {
                        //忽略回调结果
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if(v == backImage){
            onBackPressed();
        }else if(v == startButton){
            // If the controller has already reached the install stage, it resumes without applying
            // again; otherwise it applies first and resumes only on success.
            if(handler.hasReachedInstall()){
                handler.resumeTask();
            }else {
                //申请签到任务
                TaskApiClient.getInstance().applySignTask(taskInfo.getId(),
                        new SDKManager.ApplySignTaskListener() {
                            @Override
                            public void onFinish(boolean success) {
                                if(success){
                                    handler.resumeTask();
                                }else {
                                    ToastUtils.getInstance().show("任务已抢光，请申请其他任务");
                                }
                            }
                        });
            }


        }else if(v == expandLayout){
            // 下拉展开签到进度表
            // 先删除子view再重新添加，否则一点击就又会创建多个子view
            stepContainer.removeAllViews();
            // Builds the same rows as onCreate, except that earlier days keep their detail layout
            // visible, which is what expands the list; the day-1 hide check is not repeated here.
            ArrayList<String> singInConfigs = taskInfo.getCpaTaskSingInConfigs();
            for (int i = 0; i < singInConfigs.size(); i++) {
                SignDayView signDayView =  new SignDayView(this);
                try {
                    JSONObject cpaTaskSingInConfig = new JSONObject(singInConfigs.get(i));
                    int cpaDay = cpaTaskSingInConfig.getInt("SingInDay");
                    String cpaPrice = cpaTaskSingInConfig.getString("ShowReward");
                    signDayView.setStepContent(cpaDay);
                    signDayView.setPrice(cpaPrice);
                    //显示任务进行中
                    if(signDay == cpaDay){
                        signDayView.showUnderwayState();
                    }
                    //大于当前签到天数的天数 显示没有签到的样式
                    if(signDay < cpaDay){
                        signDayView.showNoSignState();
                    }else if(signDay == cpaDay){
                        signDayView.setBackgroundVisibility(View.GONE);
                    }else{
                        signDayView.setBackgroundVisibility(View.VISIBLE);
                    }
                    if(i == singInConfigs.size()-1){
                        signDayView.setLineBottomVisibility(View.GONE);
                    }
                    stepContainer.addView(signDayView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }
}
