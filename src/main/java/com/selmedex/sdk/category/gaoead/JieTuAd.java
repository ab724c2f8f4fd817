/*
 * Sends an initialization request through a GaoEPresenter as soon as an instance is built, before
 * the constructor returns. The presenter replies through showInit. On success it opens
 * WebViewJieTuActivity, passing the returned URL plus the stored appkey, uid, ad type and oaid as
 * extras. On failure it shows the server's message as a toast. The listener passed in is kept in a
 * public static map under the key "gaoEListener", so other code can reach it without a reference
 * to this object. The debug flag is written to SPHelper before the presenter is created.
 */
package com.selmedex.sdk.category.gaoead;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selmedex.sdk.WebViewJieTuActivity;
import com.selmedex.sdk.common.bean.InitBean;
import com.selmedex.sdk.common.help.GaoEContract;
import com.selmedex.sdk.common.help.gaoead.GaoEPresenter;
import com.selmedex.sdk.common.listener.GaoEListener;
import com.selmedex.sdk.util.SPHelper;

import java.util.HashMap;

public class JieTuAd implements GaoEContract.View {
    private GaoEContract.Presenter mPresenter;
    public static HashMap<String, GaoEListener> mMap;
    private Context mContext;
    private String appkey;
    private String uid;
    private String mType;
    private String oaid;

    /**
     * Logs the first empty value among context, appkey and uid, in that order. It neither throws
     * nor returns a result.
     */
    private void checkParams(Context context, String appkey, String uid) {
        if (context == null) {
            Log.d("tag", "context is not null !!");
            return;
        } else if (TextUtils.isEmpty(appkey)) {
            Log.d("tag", "appkey is not null !!");
            return;
        } else if (TextUtils.isEmpty(uid)) {
            Log.d("tag", "uid is not null !!");
            return;
        }
    }


    public JieTuAd(Context context, GaoEListener gaoEListener, String appkey, String uid, String adType, boolean isDebug, String oaid) {
        checkParams(context, appkey, uid);
        // Each construction replaces the static map, so it holds only the listener of the most
        // recently built instance.
        mMap = new HashMap<>();
        mMap.put("gaoEListener", gaoEListener);
        mContext = context;
        this.appkey = appkey;
        this.uid = uid;
        this.mType = adType;
        this.oaid = oaid;
        SPHelper.put(context, "isdebug", isDebug);
        mPresenter = new GaoEPresenter(context, this);
        mPresenter.init(appkey, uid, mType, 1, oaid);
    }


    @Override
    public void getNewData() {
    }


    @Override
    public void showInit(InitBean initBean) {
        // A code of 0 is the only success case. Any other code shows getMsg() instead of opening
        // the page.
        if (initBean.getCode() == 0) {
            String url = initBean.getData().getUrl();
            // A null URL becomes an empty string, so the "url" extra is never null.
            url = TextUtils.isEmpty(url) ? "" : url;

            Log.e("heihei", "url ：" + url + " appkey " + appkey + " uid " + uid + " oaid " + oaid + " mType " + mType);
            mContext.startActivity(new Intent(mContext, WebViewJieTuActivity.class)
                    .putExtra("url", url)
                    .putExtra("appkey", appkey)
                    .putExtra("uid", uid)
                    .putExtra("adType", mType)
                    .putExtra("oaid", oaid));
        } else {
            Toast.makeText(mContext, initBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
