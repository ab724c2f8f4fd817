package cn.evvitra.ad.news;

import android.app.Dialog;
import android.content.Context;

import cn.evvitra.ad.R;

/**
 * 加载中对话框：只有一个加载动画
 */
public class EvvitraLoadingProgressDialog extends Dialog {

    public EvvitraLoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static EvvitraLoadingProgressDialog createDialog(Context context) {
        EvvitraLoadingProgressDialog dialog = new EvvitraLoadingProgressDialog(context, R.style.Evvitra_Dialog_Style);
        dialog.setContentView(new EvvitraLoadingView(context));
        return dialog;
    }
}
