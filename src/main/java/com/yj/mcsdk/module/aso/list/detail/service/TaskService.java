/*
 * Bound service that gives clients its own instance through a local binder and builds a
 * floating-window view when it is constructed. bindTask is the entry point. It binds with the task
 * in the intent, onBind returns the single LocalBinder, and the client calls logEntry on the
 * returned instance. The window settings, the floating view and its title view are created as
 * instance fields, before onCreate runs.
 */
package com.yj.mcsdk.module.aso.list.detail.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.floating.FloatingWindow;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.util.Logger;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * aso任务运行时的悬浮窗控制
 */

public class TaskService extends Service {
    public static final int MODE_FOREGROUND = 0;
    public static final int MODE_BACKGROUND = 1;
    private static final int NOTIFICATION_ID = 101010;
    private static final String EXTRA_TASK = "task";
    private static final String EXTRA_FLAG = "flag";
    private FloatingWindow windowParams = FloatingWindow.create(MODE_FOREGROUND, 0);
    /**
     * Inflated from ActivityTracker's application context during field initialization, so that
     * context must already exist when the system constructs the service. The null parent and the
     * false flag leave the view unattached.
     */
    private View floatingView = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.mc_layout_flaoting_window, null, false);
    private TextView titleView = (TextView) floatingView.findViewById(R.id.tv);
    private Binder binder = new LocalBinder();

    /**
     * 绑定服务
     * @param activity 当前的activity
     * @param connection service的连接器
     * @param task 任务信息bean
     */
    public static void bindTask(Activity activity, ServiceConnection connection, AsoTaskInfo task) {
        Intent intent = new Intent(activity, TaskService.class);
        // Intent extras take no part in intent matching, so a later bind while the service is
        // still bound gets the binder from the first onBind, whatever task it carries.
        intent.putExtra(EXTRA_TASK, task);
        // The flags hold BIND_AUTO_CREATE with BIND_IMPORTANT, so this call creates the service
        // when needed. onServiceConnected fires once the service exists.
        activity.bindService(intent, connection, BIND_AUTO_CREATE | BIND_IMPORTANT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 输出调试日志
     */
    public void logEntry() {
        // Writes one fixed info-level line through Logger; TaskServiceConnector.stop calls it when
        // a service is connected.
        Logger.logInfo("enter this line 124578");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives this same LocalBinder object.
        return binder;
    }

    /**
     * 返回服务实例的Binder
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the enclosing service object itself, which only clients in the same process can
         * use.
         */
        public TaskService getService() {
            return TaskService.this;
        }

        @Override
        public void attachInterface(IInterface owner, String descriptor) {
            super.attachInterface(owner, descriptor);
        }

        @Override
        public String getInterfaceDescriptor() {
            return super.getInterfaceDescriptor();
        }

        @Override
        public boolean pingBinder() {
            return super.pingBinder();
        }

        @Override
        public boolean isBinderAlive() {
            return super.isBinderAlive();
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return super.queryLocalInterface(descriptor);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public void dump(FileDescriptor fd, String[] args) {
            super.dump(fd, args);
        }

        @Override
        public void dumpAsync(FileDescriptor fd, String[] args) {
            super.dumpAsync(fd, args);
        }

        @Override
        protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
            super.dump(fd, writer, args);
        }

        @Override
        public void linkToDeath(DeathRecipient recipient, int flags) {
            super.linkToDeath(recipient, flags);
        }

        @Override
        public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
            return super.unlinkToDeath(recipient, flags);
        }
    }
}
