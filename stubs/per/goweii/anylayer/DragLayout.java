// Stand-in for per.goweii.anylayer.DragLayout (AnyLayer 3.x), no registry serves it.
package per.goweii.anylayer;

public final class DragLayout {
    private DragLayout() {
    }

    /** The direction the content can be dragged to dismiss the layer. */
    public enum DragStyle {
        None, Left, Top, Right, Bottom
    }
}
