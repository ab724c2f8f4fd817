package show.vion.cn.vlion_ad_inter.javabean;

import android.view.View;

import show.vion.cn.vlion_ad_inter.draw.DrawExpressViewListener;
import show.vion.cn.vlion_ad_inter.draw.EvvitraDrawLoadListener;

/**
 * 类名: NativeDrawAd
 * 包名: show.vion.cn.vlion_ad_inter.javabean
 * 备注：
 */
public class NativeDrawAd {
    /*
     *渲染完成 view
     * */
    private View view;

    private DrawExpressViewListener drawExpressViewListener;

    /**
     * 监听view加载
     */
    private EvvitraDrawLoadListener evvitraDrawLoadListener;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Setting this notifies the load listener, so set EvvitraDrawLoadListener first; if it is still
     * null the notice is skipped. Each call, even with null, notifies again.
     */
    public void setDrawExpressViewListener(DrawExpressViewListener drawExpressViewListener) {
        this.drawExpressViewListener = drawExpressViewListener;
        if (evvitraDrawLoadListener != null) {
            evvitraDrawLoadListener.onNativeLoadListener();
        }
    }

    public DrawExpressViewListener getDrawExpressViewListener() {
        return drawExpressViewListener;
    }

    public EvvitraDrawLoadListener getEvvitraDrawLoadListener() {
        return evvitraDrawLoadListener;
    }

    /**
     * Registering later does not replay an earlier notice.
     */
    public void setEvvitraDrawLoadListener(EvvitraDrawLoadListener evvitraDrawLoadListener) {
        this.evvitraDrawLoadListener = evvitraDrawLoadListener;
    }

}
