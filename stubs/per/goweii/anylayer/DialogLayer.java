// Stand-in for per.goweii.anylayer.DialogLayer (AnyLayer 3.x), no registry serves it.
package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates the content view into a full-window android Dialog. The area around the content is
 * the background (colour or default dim); a tap there dismisses when cancelableOnTouchOutside.
 * The blur of backgroundBlurPercent is not rendered: only the background colour is drawn.
 */
public class DialogLayer extends Layer {

    public enum AnimStyle {
        ALPHA, ZOOM, LEFT, TOP, RIGHT, BOTTOM
    }

    private static final int DIM_DEFAULT = 0x99000000;

    private final Context context;
    private final View target;
    private int layoutId;
    private int gravity = Gravity.CENTER;
    private int backgroundColor = Color.TRANSPARENT;
    private float blurPercent;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private DragLayout.DragStyle dragStyle = DragLayout.DragStyle.None;
    private AnimStyle animStyle;
    private final List<DataBinder> binders = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    private final List<OnClickListener> clickListeners = new ArrayList<>();
    private final List<int[]> clickIds = new ArrayList<>();
    private Dialog dialog;
    private View content;

    DialogLayer(Context context, View target) {
        this.context = context;
        this.target = target;
    }

    public DialogLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public DialogLayer backgroundDimDefault() {
        backgroundColor = DIM_DEFAULT;
        return this;
    }

    public DialogLayer backgroundBlurPercent(float percent) {
        blurPercent = percent;
        return this;
    }

    public DialogLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    /** Whether the back key dismisses the layer. */
    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer dragDismiss(DragLayout.DragStyle style) {
        dragStyle = style == null ? DragLayout.DragStyle.None : style;
        return this;
    }

    public DialogLayer animStyle(AnimStyle style) {
        animStyle = style;
        return this;
    }

    /** Clicks on these views call the listener (if any) and then dismiss the layer. */
    public DialogLayer onClickToDismiss(OnClickListener listener, int... viewIds) {
        clickListeners.add(listener);
        clickIds.add(viewIds);
        return this;
    }

    public DialogLayer onClickToDismiss(int... viewIds) {
        return onClickToDismiss(null, viewIds);
    }

    public DialogLayer bindData(DataBinder binder) {
        binders.add(binder);
        return this;
    }

    public DialogLayer onDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    @Override
    public <V extends View> V getView(int id) {
        return content == null ? null : content.<V>findViewById(id);
    }

    @Override
    public void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelableOnClickKeyBack);
        final FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(backgroundColor);
        content = LayoutInflater.from(context).inflate(layoutId, root, false);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(content.getLayoutParams());
        lp.gravity = target == null ? gravity : Gravity.TOP | Gravity.START;
        root.addView(content, lp);
        // the content swallows its own taps, so only taps around it reach the root
        content.setClickable(true);
        root.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        for (int i = 0; i < clickIds.size(); i++) {
            final OnClickListener listener = clickListeners.get(i);
            for (int id : clickIds.get(i)) {
                View v = content.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(view -> {
                        if (listener != null) {
                            listener.onClick(this, view);
                        }
                        dismiss();
                    });
                }
            }
        }
        if (dragStyle != DragLayout.DragStyle.None) {
            content.setOnTouchListener(new DragDismiss());
        }
        for (DataBinder binder : binders) {
            binder.bindData(this);
        }
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(d -> {
            for (OnDismissListener l : dismissListeners) {
                l.onDismissed(this);
            }
        });
        dialog.show();
        root.post(() -> {
            if (target != null) {
                int[] t = new int[2];
                int[] r = new int[2];
                target.getLocationOnScreen(t);
                root.getLocationOnScreen(r);
                lp.leftMargin = t[0] - r[0];
                lp.topMargin = t[1] + target.getHeight() - r[1];
                content.setLayoutParams(lp);
            }
            animateIn();
        });
    }

    @Override
    public void dismiss() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        for (OnDismissListener l : dismissListeners) {
            l.onDismissing(this);
        }
        dialog.dismiss();
    }

    private void animateIn() {
        AnimStyle style = animStyle;
        if (style == null) {
            style = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? AnimStyle.BOTTOM : AnimStyle.ALPHA;
        }
        switch (style) {
            case ZOOM:
                content.setScaleX(0.8f);
                content.setScaleY(0.8f);
                content.setAlpha(0f);
                break;
            case LEFT:
                content.setTranslationX(-content.getRight());
                break;
            case RIGHT:
                content.setTranslationX(((View) content.getParent()).getWidth() - content.getLeft());
                break;
            case TOP:
                content.setTranslationY(-content.getBottom());
                break;
            case BOTTOM:
                content.setTranslationY(((View) content.getParent()).getHeight() - content.getTop());
                break;
            default:
                content.setAlpha(0f);
        }
        content.animate().alpha(1f).scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                .setDuration(220).start();
    }

    /** Drags the content along the drag style; released past a third of its size, it dismisses. */
    private class DragDismiss implements View.OnTouchListener {
        private float downX;
        private float downY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            float dx = e.getRawX() - downX;
            float dy = e.getRawY() - downY;
            float offset;
            switch (dragStyle) {
                case Left: offset = Math.min(dx, 0); break;
                case Right: offset = Math.max(dx, 0); break;
                case Top: offset = Math.min(dy, 0); break;
                default: offset = Math.max(dy, 0);
            }
            boolean horizontal = dragStyle == DragLayout.DragStyle.Left || dragStyle == DragLayout.DragStyle.Right;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getRawX();
                    downY = e.getRawY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(offset) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                        dragging = true;
                    }
                    if (dragging) {
                        if (horizontal) v.setTranslationX(offset); else v.setTranslationY(offset);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    int size = horizontal ? v.getWidth() : v.getHeight();
                    if (dragging && Math.abs(offset) > size / 3f) {
                        dismiss();
                    } else {
                        v.animate().translationX(0f).translationY(0f).setDuration(150).start();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
