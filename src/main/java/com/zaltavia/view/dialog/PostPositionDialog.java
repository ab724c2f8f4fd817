/*
 * Shows a position-type chooser. The full-time and part-time buttons call the matching listener
 * method, and btn_dismiss only closes the layer.
 */
package com.zaltavia.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltavia.utils.ResUtils;
import com.zaltavia.view.R;

import per.goweii.anylayer.AnyLayer;

public class PostPositionDialog {
    public static void show(@NonNull Context context, @NonNull final OnPostPositionClickListener l) {
        // The background is slightly blurred and tinted with the dialog_blur_bg color, and outside
        // touches do not close it.
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_post_position)
                .cancelableOnTouchOutside(false)
                .backgroundBlurPercent(0.05f)
                .backgroundColorInt(ResUtils.getResources().getColor(R.color.dialog_blur_bg))
                .onClickToDismiss((layer, v) -> {
                    int id = v.getId();
                    if (id == R.id.btn_full_time_job) {
                        l.onFullTimeJob();
                    } else if (id == R.id.btn_part_time_job) {
                        l.onPartTimeJob();
                    }

                }, new int[]{R.id.btn_full_time_job, R.id.btn_part_time_job, R.id.btn_dismiss})
                .show();
    }

    public interface OnPostPositionClickListener {
        /**
         * 全职岗位
         */
        void onFullTimeJob();

        /**
         * 兼职岗位
         */
        void onPartTimeJob();

    }
}
