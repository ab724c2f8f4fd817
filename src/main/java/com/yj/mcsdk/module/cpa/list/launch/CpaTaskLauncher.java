/*
 * A task-chain step that opens the CPA detail activity with the Bundle it receives and blocks
 * until that activity is in front. execute delegates to waitForDetail and isValid delegates to
 * canLaunch; the step always returns lastValue unchanged, so it passes the previous result along.
 */
package com.yj.mcsdk.module.cpa.list.launch;

import android.os.Bundle;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.cpa.list.detail.CpaTaskDetailActivity;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;

/*
* 作用 打开CPA任务详情Activity，并等待其显示
* */
public class CpaTaskLauncher extends BaseTask {

    @Override
    protected Object execute(Object value, Object lastValue, Task self, TaskListener cb) {
        return waitForDetail((Bundle) value, (String) lastValue, self, cb);
    }

    @Override
    protected boolean isValid(Object value) {
        return canLaunch((String) value);
    }

    /*
    * 打开cpaTaskDetail 详情页面，最多等待20次，每次200ms
    * */
    protected String waitForDetail(Bundle value, String lastValue, Task self, TaskListener<Bundle, String> cb) {
        //每次等待200ms
        final int captureTime=200;

        // With no bundle nothing is opened and the previous value passes through.
        if(value==null){
            return lastValue;
        }
        //打开cpaTaskDetailActivity
        ActivityTracker.startActivity(CpaTaskDetailActivity.class,value);

        //等待CpaTaskDetailActivity 显示，只计算未被中断的等待
        int i=0;
        // Polls at most 20 times, 200 ms apart (about 4 s), while the task is active. i grows only
        // after a wait returns normally, so interrupted waits are not counted, and a notify on
        // this object cuts a wait short.
        while(!ActivityTracker.isCurrentActivity(CpaTaskDetailActivity.class)&&i<20&&isTaskActive()){
            synchronized (CpaTaskLauncher.this){
                try {
                    this.wait(captureTime);
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return lastValue;
    }

    protected boolean canLaunch(String value) {

        // The step counts as valid only while the task is active, the detail activity is in front
        // and the value is non-null.
        return isTaskActive()&&ActivityTracker.isCurrentActivity(CpaTaskDetailActivity.class)&&value!=null;
    }
}
