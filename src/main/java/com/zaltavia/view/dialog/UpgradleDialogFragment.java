/*
 * Shows an update prompt built from the pop_upgradle layout, with the given title and message. Its
 * confirm button starts an AppUpdater download of path. The download callbacks hide the button
 * behind a progress bar and update it as bytes arrive. On error or cancel they restore the button
 * with a retry or resume label. A force_update of 1 hides the close icon, keeps the dialog open
 * after the download and passes false as showDialog's last argument.
 */
package com.zaltavia.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.king.app.dialog.AppDialog;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.UpdateCallback;
import com.zaltavia.utils.ToastUtil;
import com.zaltavia.view.MyImageView;
import com.zaltavia.view.R;

import java.io.File;

/**
 * 描述：升级窗口
 */
public class UpgradleDialogFragment {

    /**
     * taskId becomes the updater's version code, and only a force_update of 1 marks a forced
     * update.
     */
    public static void show(Context context, int taskId, String title, String msg, String path, int force_update) {

        View view = LayoutInflater.from(context).inflate(R.layout.pop_upgradle, null );

        TextView tv_title = view.findViewById(R.id.pop_title);
        tv_title.setText( title);
        TextView tv_msg = view.findViewById(R.id.pop_msg);
        tv_msg.setText( msg);

        MyImageView myImageView = view.findViewById(R.id.pop_diss );
        myImageView.setOnClickListener(v -> AppDialog.INSTANCE.dismissDialog() );
        // Hiding the close icon for forced updates removes the only dismiss control in this
        // layout.
        myImageView.setVisibility( force_update == 1 ? View.GONE : View.VISIBLE);
        Button btnOK = view.findViewById(R.id.pop_confirm );
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // isCancel is true only when force_update is 1, so it is true for forced updates.
        boolean isCancel = force_update == 1;

        // Each click builds a new updater writing the same file name, and onDownloading shows a
        // toast when a download is already running.
        btnOK.setOnClickListener(v -> new AppUpdater.Builder()
                .setUrl( path )
                .setVersionCode(Integer.valueOf(taskId) )
                .setFilename("SxyAppUpdater.apk")
                .setVibrate(true)
                .build(context)
                .setUpdateCallback(new UpdateCallback() {
                    @Override
                    public void onDownloading(boolean isDownloading) {
                         if (isDownloading){
                             ToastUtil.showToast("已经在下载中,请勿重复下载。");
                         }
                    }

                    @Override
                    public void onStart(String s) {
                        // The button is hidden while downloading, so it cannot be tapped again
                        // until onError or onCancel shows it.
                        btnOK.setVisibility(View.GONE );
                        progressBar.setProgress( 0 );
                        progressBar.setVisibility( View.VISIBLE);
                    }

                    @Override
                    public void onProgress(long progress, long max, boolean isChange) {
                        // Only changed progress is applied; setMax runs before setProgress, so 512
                        // of 1024 shows the bar half full.
                        if (isChange) {
                            progressBar.setMax( (int) max);
                            progressBar.setProgress( (int) progress);
                        }
                    }

                    @Override
                    public void onFinish(File file) {
                        // Non-forced prompts close once the file is downloaded; forced ones stay
                        // on screen.
                        if (!isCancel){
                            AppDialog.INSTANCE.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        progressBar.setVisibility( View.INVISIBLE);
                        btnOK.setVisibility( View.VISIBLE);
                        // The relabelled button keeps its listener, so tapping it starts a fresh
                        // updater.
                        btnOK.setText( "重新下载");
                    }

                    @Override
                    public void onCancel() {
                        progressBar.setVisibility( View.INVISIBLE);
                        btnOK.setVisibility( View.VISIBLE);
                        btnOK.setText( "继续下载");
                    }
                })
                .start());

        // The last argument is false for forced updates and true otherwise.
        AppDialog.INSTANCE.showDialog( context, view, !isCancel );
    }


}
