// Stand-in for the "angel" ad SDK (com.welnonia.angel): no registry serves the SDK. An ad's "not interested" dialog.
package com.welnonia.angel;

public interface AdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }

    void setDislikeInteractionCallback(DislikeInteractionCallback callback);

    void showDislikeDialog();
}
