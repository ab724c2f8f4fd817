/*
 * Dialog for entering a WeChat ID. The left button closes it. The right button passes non-empty
 * text to the listener and then closes, or shows a toast while the field is empty. The keyboard
 * opens on start, and the field starts blank.
 */
package com.zaltavia.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaltavia.utils.ToastUtil;
import com.zaltavia.view.R;

public class SendWechatDialogFragment extends BaseDislogFragment {
    private OnDialogClickListener mOnDialogClickListener;
    private EditText editText;
    private Button btn_common_dialog_left;
    private Button btn_common_dialog_right;

    public static SendWechatDialogFragment newInstance() {
        return new SendWechatDialogFragment();
    }


    @Override
    int getLayoutId() {
        return R.layout.layout_send_wechat;
    }

    @Override
    void initViewData(View view) {
        editText = view.findViewById(R.id.et_input);
        btn_common_dialog_left = view.findViewById(R.id.btn_common_dialog_left);
        btn_common_dialog_right = view.findViewById(R.id.btn_common_dialog_right);
        // Cancel: dismisses through dismissDialog without calling the listener.
        btn_common_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        btn_common_dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener is set, the right button does nothing and the dialog stays open.
                if (mOnDialogClickListener != null) {
                    // Empty input shows a toast and leaves the dialog open, so onRightBtnClick
                    // never gets an empty ID.
                    if (TextUtils.isEmpty(editText.getText())){
                        ToastUtil.showToast("请输入微信号");
                    }else{
                        mOnDialogClickListener.onRightBtnClick(view,editText.getText().toString());
                        dismissDialog();
                    }
                }
            }
        });

    }

    /**
     * Looked up when the right button is clicked, so set it before the user confirms.
     */
    public void setmOnDialogClickListener(OnDialogClickListener mOnDialogClickListener) {
        this.mOnDialogClickListener = mOnDialogClickListener;
    }

    @Override
    boolean isTransparent() {
        return false;
    }

    @Override
    boolean isCanceledBack() {
        return true;
    }

    @Override
    boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public boolean isPopupKeyboard() {
        return true;
    }

    public interface OnDialogClickListener {
        void onRightBtnClick(View view, String wechat);
    }
}
