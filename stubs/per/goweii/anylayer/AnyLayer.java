// Stand-in for per.goweii.anylayer.AnyLayer (AnyLayer 3.x), no registry serves it.
package per.goweii.anylayer;

import android.content.Context;
import android.view.View;

public final class AnyLayer {
    private AnyLayer() {
    }

    /** A dialog layer shown in its own window over the given context. */
    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context, null);
    }

    /** A dialog layer whose content is placed right below the target view. */
    public static DialogLayer popup(View targetView) {
        return new DialogLayer(targetView.getContext(), targetView);
    }
}
