/*
 * Dialog that collects a quick phrase in an EditText. The left button closes it. The right button
 * hands non-empty text to the listener and then closes, or shows a toast while the field is empty.
 * The keyboard is raised on start.
 */
package com.zaltavia.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaltavia.utils.ToastUtil;
import com.zaltavia.view.R;

public class QuickPhrasesJuziDialogFragment extends BaseDislogFragment {
    private OnDialogClickListener mOnDialogClickListener;
    private EditText editText;
    private Button btn_common_dialog_left;
    private Button btn_common_dialog_right;

    public static QuickPhrasesJuziDialogFragment newInstance() {
        return new QuickPhrasesJuziDialogFragment();
    }


    @Override
    int getLayoutId() {
        return R.layout.layout_quick_phrases;
    }

    @Override
    void initViewData(View view) {
        editText = view.findViewById(R.id.et_input);
        btn_common_dialog_left = view.findViewById(R.id.btn_common_dialog_left);
        btn_common_dialog_right = view.findViewById(R.id.btn_common_dialog_right);
        // Cancel: closes through the state-loss-tolerant path without notifying the listener.
        btn_common_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        btn_common_dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, the right button does nothing and the dialog stays open.
                if (mOnDialogClickListener != null) {
                    // Empty input keeps the dialog open and shows a toast, so the listener never
                    // receives an empty string.
                    if (TextUtils.isEmpty(editText.getText())) {
                        ToastUtil.showToast("请输入快捷短语，100字以内");
                    } else {
                        mOnDialogClickListener.onRightBtnClick(view, editText.getText().toString());
                        dismissDialog();
                    }
                }
            }
        });

    }

    /**
     * Set this before the user taps the right button; it is read at click time.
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

    /**
     * Opens the soft keyboard when the dialog starts so the user can type straight away.
     */
    @Override
    public boolean isPopupKeyboard() {
        return true;
    }


    public interface OnDialogClickListener {
        void onRightBtnClick(View view, String quickPhrases);
    }
}
