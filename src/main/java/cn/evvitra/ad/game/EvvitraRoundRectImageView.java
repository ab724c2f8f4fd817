/*
 * Draws a bitmap as a square image with rounded top-left and top-right corners inside a square
 * view. setRoundBitmap stores the bitmap and corner size and hands the bitmap to ImageView, which
 * gives onMeasure a drawable. onMeasure makes the height equal the width. onDraw paints the
 * rounded outline into an offscreen layer, then draws a scaled square crop of the bitmap through
 * it with SRC_IN, so only pixels inside the outline remain.
 */
package cn.evvitra.ad.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EvvitraRoundRectImageView extends ImageView {
    private Bitmap bitmap;
    private int layerId;
    /**
     * Chooses a 120-pixel top-right corner radius instead of 40; set only through setRoundBitmap.
     */
    boolean  useLargeCorner;
    Paint paint ;
    Path path;
    int  canvasWidth;
    int canvasHeight ;

    public EvvitraRoundRectImageView(Context context) {
        super(context);

        initView(context);
    }

    public EvvitraRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public EvvitraRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context) {
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    /**
     * 绘制左上角、右上角带圆角的图片
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {

        // Returns without calling super.onDraw, so an image given only through the plain ImageView
        // setters is never drawn.
        if (bitmap == null){
            return;
        }

        canvas.drawARGB(0,255,255,255); //背景不设置颜色都可以显示图片，设置颜色不影响显示
        canvasWidth = canvas.getWidth();
        canvasHeight =canvas.getHeight();
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // The crop is a square of the bitmap's shorter side, taken from its top-left corner. A
        // 400x600 bitmap in an 800-pixel-wide view gives minEdge 400 and scale 2.0, so a 400x400
        // crop is drawn at 800x800.
        int minEdge = 0;
        if (bitmap.getWidth() < bitmap.getHeight()){
            minEdge = bitmap.getWidth();
        }else{
            minEdge = bitmap.getHeight();
        }
        float scale = viewWidth/(float) minEdge;

        // 图层和裁剪区域为正方形，边长取画布宽度
        canvasHeight = canvasWidth;
        // The offscreen layer makes SRC_IN below composite only against the outline, not against
        // whatever is behind the view; restoreToCount then blends the result onto the canvas.
        layerId = canvas.saveLayer(0,0,canvasWidth,canvasHeight,null,Canvas.ALL_SAVE_FLAG);

        paint = new Paint();

        paint.setColor(Color.WHITE);

        paint.setAntiAlias(true);
        RectF rectF_lt = new RectF();
        RectF rectF_rt = new RectF();
        path = new Path();

        // Radii are raw pixels, not dp. The 80-pixel bounding square gives a 40-pixel corner.
        // arcTo first draws a line from (0,80) up to (0,40), then sweeps from the left point of
        // the oval to its top.
        path.moveTo(0,80);
        if (useLargeCorner){
            rectF_lt.left  = 0;
            rectF_lt.right = 80;
            rectF_lt.top = 0;
            rectF_lt.bottom = 80;
            path.arcTo(rectF_lt,-180,90);
            rectF_rt.left = canvasWidth -240;
            rectF_rt.right = canvasWidth;
            rectF_rt.top = 0;
            rectF_rt.bottom = 240;
            // The 240-pixel bounding square gives a 120-pixel corner. The arc starts at the top of
            // the oval, (canvasWidth-120, 0), so this line and the arc join without a gap.
            path.lineTo(canvasWidth - 240,0);
            path.arcTo(rectF_rt,-90,90);
        }else {
            rectF_lt.left  = 0;
            rectF_lt.right = 80;
            rectF_lt.top = 0;
            rectF_lt.bottom = 80;
            path.arcTo(rectF_lt,-180,90);
            rectF_rt.left = canvasWidth -80;
            rectF_rt.right = canvasWidth;
            rectF_rt.top = 0;
            rectF_rt.bottom = 80;
            path.lineTo(canvasWidth - 80,0);
            path.arcTo(rectF_rt,-90,90);
        }
        // The right edge, bottom edge and left edge are straight lines, so only the two top
        // corners are rounded.
        path.lineTo(canvasWidth,canvasHeight);
        path.lineTo(0,canvasHeight);
        path.lineTo(0,80);
        path.close();
        canvas.drawPath(path,paint);


        // SRC_IN keeps bitmap pixels only where the white outline was already painted in the
        // layer.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setColor(Color.WHITE);
        Matrix matrix = new Matrix();

        matrix.postScale(scale,scale);

        // A new scaled bitmap is created on every draw; passing true filters it so enlarged images
        // are smoothed.
        Bitmap bm2 = Bitmap.createBitmap(bitmap,0,0,minEdge,minEdge,matrix,true);
        canvas.drawBitmap(bm2,0,0,paint);
        paint.setXfermode(null);

        canvas.restoreToCount(layerId);
    }

    /**
     * Sets the ImageView's bitmap.
     *
     * @param bm
     */
    public void setRoundBitmap(Bitmap bm,boolean useLargeCorner) {
        this.bitmap = bm;
        this.useLargeCorner = useLargeCorner;
        // Passing the bitmap to ImageView is what makes getDrawable() non-null for onMeasure.
        setImageBitmap(bitmap);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight()/  (float)drawable.getIntrinsicWidth());
            // Both dimensions come from the width spec, so the view is square, matching the square
            // layer that onDraw uses.
            setMeasuredDimension(width,width);
        } else {
            // With no drawable, the width spec is passed for both axes, so the superclass is also
            // measured against a square limit.
            super.onMeasure(widthMeasureSpec,widthMeasureSpec);
        }
    }
}
