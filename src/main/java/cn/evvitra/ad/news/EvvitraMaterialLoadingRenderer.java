package cn.evvitra.ad.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Material 风格的加载圈：一段转动的圆弧
 */
public class EvvitraMaterialLoadingRenderer extends EvvitraLoadingRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private float rotation;

    private EvvitraMaterialLoadingRenderer(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.5f * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FF4081"));
    }

    @Override
    protected void computeRender(float progress) {
        rotation = progress * 360f;
    }

    @Override
    protected void draw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        arc.set(bounds);
        arc.inset(inset, inset);
        canvas.drawArc(arc, rotation, 270f, false, paint);
    }

    @Override
    protected void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    protected void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
