/*
 * Shows a small dialog that cannot be dismissed by the user, with an endlessly spinning image and
 * a percent text the caller updates through setProgress.
 */
package com.zaltavia.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaltavia.utils.DensityUtils;

public class RotateProgressDialog extends DialogFragment {
    private ImageView mImgProgress;
    private TextView mTxtProgress;
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            android.view.Window window = dialog.getWindow();
            // The window is fixed to a 100dp square here, once the dialog exists; back presses and
            // outside taps do not dismiss it.
            window.setLayout(DensityUtils.dp2px(100), DensityUtils.dp2px(100));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before content is attached, so it comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(LayoutInflater.from(getActivity()).getContext(), R.layout.rotate_progress_dialog_layout, null);
        mImgProgress = view.findViewById(R.id.img_progress);
        mTxtProgress = view.findViewById(R.id.txt_progress);
        // Rotates the image from 0 to 359 degrees every 2 seconds, repeating forever at constant
        // speed.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mImgProgress, "rotation", 0f, 359f);
        animator.setRepeatCount(ObjectAnimator.INFINITE);      //无限循环
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        animator.start();
        return view;
    }

    public void setProgress(int progress){
        // mTxtProgress is assigned in onCreateView, so call this only after the view is created; a
        // value of 45 shows as 45%.
        mTxtProgress.setText(progress+"%");
    }

}
