package com.welnonia.ads;

/**
 * The dislike dialog a banner or express ad gives, with the callback that hears the choice.
 */
public interface DislikeDialog2 {

    interface DislikeCallback {
        void onSelected(int position, String value);

        void onCancel();
    }

    void setDislikeCallback(DislikeCallback callback);

    void showDislikeDialog();
}
