package com.zaltavia.view.dialog;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.zaltavia.view.R;

import per.goweii.anylayer.DragLayout;
import per.goweii.anylayer.d_2;

public class ShareDialog {

    /**
     * Shows the share sheet at the bottom; each of the four share buttons maps to one listener
     * method.
     */
    public static void show(@NonNull Context context, @NonNull final OnShareClickListener l) {
        d_2.b(context)
                .a(R.layout.dialog_share)
                .B()
                .a(DragLayout.b_2.Bottom)
                .c(Gravity.BOTTOM)
                .a((layer, v) -> {
                    // btn_cancel is registered for clicks but matches no branch, so it calls no
                    // listener method.
                    int id = v.getId();
                    if (id == R.id.btn_share_qq) {
                        l.onShareQQ();
                    } else if (id == R.id.btn_share_qqzone) {
                        l.onShareQZone();
                    } else if (id == R.id.btn_share_wechat) {
                        l.onShareWechat();
                    }else if (id == R.id.btn_share_circle) {
                        l.onShareWeCircle();
                    }

                }, new int[]{R.id.btn_share_qq, R.id.btn_share_qqzone, R.id.btn_share_wechat, R.id.btn_share_circle, R.id.btn_cancel}).S_();
    }

    public interface OnShareClickListener {
        /**
         * 分享到qq
         */
        void onShareQQ();

        /**
         * 分享到qq空间
         */
        void onShareQZone();

        /**
         * 分享到微信朋友圈
         */
        void onShareWeCircle();

        /**
         * 分享到微信
         */
        void onShareWechat();

    }
}
