package com.zaltavia.utils.picture;

import android.app.Activity;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

/**
 * 拍照与相册选图（PictureSelector），结果回到 fragment 的 onActivityResult
 */
public class MultiMediaUtil {

    /**
     * 生成一个新的拍照文件路径（应用私有图片目录）
     */
    public static String getPhotoPath(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static void takePhoto(Fragment fragment, boolean enableCrop, int requestCode) {
        PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(enableCrop)
                .forResult(requestCode);
    }

    /**
     * 从相册选最多 maxSelectNum 张图，选后裁剪
     */
    public static void pohotoSelect(Fragment fragment, int maxSelectNum, int requestCode) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)
                .selectionMode(maxSelectNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isEnableCrop(true)
                .forResult(requestCode);
    }
}
