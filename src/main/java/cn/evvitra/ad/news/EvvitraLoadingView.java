package cn.evvitra.ad.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 加载动画：显示 LoadingRendererFactory 的 0 号渲染器，可见时运行
 */
public class EvvitraLoadingView extends ImageView {
    private LoadingDrawable drawable;

    public EvvitraLoadingView(Context context) {
        this(context, null);
    }

    public EvvitraLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            drawable = new LoadingDrawable(LoadingRendererFactory.createRenderer(context, 0));
            setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (drawable == null) {
            return;
        }
        if (visibility == VISIBLE && isShown()) {
            drawable.start();
        } else {
            drawable.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (drawable != null) {
            drawable.stop();
        }
        super.onDetachedFromWindow();
    }
}
