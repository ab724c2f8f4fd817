package cn.zenbedex.android.device.identifier.source;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.zenbedex.android.identifier.base.BaseIdService;
import cn.zenbedex.android.identifier.base.IdentifierService;
import cn.zenbedex.android.identifier.base.ServiceListener;

public class IdentityFacade extends BaseIdService{

    private final IdentifierService launcher;

    public IdentityFacade(Context context, ServiceListener listener) {
        super(context, listener);
        String pkgName = resolvePackageName();
        IdentifierService.startCollect(context, pkgName);
        launcher = new IdentifierService(context, listener);
    }

    @Nullable
    @Override
    public String getOaid() {
        if (launcher != null) {
            return launcher.getOaid();
        }
        return null;
    }

    @Nullable
    @Override
    public String getVaid() {
        if (launcher != null) {
            return launcher.getVaid();
        }
        return null;
    }

    @Nullable
    @Override
    public String getAaid() {
        if (launcher != null) {
            return launcher.getAaid();
        }
        return null;
    }

}
