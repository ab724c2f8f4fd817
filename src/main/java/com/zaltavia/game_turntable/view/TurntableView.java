/*
 * Draws a circular prize wheel: a thick ring with a shadow around a filled disc, cut into equal
 * pie slices, one for each AwardData passed to setParts. init builds the paints and decodes the
 * icons once. onMeasure fixes a square size from the screen width and derives every radius,
 * rectangle and the gradient from it, and onDraw reads those values. Each slice gets alternating
 * colors, a ring dot, a type icon and either a gift picture or an amount label; divider lines are
 * drawn last.
 */
package com.zaltavia.game_turntable.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltavia.game_turntable.R;
import com.zaltavia.game_turntable.data.AwardData;
import com.zaltavia.utils.DensityUtils;
import com.zaltavia.utils.ScreenUtils;
import com.zaltavia.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class TurntableView extends View {
    private static final String TAG = "TurntableView2";
    /**
     * 外圈圆半径
     */
    private int mOuterRadius;
    /**
     * 去边圆半径
     */
    private int mInnerRadius;

    /**
     * Sweep of one slice in degrees, 360 divided by the slice count; 8 awards give 45.
     */
    private float mAngle;
    /**
     * 控件宽
     */
    private int mWidth;
    /**
     * 控件高
     */
    private int mHeight;

    /**
     * 外圆画笔
     */
    private Paint mOuterCirclePaint;
    /**
     * 内圆画笔
     */
    private Paint mInnerCirclePaint;
    /**
     * 块区1画笔
     */
    private Paint mArcPaint1;
    /**
     * 块区2画笔
     */
    private Paint mArcPaint2;


    /**
     * 边线画笔
     */
    private Paint mArcLinePaint;
    /**
     * 边点画笔
     */
    private Paint mOuterPointPaint;
    /**
     * 文字画笔
     */
    private Paint mTextPaint;
    /**
     * 文字据圆心偏移
     */
    private int mTextCenterOffset;
    /**
     * 图片资源
     */
    private Bitmap[] mLotteryDrawBitmaps;

    private Bitmap mGiftBitmap;
    /**
     * 饼数量
     */
    private int mParts;
    /**
     * Square around the inner disc, inset by ring width plus shadow margin; every slice arc is
     * drawn in it.
     */
    private RectF mContentRectF;
    /**
     * 10dp
     */
    private int dp10;
    /**
     * 34dp
     */
    private int dp34;
    /**
     * 48dp
     */
    private int dp48;
    /**
     * 阴影偏移量
     */
    private int mShadowOffset;
    /**
     * dp34 box centered on the ring's middle line at 12 o'clock, where a slice's type icon lands
     * once the canvas is turned to that slice.
     */
    private Rect mTypeBitmapRect;
    private int mBitmapSize;
    private Rect mBitmapRect;
    /**
     * Awards in slice order; slice i reads item i.
     */
    private List<AwardData> mConfigColumnList;

    public TurntableView(Context context) {
        super(context);
        init();
    }

    public TurntableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TurntableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ResourceType")
    private void init() {
        dp10 = DensityUtils.dp2px(10f);
        dp34 = DensityUtils.dp2px(34f);
        dp48 = DensityUtils.dp2px(48f);
        // The margin around the ring is 10dp, leaving room for the 7dp shadow blur of the outer
        // paint.
        mShadowOffset = dp10;
        mTextCenterOffset = DensityUtils.dp2px(3f);

        mInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerCirclePaint.setColor(Color.parseColor("#FFBB4D"));
        mInnerCirclePaint.setStyle(Paint.Style.FILL);

        mOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterCirclePaint.setColor(Color.parseColor("#FFFAF2"));
        mOuterCirclePaint.setStyle(Paint.Style.STROKE);
        // The stroke is centered on mOuterRadius, so the ring spans from mInnerRadius to
        // mOuterRadius + dp48/2.
        mOuterCirclePaint.setStrokeWidth(dp48);
        mOuterCirclePaint.setShadowLayer(DensityUtils.dp2px(7f), 0, 0, Color.parseColor("#5c6F1414"));

        mArcPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint1.setColor(Color.parseColor("#FFF1D5"));
        mArcPaint1.setStyle(Paint.Style.FILL);

        mArcPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        // No color is set here; onMeasure gives this paint a radial gradient once the size is
        // known.
        mArcPaint2.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DIN1451.ttf"));
        mTextPaint.setTextSize(DensityUtils.sp2px(26f));

        mArcLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcLinePaint.setColor(Color.WHITE);
        mArcLinePaint.setStyle(Paint.Style.FILL);
        mArcLinePaint.setStrokeWidth(DensityUtils.dp2px(1.5f));

        mOuterPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOuterPointPaint.setColor(Color.parseColor("#E5E1DB"));
        mOuterPointPaint.setStyle(Paint.Style.FILL);

        mContentRectF = new RectF();
        mTypeBitmapRect = new Rect();
        mBitmapRect = new Rect();
        // Index 1 is the icon for type 2 awards, index 0 for every other type.
        mLotteryDrawBitmaps = new Bitmap[]{
                decodeRawBitmap(R.mipmap.icon_turntable_type_gold),
                decodeRawBitmap(R.mipmap.icon_turntable_type_gift)};
        mGiftBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_gift);
    }

    @SuppressLint("ResourceType")
    private static Bitmap decodeRawBitmap(int resId) {
        // Uses the application context so this static method needs no view; the stream is closed
        // in finally even if decoding throws.
        InputStream in = Utils.getAppContext().getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 设置资源
     *
     * @param parts
     */
    public void setParts(List<AwardData> parts) {
        // An empty list gives mParts 0 and an infinite mAngle, but onDraw returns before using
        // either.
        mParts = parts.size();
        mAngle = (float) 360 / mParts;
        this.mConfigColumnList = parts;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are not consulted; the view is square at 274/180 of screen width, e.g.
        // 1080px gives 1080*274/180 = 1644px.
        mWidth = 274 * ScreenUtils.getScreenWidth() / 180;
        mHeight = mWidth;
        setMeasuredDimension(mWidth, mHeight);

        // The ring's outer edge sits at mWidth/2 - mShadowOffset and its inner edge at
        // mInnerRadius, the radius of the filled disc.
        mOuterRadius = mWidth / 2 - dp48 / 2 - mShadowOffset;
        mInnerRadius = mWidth / 2 - dp48 - mShadowOffset;

        mContentRectF.left = dp48 + mShadowOffset;
        mContentRectF.top = dp48 + mShadowOffset;
        mContentRectF.right = mWidth - dp48 - mShadowOffset;
        mContentRectF.bottom = mHeight - dp48 - mShadowOffset;

        mTypeBitmapRect.left = mWidth / 2 - dp34 / 2;
        mTypeBitmapRect.top = dp48 / 2 - dp34 / 2 + mShadowOffset;
        mTypeBitmapRect.right = mWidth / 2 + dp34 / 2;
        mTypeBitmapRect.bottom = (dp48 / 2 + dp34 / 2) + mShadowOffset;

        mBitmapSize = mInnerRadius / 4;

        //光放颜色
        Shader gradient = new RadialGradient(mWidth / 2, mHeight / 2, mInnerRadius,
                new int[]{Color.parseColor("#FF8B71"), Color.parseColor("#FFB244")}, null, Shader.TileMode.CLAMP);
        mArcPaint2.setShader(gradient);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mOuterRadius, mOuterCirclePaint);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mInnerRadius, mInnerCirclePaint);
        if (mParts <= 0) {
            return;
        }
        // Flips the canvas 180 degrees about the center; every later rotation builds on this flip.
        canvas.rotate(180, mWidth / 2, mHeight / 2);
        for (int i = 0; i < mParts; i++) {
            Paint paint = mArcPaint1;
            AwardData data = mConfigColumnList.get(i);

            // The text paint is shared by all slices, so its color is reset for each one: colored
            // on even slices, white on odd gradient slices.
            if (i % 2 == 0) {
                paint = mArcPaint1;
                mTextPaint.setColor(Color.parseColor("#F99036"));
            } else {
                paint = mArcPaint2;
                mTextPaint.setColor(Color.WHITE);
            }

            int type = data.getAwardType();
            Bitmap typeBitmap = type == 2 ? mLotteryDrawBitmaps[1] : mLotteryDrawBitmaps[0];
            // 270 is 12 o'clock in drawArc's frame; with mAngle 90, slice 1 runs from 360 to 450,
            // the 3 to 6 o'clock quarter of the flipped frame.
            canvas.drawArc(mContentRectF, 270 + i * mAngle, mAngle, true, paint);

            canvas.save();
            // Turning by i*mAngle brings slice i's starting edge to the top for its ring dot; the
            // next half-slice turn centers the slice at the top for its icons.
            canvas.rotate(i * mAngle, mWidth / 2, mHeight / 2);
            canvas.drawCircle(mWidth / 2, dp48 / 2 + mShadowOffset, dp10 / 2, mOuterPointPaint);
            canvas.rotate(mAngle / 2, mWidth / 2, mHeight / 2);

            if (type == 2) {

                int width = mGiftBitmap.getWidth();
                int height = mGiftBitmap.getHeight();
                // Fits the longer side to mBitmapSize keeping aspect: 200x100 with mBitmapSize 150
                // gives scale 0.75, so 150x75.
                float scale = mBitmapSize * 1.0f / Math.max(width, height);
                width = (int) (width * scale);
                height = (int) (height * scale);

                mBitmapRect.left = (mWidth - width) / 2;
                mBitmapRect.top = dp48 * 5 / 4 + mShadowOffset + (int) (mTextPaint.getTextSize() / 2);
                mBitmapRect.right = (mWidth - width) / 2 + width;
                mBitmapRect.bottom = dp48 * 5 / 4 + mShadowOffset + (int) (mTextPaint.getTextSize() / 2) + height;

                canvas.save();
                // Flips the picture about its own center; the restore keeps this turn off the type
                // icon.
                canvas.rotate(180, mBitmapRect.centerX(), mBitmapRect.centerY());
                canvas.drawBitmap(mGiftBitmap, null, mBitmapRect, null);
                canvas.restore();
            }

            canvas.drawBitmap(typeBitmap, null, mTypeBitmapRect, null);

            // Back to the flipped frame; the label sets up its own rotation from here.
            canvas.restore();
            if (type != 2) {
                canvas.save();
                String unit = type == 0 ? "元" : "金币";
                String num = data.getAmount() + unit;
                float textWidth = mTextPaint.measureText(num);
                // Turns to the slice's middle, then 90 degrees about a pivot lying textWidth/2
                // past dp48*3/2, so the label runs along the radius and its near end stays near
                // dp48*3/2 from the edge whatever its length.
                canvas.rotate(i * mAngle + mAngle / 2, mWidth / 2, mHeight / 2);
                canvas.rotate(90, mWidth / 2,
                        dp48 * 6 / 4 + textWidth / 2 + mTextCenterOffset + mShadowOffset);
                canvas.drawText(num, mWidth / 2 - textWidth / 2,
                        dp48 * 6 / 4 + textWidth / 2 + mTextPaint.getTextSize() / 2 + mShadowOffset, mTextPaint);
                canvas.restore();
            }
        }
        // A second pass so no slice fill covers the dividers; each runs from the ring's inner edge
        // to the center along a slice's starting edge.
        for (int i = 0; i < mParts; i++) {
            canvas.save();
            canvas.rotate(i * mAngle, mWidth / 2, mHeight / 2);
            canvas.drawLine(mWidth / 2, dp48 + mShadowOffset,
                    mWidth / 2, mHeight / 2, mArcLinePaint);
            canvas.restore();
        }

    }
}
