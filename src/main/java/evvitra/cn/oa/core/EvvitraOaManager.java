/*
 * Gets the device's OAID from the MdidSdkHelper library and passes it to an EvvitraOaListener.
 * Callers take the one shared manager from getInstance and call init with an Application. init
 * starts the library and registers a callback that forwards the support flag and the OAID. Any
 * exception thrown during setup goes to onError instead.
 */
package evvitra.cn.oa.core;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import evvitra.cn.oa.inter.EvvitraOaListener;

/**
 * 类名: EvvitraOaManager
 * 包名: evvitra.cn.oa.core
 * 备注：
 */
public class EvvitraOaManager {

    private static EvvitraOaManager instance;

    public synchronized static EvvitraOaManager getInstance() {
        if (instance == null) {
            instance = new EvvitraOaManager();
        }
        return instance;
    }

    private String logTag = EvvitraOaManager.class.getName();

    /**
     * The listener must not be null, because both the library callback and the catch blocks call
     * it directly.
     */
    public void init(Application application, EvvitraOaListener listener) {
        try {
            JLibrary.InitEntry(application);
            MdidSdkHelper.InitSdk(application, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    // A null supplier is passed on as an empty OAID string.
                    listener.onSupport(b, idSupplier == null ? "" : idSupplier.getOAID());
                    if (b) {
                        if (idSupplier != null && (!TextUtils.isEmpty(idSupplier.getOAID()))) {
                            Log.e(logTag, "getOAID=" + idSupplier.getOAID());
                        }
                    }
                }
            });
        } catch (RuntimeException e) {
            listener.onError(e.toString());
            Log.e(logTag, "EvvitraOaManager RuntimeException" + e.toString());
        } catch (Exception e) {
            listener.onError(e.toString());
            Log.e(logTag, "EvvitraOaManager Exception  Exception" + e.toString());
        }
    }


}
