// Stand-in for per.goweii.anylayer.Layer (AnyLayer 3.x), no registry serves it.
package per.goweii.anylayer;

import android.view.View;

public abstract class Layer {

    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }

    public interface DataBinder {
        void bindData(Layer layer);
    }

    public interface OnDismissListener {
        void onDismissing(Layer layer);

        void onDismissed(Layer layer);
    }

    public abstract void show();

    public abstract void dismiss();

    /** A view of the inflated content, or null before show() or when the id is absent. */
    public abstract <V extends View> V getView(int id);
}
