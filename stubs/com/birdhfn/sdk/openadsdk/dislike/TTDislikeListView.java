// Stand-in for the "bird" ad SDK (com.birdhfn.sdk): no registry serves it. The list view of a
// custom dislike dialog.
package com.birdhfn.sdk.openadsdk.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TTDislikeListView extends ListView {

    public TTDislikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
