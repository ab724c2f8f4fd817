/*
 * Enlarges a header image when the list is dragged downward from its very top, then springs it
 * back on release. setZoomView must run first: it sets the image to screen width by 360dp and
 * stores the overlay view and the staggered layout manager used for the top check. onTouchEvent
 * turns each downward move into extra width and height. It keeps the image horizontally centered
 * with a negative left margin and moves the overlay to sit 25dp above the image's bottom edge. On
 * up or cancel, replyImage animates both back to the base size, and mScaling and mFirstPosition
 * carry the drag state between events.
 */
package com.zaltavia.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaltavia.utils.DensityUtils;
import com.zaltavia.utils.LogUtils;
import com.zaltavia.utils.ScreenUtils;

/**
 * HEADER滚动放大
 **/

public class PullZoomRecyclerView extends RecyclerView {
    private static final String TAG = "MyRecyclerView";
    /**
     * Y of the move event at which zooming began; every distance is measured from it, and it is
     * only reset when a new zoom starts.
     */
    private float mFirstPosition = 0;
    /**
     * True from the first accepted downward move until up or cancel; while set, the top-of-list
     * check is skipped so the zoom keeps following the finger.
     */
    private Boolean mScaling = false;// 是否正在放大
    private View zoomView;
    private View view_header;
    private int screenWidth;
    private int mTouchSlop;
    StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    public PullZoomRecyclerView(Context context) {
        this(context, null);
    }

    public PullZoomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullZoomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置需要滑动拉伸的View
     * @param zoomView
     */
    public void setZoomView(View zoomView,StaggeredGridLayoutManager mStaggeredGridLayoutManager) {
        screenWidth = ScreenUtils.getScreenWidth();
        // The passed view must contain views with ids img_title and view_header; only the image is
        // kept as zoomView, so later size changes apply to it and not to the container.
        ImageView img_title = zoomView.findViewById(R.id.img_title);
        view_header = zoomView.findViewById(R.id.view_header);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) img_title.getLayoutParams();
        layoutParams.width = screenWidth;
        // 360dp is the resting height that onTouchEvent grows from and replyImage returns to.
        layoutParams.height = DensityUtils.dp2px(360);
        img_title.setLayoutParams(layoutParams);
        this.zoomView = img_title;
        this.mStaggeredGridLayoutManager = mStaggeredGridLayoutManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Before setZoomView has run, touches go straight to the default scrolling.
        if (zoomView != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) zoomView.getLayoutParams();
            ConstraintLayout.LayoutParams paramsHeader = (ConstraintLayout.LayoutParams) view_header.getLayoutParams();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (!mScaling) {
                        //拿到item的高度
                        int spanCount = mStaggeredGridLayoutManager.getSpanCount();
                        // First visible position in the first span; passing null lets the manager
                        // allocate the result array.
                        int position =  mStaggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];

                        int itemPosition = position/spanCount;

                        View firstVisibleItem = mStaggeredGridLayoutManager.findViewByPosition(position);
                        if (null == firstVisibleItem)break;
                        int itemHeigth = firstVisibleItem.getHeight();
                        int  itemTop = firstVisibleItem.getTop();
                        int  iposition = itemPosition * itemHeigth;
                        // With position 0, itemPosition and iposition are both 0, so iResult is
                        // -itemTop; zooming starts only when the first item's top sits exactly at
                        // 0, e.g. a top of -12 gives 12 and the move scrolls the list instead.
                        int  iResult = iposition - itemTop;
                        LogUtils.e("onTouchEvent--->","itemSpanCount--->"+spanCount+"---position--->"+position+"---itemPosition------>"+itemPosition+
                                "---itemHeight--->"+itemHeigth+"---itemTop--->"+(itemTop)+"---iposition------->"+(iposition)+
                                "---iResult--->"+(iResult));
                        // 只有列表处于顶部时才开始放大
                        if (iResult != 0 || position != 0) break;
                        // The first qualifying move becomes the baseline, so distance is 0 on this
                        // same event.
                        mFirstPosition = ev.getY();// 手指第一次点下
                    }
                    //位移的偏移量
                    int distance = (int) ((ev.getY() - mFirstPosition) * 0.08);// 滚动距离乘以一个系数0.08
                    // An upward drag past the starting point leaves the size unchanged and hands
                    // the event to the list's own scrolling.
                    if (distance < 0) {
                        break;// 拉伸的时候，上滑不做处理
                    }
                    mScaling = true;// 正在放大
                    params.width = screenWidth + distance;
                    params.height = DensityUtils.dp2px(360) + distance;

                    // The check reads the currently laid-out height, not the new params, so one
                    // step can pass 480dp; once above it, further moves fall through to super and
                    // the size stops changing.
                    if (zoomView.getHeight()<=DensityUtils.dp2px(480)){
                        System.out.println(distance+"----------"+(ev.getY() - mFirstPosition)+
                                "------最大高度--->"+DensityUtils.dp2px(480)+"---宽度是 =  "+params.width+
                                "高度是"+params.height);
                        // A left margin of minus half the extra width keeps the image centered:
                        // 20px wider gives -10.
                        params.setMargins(-(params.width - screenWidth) / 2, 0, 0, 0);
                        // The overlay's top margin tracks the image height so it stays 25dp above
                        // the growing bottom edge.
                        paramsHeader.setMargins(0, params.height-DensityUtils.dp2px(25), 0, 0);
                        view_header.setLayoutParams(paramsHeader);
                        zoomView.setLayoutParams(params);
                        // Consuming the event stops the list from scrolling while the header is
                        // being stretched.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The spring-back runs only if a zoom actually happened during this gesture.
                    if (mScaling) {
                        // 回到初始状态
                        replyImage();
                    }
                    mScaling = false;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    //回弹动画实现
    private void replyImage() {
        // Start size is read from the layout params as the last move left them; the target is the
        // base size from setZoomView.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) zoomView.getLayoutParams();
        ConstraintLayout.LayoutParams paramsHeader = (ConstraintLayout.LayoutParams) view_header.getLayoutParams();
        final float finalWidth = zoomView.getLayoutParams().width;
        final float finalHeight = zoomView.getLayoutParams().height;
        final float finalWidthz = screenWidth;
        final float finalHeightz = DensityUtils.dp2px(360);
        // Animates a fraction from 0 to 1 over 200ms; each update interpolates linearly, e.g. a
        // width of screenWidth+40 becomes screenWidth+20 at 0.5.
        ValueAnimator mAnimator = ObjectAnimator.ofFloat(0, 1).setDuration(200);

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 拿到中心点的高度和宽度，注意不是拿到的原始的那个。所以，要开始的时候，保存下来
                float fraction = (float) animation.getAnimatedValue();
                params.width = (int) (finalWidth - (finalWidth - finalWidthz) * fraction);
                params.height = (int) (finalHeight - (finalHeight - finalHeightz) * fraction);
                // Margins are recomputed per frame with the same rules as during the drag, so the
                // image stays centered and the overlay stays attached.
                params.setMargins(-(params.width - screenWidth) / 2, 0, 0, 0);
                paramsHeader.setMargins(0, params.height - DensityUtils.dp2px(25), 0, 0);
                zoomView.setLayoutParams(params);
                view_header.setLayoutParams(paramsHeader);
            }

        });
        mAnimator.start();
    }
}
