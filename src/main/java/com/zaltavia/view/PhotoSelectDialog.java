/*
 * Shows a bottom sheet with buttons to pick a photo from the gallery, take a new one, or cancel.
 * onClick starts a gallery request with code 1001 or a camera request with code 1002 through
 * MultiMediaUtil. onActivityResult reads the returned media with PictureSelector, hands the first
 * item's cut path to the registered OnPhotoClickLisener, and dismisses the sheet. A caller builds
 * it with newInstance, registers the listener with setOnClickLisener, then calls show.
 */
package com.zaltavia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zaltavia.utils.DensityUtils;
import com.zaltavia.utils.picture.MultiMediaUtil;

import java.util.List;
import java.util.Objects;

/**
 * 照片选择对话框
 */
public class PhotoSelectDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final String TAG = "PhotoSelectDialog";
    /**
     * Filled when the camera button is pressed and only logged when the camera result arrives.
     */
    private String mPhotoPath;
    /**
     * Optional; when it is null, results are still read and the sheet still closes, but no path is
     * passed on.
     */
    private OnPhotoClickLisener mOnClickLisener;


    public interface OnPhotoClickLisener {
        void onTakePhototClick(String path);
    }

    public void setOnClickLisener(OnPhotoClickLisener mOnClickLisener) {
        this.mOnClickLisener = mOnClickLisener;
    }

    public static PhotoSelectDialog newInstance() {
        return new PhotoSelectDialog();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The width is the screen width in pixels minus twice DensityUtils.dp2px(16). If that call
        // returns 48 on a 1080 px screen, the sheet is 1080 - 96 = 984 px wide. The height wraps
        // the content.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setLayout(getResources().getDisplayMetrics().widthPixels - (2 * DensityUtils.dp2px(16)), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Clearing the bottom sheet container's background means only the inflated layout's own
        // background is drawn around the narrower sheet.
        Objects.requireNonNull(getDialog().getWindow()).findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }


    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_select, container, false);
        Button select_video_btn = (Button) view.findViewById(R.id.btn_select_photo);
        Button take_video_btn = (Button) view.findViewById(R.id.btn_take_photo);
        Button cancel_btn = (Button) view.findViewById(R.id.btn_cancel);
        select_video_btn.setOnClickListener(this);
        take_video_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_take_photo) {
            mPhotoPath = MultiMediaUtil.getPhotoPath(getActivity());
            // The codes used here, 1002 and 1001, must match the cases in onActivityResult, or the
            // returned data is ignored.
            MultiMediaUtil.takePhoto(this, true, 1002);
        } else if (id == R.id.btn_select_photo) {
            MultiMediaUtil.pohotoSelect(this, 1, 1001);
        } else if (id == R.id.btn_cancel) {
            dismissDialog();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 选择照片
            case 1001: {
                // The gallery branch acts only on RESULT_OK, so backing out of the picker leaves
                // the sheet open.
                if (resultCode == Activity.RESULT_OK) {
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        if (mOnClickLisener != null) {
                            // Only the first selected item is used, and its cut path is what the
                            // listener receives.
                            mOnClickLisener.onTakePhototClick(result.get(0).getCutPath());
                        }
                    }
                    dismissDialog();
                }
            }
            break;
            // 拍照
            case 1002:
                // No result code is checked in this branch: the media list is read and the sheet
                // dismissed however the camera returns.
                Log.v(TAG, "img path:" + mPhotoPath);
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result != null && result.size() > 0) {
                    if (mOnClickLisener != null) {
                        mOnClickLisener.onTakePhototClick(result.get(0).getCutPath());
                    }
                }
                dismissDialog();
                break;
            default:
        }
    }

    public void dismissDialog() {
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                // Allowing state loss lets the dismissal go through after the host has saved its
                // state. With no activity, or one that is finishing, nothing is done.
                super.dismissAllowingStateLoss();
            }
        }
    }

    public void show(FragmentManager fragmentManager) {
        try {
            // The canonical class name serves as the fragment tag. The IllegalStateException that
            // FragmentManager throws once state has been saved is caught and dropped, so the sheet
            // simply does not appear.
            super.show(fragmentManager, getClass().getCanonicalName());
        } catch (IllegalStateException e) {
        }

    }

}
