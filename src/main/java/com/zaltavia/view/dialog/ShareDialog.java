/*
 * Bottom share sheet with default dimming that can be dragged down to dismiss. Each of the four
 * share buttons calls its listener method, btn_cancel only closes, and every listed click
 * dismisses the layer.
 */
package com.zaltavia.view.dialog;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.zaltavia.view.R;

import per.goweii.anylayer.DragLayout;
import per.goweii.anylayer.AnyLayer;

public class ShareDialog {

    public static void show(@NonNull Context context, @NonNull final OnShareClickListener l) {
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_share)
                .backgroundDimDefault()
                .dragDismiss(DragLayout.DragStyle.Bottom)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss((layer, v) -> {
                    int id = v.getId();
                    if (id == R.id.btn_share_qq) {
                        l.onShareQQ();
                    } else if (id == R.id.btn_share_qqzone) {
                        l.onShareQZone();
                    } else if (id == R.id.btn_share_wechat) {
                        // Note the order: btn_share_wechat maps to onShareWechat and
                        // btn_share_circle to onShareWeCircle, which differs from the order of the
                        // interface methods.
                        l.onShareWechat();
                    }else if (id == R.id.btn_share_circle) {
                        l.onShareWeCircle();
                    }

                }, new int[]{R.id.btn_share_qq, R.id.btn_share_qqzone, R.id.btn_share_wechat, R.id.btn_share_circle, R.id.btn_cancel}).show();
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
