/*
 * Scratch-card view: finger strokes are smoothed into quadratic curves and committed to the
 * offscreen layer piece by piece. After each commit, a background task measures how much of the
 * padded area is clear and reports it to an IRevealListener. The host sets cover and reward
 * resources, then calls startDraw so the next onDraw paints the cover and its prompt strip;
 * onSizeChanged rebuilds the layer at the new size. needRevealed fades the view out once at least
 * half is clear and then clears the rest, which drives the percent to 1 and fires onRevealed. No
 * percent is ever measured without a listener, so the reveal threshold is never reached then.
 */
package com.zaltavia.module_ggl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zaltavia.module_ggl.R;
import com.zaltavia.utils.DensityUtils;
import com.zaltavia.utils.LogUtils;

import java.nio.ByteBuffer;

/**
 * The cover is painted once into an offscreen bitmap, and strokes erase it with CLEAR. The reveal
 * percent is the share of fully transparent pixels in the padded content area.
 */
public class NewScratchView extends View {

    private static final String TAG = "ScratchView";
    // 触摸精度
    private static final float TOUCH_TOLERANCE = 4;
    //线宽
    public static final float STROKE_WIDTH = 12;
    // 需要刮开区域的百分比 (50% = 0.5)
    private static final float NEED_REVEALED_MIN_PERCENT = 0.5f;

    private IRevealListener mRevealListener;

    private float mRevealPercent;//目前被刮开百分比
    /**
     * Limits concurrent reveal measurements: checkRevealed starts a task only while at most one
     * other is running.
     */
    private int mThreadCount = 0;//异步任务个数记录
    private boolean mIsTouchDown;//是否触摸过
    /**
     * While true, onDraw skips repainting the cover, so strokes already erased are kept.
     */
    private boolean isCoverDraw = false;//是否将遮罩绘制完全
    /**
     * Blocks a second fade from starting; reset by startDraw after its 200 ms delay.
     */
    private boolean isAnimating = false;

    private Bitmap mScratchBitmap;
    /**
     * Prompt strip background, decoded once in init; its height sets the vertical layout in
     * drawText.
     */
    private Bitmap mGradientBitmap;
    private Bitmap mRewardBitmap;
    private Rect mRewardSrcRect;
    private Rect mRewardDstRect;
    private Bitmap mCoverBitmap;

    private Canvas mCanvas;

    private float mX, mY;
    private Path mTouchPath;

    private int mCoverResId;
    private int mRewardResId;
    private BitmapDrawable mDrawable;


    private Paint mErasePaint;
    private Paint mGradientBgPaint;
    private Path mErasePath;
    private Paint mBitmapPaint;
    private Paint mTextPaint;
    private float mAmount;

    private void init() {
        mTouchPath = new Path();
        mErasePaint = new Paint();
        mErasePaint.setAntiAlias(true);
        mErasePaint.setDither(true);
        mErasePaint.setColor(0xFFFF0000);
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeJoin(Paint.Join.BEVEL);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);

        // Final stroke width is STROKE_WIDTH times this factor, so 12 * 18 = 216 px.
        setStrokeWidth(18);

        mGradientBgPaint = new Paint();

        mErasePath = new Path();

        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(DensityUtils.sp2px(16));

        mRewardSrcRect = new Rect();
        mRewardDstRect = new Rect();
        // Decoded here because drawText needs its size and has no null check.
        mGradientBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ggk_pic_small_bg);

        setEraserMode();
    }


    public NewScratchView(Context context) {
        super(context);
        init();
    }

    public NewScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewScratchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void setStrokeWidth(int paintWidth) {
        mErasePaint.setStrokeWidth(STROKE_WIDTH * paintWidth);
    }


    public int getColor() {
        return mErasePaint.getColor();
    }

    public Paint getErasePaint() {
        return mErasePaint;
    }

    public void setEraserMode() {
        // CLEAR makes every pixel under the stroke fully transparent, which is what
        // getTransparentPixelPercent counts.
        getErasePaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setCoverResId(int coverResId) {
        // Decodes only when the id changes. isCoverDraw is not reset here, so a new cover shows
        // only after startDraw or a size change.
        if (this.mCoverResId != coverResId) {
            this.mCoverResId = coverResId;
            mCoverBitmap = BitmapFactory.decodeResource(getResources(), coverResId);
        }
    }

    public void setAmount(float amount) {
        mAmount = amount;
    }

    public void setRewardResId(int rewardResId) {
        if (this.mRewardResId != rewardResId) {
            this.mRewardResId = rewardResId;
            // Id 0 means no reward icon, and the cover is drawn without one.
            mRewardBitmap = rewardResId == 0 ? null : BitmapFactory.decodeResource(getResources(), rewardResId);
            // The source rect spans the whole reward bitmap.
            if (mRewardBitmap != null) mRewardSrcRect.set(0, 0, mRewardBitmap.getWidth(), mRewardBitmap.getHeight());
        }
    }

    public void startDraw() {
        // Clearing both flags makes the next onDraw repaint the cover over the layer, and the next
        // touch report onTouchDown again.
        isCoverDraw = false;
        mIsTouchDown = false;
        invalidate();
        if (mRevealPercent != 0) {
            // The percent is zeroed after a 200 ms delay rather than at once; until then,
            // isRevealed keeps its old answer and touches stay ignored if it was fully revealed.
            postDelayed(() -> {
                mRevealPercent = 0;
                isAnimating = false;
            }, 200);
        }
    }


    public void setRevealListener(IRevealListener listener) {
        mRevealListener = listener;
    }

    public boolean isRevealed() {
        // Only exactly 1f counts, which needs every pixel of the content area to be transparent.
        return mRevealPercent == 1f;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.e("onSizeChanged", w + "-------" + h);
        // Layer matches the full view size, padding included; replacing it drops all earlier
        // scratches, so the cover is marked for repainting.
        mScratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mScratchBitmap);
        isCoverDraw = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCoverBitmap != null && !isCoverDraw) {
            Matrix matrix = new Matrix();
            // Scales the cover independently on each axis to fill the view, ignoring aspect ratio;
            // e.g. a 100x50 cover in a 300x300 view scales by 3 and 6.
            matrix.setScale(getWidth() * 1.0f / mCoverBitmap.getWidth(), getHeight() * 1.0f / mCoverBitmap.getHeight());
            mCanvas.drawBitmap(mCoverBitmap, matrix, mGradientBgPaint);

            drawText(mCanvas);
            isCoverDraw = true;
        }
        // The offscreen layer is composited first; the pending erase segment not yet committed by
        // drawPath is drawn over it.
        canvas.drawBitmap(mScratchBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mErasePath, mErasePaint);
    }

    private void drawText(Canvas canvas) {
        int x1 = DensityUtils.dp2px(28);
        // Strip sits 28 dp from the left, with its bottom edge 17 dp above the view's bottom.
        int y1 = getHeight() - DensityUtils.dp2px(17) - mGradientBitmap.getHeight();
        canvas.drawBitmap(mGradientBitmap, x1, y1, mTextPaint);

        mTextPaint.setColor(Color.parseColor("#ff803434"));

        mTextPaint.setTextSize(DensityUtils.sp2px(16));
        mTextPaint.setFakeBoldText(false);
        float scratchTextWidth = mTextPaint.measureText("刮中3个");
        float tipTextWidth = mTextPaint.measureText("图案得最大奖");

        int rewardSize = DensityUtils.dp2px(30);
        // Centres the row of text, icon and text: with text widths 60 and 90 px, a 30 px icon and
        // a 300 px view, x = 150 - 180 / 2 = 60.
        int x = (int) (getWidth() / 2 - (scratchTextWidth + rewardSize + tipTextWidth) / 2);
        // The baseline is lifted from the strip's bottom by half the gap between strip height and
        // text size, placing the text roughly mid-strip.
        int y = getHeight() - DensityUtils.dp2px(17) - (mGradientBitmap.getHeight() - DensityUtils.sp2px(16)) / 2;
        float y_f = (float) y;
        canvas.drawText("刮中3个", x, y_f, mTextPaint);
        x = (int) (x + scratchTextWidth);
        // The icon is centred on the strip's vertical midline, independent of the text baseline.
        y = getHeight() - DensityUtils.dp2px(17) - mGradientBitmap.getHeight() / 2 - rewardSize / 2;
        mRewardDstRect.set(x, y, x + rewardSize, y + rewardSize);
        if (mRewardBitmap != null) canvas.drawBitmap(mRewardBitmap, mRewardSrcRect, mRewardDstRect, mTextPaint);
        x = x + rewardSize;
        canvas.drawText("图案得最大奖", x, y_f, mTextPaint);
    }


    /**
     * 滑动事件
     * <p>
     * 已刮开时不再处理触摸
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRevealed()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture while scratching; released
                // again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled like up, so an interrupted gesture still commits its last segment
            // and is measured.
            case MotionEvent.ACTION_UP:

                getParent().requestDisallowInterceptTouchEvent(false);
                touch_up();
                invalidate();
                break;
        }
        return true;
    }


    /**
     * 触摸开始事件
     */
    private void touch_start(float x, float y) {
        mErasePath.reset();
        mErasePath.moveTo(x, y);
        this.mX = x;
        this.mY = y;

        LogUtils.i(TAG, "touch_start " + mIsTouchDown);
        // mIsTouchDown is cleared in touch_up, so this fires on every new gesture, not just the
        // first. Without a listener the flag is never set.
        if (!mIsTouchDown && null != mRevealListener) {
            mIsTouchDown = true;
            mRevealListener.onTouchDown(this);
        }


    }

    /**
     * 触摸移动事件
     * <p>
     * 1.使每次滑动都不是直线
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves to the midpoint of the previous and current points, with the previous point
            // as control, so successive moves join smoothly instead of as straight segments.
            mErasePath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);

            mX = x;
            mY = y;
            // Committing on every accepted move keeps the reveal percent current during the
            // gesture, at the cost of one measurement attempt per move.
            drawPath();

        }

        mTouchPath.reset();
        mTouchPath.addCircle(mX, mY, 30, Path.Direction.CW);

    }


    private void touch_up() {
        LogUtils.i(TAG, "touch_up " + mIsTouchDown);
        mIsTouchDown = false;
        drawPath();
    }


    private void drawPath() {
        // Finishes the segment at the last accepted point, then restarts the path there so the
        // next curve continues without a gap.
        mErasePath.lineTo(mX, mY);
        mCanvas.drawPath(mErasePath, mErasePaint);
        mTouchPath.reset();
        mErasePath.reset();
        mErasePath.moveTo(mX, mY);
        checkRevealed();
    }

    /**
     * 清屏
     */
    public void clear() {
        int[] mViewOrigin = getBounds();
        int mViewLeft = mViewOrigin[0];
        int mViewRight = mViewOrigin[2];
        int mViewTop = mViewOrigin[1];
        int mViewBottom = mViewOrigin[3];
        // Width and height of the padded content area as given by getBounds.
        int mWidth = mViewRight - mViewLeft;
        int mHeight = mViewBottom - mViewTop;


        int mBitmapWidth = mWidth;
        int mBitmapHeight = mHeight;

        //计算X，Y坐标位置
        int cleanX = mWidth / 2 - mBitmapWidth / 2 + mViewLeft;
        int cleanY = mHeight / 2 - mBitmapHeight / 2 + mViewTop;

        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCanvas.drawRect(cleanX, cleanY, mWidth + cleanX, mHeight + cleanY, clearPaint);
        // The whole content area is now transparent, so the next measurement gives 1 and fires
        // onRevealed.
        checkRevealed();
        invalidate();
    }


    private void checkRevealed() {
        if (!isRevealed() && null != mRevealListener) {
            int[] boundsArray = getBounds();
            final int x = boundsArray[0];
            final int y = boundsArray[1];
            final int w = boundsArray[2] - boundsArray[0];
            final int h = boundsArray[3] - boundsArray[1];

            // Lock on the view because doInBackground decrements the counter from a worker thread.
            synchronized (this) {
                // With the counter at 0 or 1 a task starts, so at most two measurements are in
                // flight; extra requests are dropped, and a later stroke triggers a fresh one.
                if (mThreadCount > 1) {
                    LogUtils.i(TAG, "Count greater than 1");
                    return;
                }

                mThreadCount++;
            }

            //异步任务
            new AsyncTask<Integer, Void, Float>() {

                @Override
                protected Float doInBackground(Integer... params) {
                    try {
                        int xB = params[0];
                        int yB = params[1];
                        int w = params[2];
                        int h = params[3];
                        //截取控件的显示区域
                        Bitmap clearedBitmap = Bitmap.createBitmap(mScratchBitmap, xB, yB, w, h);

                        //获取显示区域的透明度
                        return getTransparentPixelPercent(clearedBitmap);
                    } finally {
                        synchronized (NewScratchView.this) {
                            // Decremented in finally so a failed crop or count still frees a slot
                            // for later checks.
                            mThreadCount--;
                        }
                    }
                }

                @Override
                public void onPostExecute(Float value) {
                    //此处的判断是防止执行顺序出错
                    if (isRevealed()) {
                        return;
                    }
                    //获取刮开的百分比
                    float lastRevealPercent = mRevealPercent;
                    mRevealPercent = value;

                    //防止连续触发
                    if (lastRevealPercent != value) {
                        mRevealListener.onRevealPercentChangedListener(NewScratchView.this, value);
                    }

                    if (isRevealed()) {
                        mRevealListener.onRevealed(NewScratchView.this);
                    }
                }

            }.execute(x, y, w, h);
        }
    }

    public void needRevealed() {
        // Needs a percent reported by the listener path; e.g. 0.49 does nothing while 0.5 starts
        // the fade.
        if (mRevealPercent >= NEED_REVEALED_MIN_PERCENT) {
            startRevealAnim();
        }

    }

    private void startRevealAnim() {
        if (!isAnimating) {
            isAnimating = true;
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The fade ends by erasing everything, which completes the reveal through
                    // checkRevealed.
                    clear();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(animation);
        }
    }

    public int[] getBounds() {
        int pTop = this.getPaddingTop();
        int pLeft = this.getPaddingLeft();
        int pRight = this.getPaddingRight();
        int pBottom = this.getPaddingBottom();

        int viewTop = pTop;
        int viewLeft = pLeft;
        // Returns left, top, right, bottom of the area inside padding in view coordinates; a
        // 200x100 view with padding 10 gives {10,10,190,90}.
        int viewRight = viewLeft + (getWidth() - pLeft - pRight);
        int viewBottom = viewTop + (getHeight() - pBottom - pTop);

        return new int[]{viewLeft, viewTop, viewRight, viewBottom};
    }

    /**
     * 获取透明度百分比
     */
    public float getTransparentPixelPercent(Bitmap bitmap) {
        if (null == bitmap) {
            return .0f;
        }

        // The ratio is taken over pixels. Only a zero alpha byte counts, and rowBytes padding is
        // skipped.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] array = buffer.array();
        int transparentNum = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = bitmap.getRowBytes();
        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                // Each pixel takes 4 bytes, and byte 3 of each group is the one tested.
                if (array[row * rowBytes + col * 4 + 3] == 0) {
                    ++transparentNum;
                }
            }
        }
        // Recycles the bitmap it was given, so callers must pass a throwaway copy such as the crop
        // from checkRevealed.
        bitmap.recycle();
        // E.g. 2500 transparent pixels out of a 100x50 area gives 0.5.
        return transparentNum * 1.0f / (width * height);
    }

    /**
     * 设置刮开监听器
     */
    public interface IRevealListener {
        /**
         * 首次触摸刮开面时调用
         */
        void onTouchDown(NewScratchView scratchView);


        /**
         * 刮开百分比变化时调用
         *
         * @param percent     刮开百分比
         */
        void onRevealPercentChangedListener(NewScratchView scratchView, float percent);


        /**
         * 被刮开后调用
         */
        void onRevealed(NewScratchView scratchView);
    }
}
