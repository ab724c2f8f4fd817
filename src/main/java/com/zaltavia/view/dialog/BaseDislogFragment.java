/*
 * Base class for the app's dialog fragments. A subclass supplies a layout id and binds its views
 * in initViewData, and it answers the boolean hooks. onCreateView and onStart read those hooks to
 * install the back-key handler, set dimming and cancel rules, size the window, and optionally
 * raise the soft keyboard. The public isShowing flag is set by show() and cleared by dismiss,
 * dismissDialog and onCancel, so repeated show() calls add the fragment only once while it is up.
 */
package com.zaltavia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDislogFragment extends DialogFragment {
    /**
     * Optional; notified on every back press, whether or not the dialog then closes.
     */
    private OnBackClickListener OnBackListener;
    /**
     * Guards show() against adding the same instance twice; onDismiss leaves it unchanged.
     */
    public boolean isShowing = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题，必须在setContentView之前
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back is consumed here whatever isCanceledBack() returns; the listener runs,
                // and the dialog closes only when back-cancel is on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (OnBackListener != null) {
                        OnBackListener.onBack();
                    }
                    if (isCanceledBack()) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // Inflating with a null parent means the root's layout_ attributes are not applied, so the
        // window size set in onStart decides the dialog's width.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(),null,false);
        initViewData(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (isTransparent()) {
                WindowManager.LayoutParams params = window.getAttributes();
                // A dim amount of 0 with FLAG_DIM_BEHIND set leaves the content behind the dialog
                // undimmed.
                params.dimAmount = 0f;
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(params);
            }

            // Clears the default window background so only the layout's own background shows.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The same hook that controls back-key dismissal in onCreateView also decides whether
            // the system may cancel the dialog.
            dialog.setCancelable(isCanceledBack());
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        }
        // The width is the screen width minus a 40 dp margin on each side. For example, at density
        // 3 on a 1080 px screen, dp2px gives 120, so the width is 1080 - 240 = 840 px; the height
        // wraps the content.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels - (dp2px(getActivity(), 40) * 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isPopupKeyboard()) {
            popupInputMethodWindow(getActivity());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting the flag lets show() add this instance again later.
        isShowing = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Uses the state-loss variant so closing after the activity has saved its state does not
     * throw; the call is skipped when there is no activity or it is finishing, but isShowing is
     * reset either way.
     */
    public void dismissDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
        isShowing = false;
    }

    /**
     * The fragment is added under its simple class name as the tag, and commitAllowingStateLoss is
     * used so showing after state save does not throw.
     */
    public void show(FragmentManager fragmentManager) {
        try {
            if (!isShowing) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(this, this.getClass().getSimpleName());
                fragmentTransaction.commitAllowingStateLoss();
                isShowing = true;
            }
        } catch (IllegalStateException e) {
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel by back key or outside touch goes through here rather than dismiss(), so the flag
        // is cleared here as well.
        isShowing = false;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        OnBackListener = listener;
    }

    public int dp2px(Context cxt, float dpVal) {
        // The + 0.5f rounds to the nearest pixel for positive values; for example, 40 dp at
        // density 2.75 gives 110.5, which becomes 110.
        return (int) (dpVal * cxt.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * These hooks are package-private, so only subclasses in this package can implement them.
     */
    abstract boolean isTransparent();

    abstract boolean isCanceledBack();

    abstract boolean isCanceledOnTouchOutside();

    abstract int getLayoutId();

    abstract void initViewData(View view);

    public interface OnBackClickListener {
        void onBack();
    }

    public void forceOpenSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is already shown, so this only opens it when it
        // is closed.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 弹出软键盘
     */
    public void popupInputMethodWindow(final Context context) {
        // The Handler is bound to the calling thread's looper; a 0 ms delay runs the toggle after
        // the current message, once onStart has set up the window.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }, 0);
    }

    /**
     * Defaults to false; the input dialogs override it to true so the keyboard opens in onStart.
     */
    public boolean isPopupKeyboard() {
        return false;
    }
}
