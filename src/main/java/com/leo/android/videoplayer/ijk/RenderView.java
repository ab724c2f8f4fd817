/*
 * Describes a view that shows video frames. It reports surface lifecycle to SurfaceCallback
 * listeners and hands them a RenderHolder, which gives access to the surface and binds an
 * IMediaPlayer to it. Size, aspect mode and rotation are set on the view.
 */
package com.leo.android.videoplayer.ijk;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface RenderView {
    /**
     * 设置View的大小
     */
    void setSize(int width, int height);

    /**
     * View 和 SurfaceHolder之间的回调
     */

    void addRenderCallback(@NonNull SurfaceCallback callback);

    /**
     * 判断surface是否是可用的
     *
     * @return boolean
     */
    boolean isValid();

    /**
     * 移除指定的回调
     */
    void removeRenderCallback(@NonNull SurfaceCallback callback);

    View getView();

    /**
     * 知道Video 的宽高缩放类型
     */
    void setAspectRatio(int aspectRatio);

    /**
     * 设置播放视频的View旋转角度
     *
     * @param degree 角度
     */
    void setVideoRotation(int degree);

    /**
     * These are the aspect modes passed to setAspectRatio, numbered 0 to 5.
     */
    int ASPECT_FIT_PARENT = 0;
    int ASPECT_FILL_PARENT = 1;
    int ASPECT_WRAP_CONTENT = 2;
    int ASPECT_MATCH_PARENT = 3;
    int ASPECT_16_9_FIT_PARENT = 4;
    int ASPECT_4_3_FIT_PARENT = 5;


    /**
     * A RenderHolder is handed to callbacks. It gives the surface holder, surface or surface
     * texture, any of which may be null.
     */
    interface RenderHolder {

        /**
         * 返回一个RenderView
         *
         * @return renderView
         */
        @NonNull
        RenderView getRenderView();

        void bindMediaPlayer(IMediaPlayer mp);

        /**
         * surfaceHolder
         *
         * @return surfaceHolder
         */
        @Nullable
        SurfaceHolder getSurfaceHolder();

        /**
         * 返回surface
         *
         * @return surface
         */
        @Nullable
        Surface getSurface();

        /**
         * 返回SurfaceTexture
         *
         * @return surfaceTexture
         */
        @Nullable
        SurfaceTexture getSurfaceTexture();
    }

    /**
     * The width and height are in the surface's own units, as reported at creation and on each
     * change.
     */
    interface SurfaceCallback {
        void onSurfaceCreated(@NonNull RenderHolder holder, int width, int height);

        void onSurfaceChanged(@NonNull RenderHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(@NonNull RenderHolder holder);
    }
}
