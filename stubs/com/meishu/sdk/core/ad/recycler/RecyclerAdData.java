// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. A feed ad's data; binding it to a view reports the click.
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecyclerAdData {
    public String getTitle() {
        return "Meishu ad";
    }

    public String getDesc() {
        return "a plain feed ad";
    }

    public String getIconUrl() {
        return null;
    }

    public String[] getImgUrls() {
        return new String[0];
    }

    public String getPlatform() {
        return null;
    }

    public String getFromLogo() {
        return null;
    }

    public void bindAdToView(Context context, ViewGroup layout, List<View> clickViews, RecylcerAdInteractionListener listener) {
        listener.onAdClicked();
    }
}
