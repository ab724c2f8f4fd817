package cn.zenbedex.android.device.identifier.source;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.zenbedex.android.identifier.base.BaseIdService;
import cn.zenbedex.android.identifier.base.ServiceListener;

public class CompositeProvider extends BaseIdService {
    private final ReflectIdSource delegate;

    public CompositeProvider(Context context, ServiceListener listener) {
        super(context, listener);
        delegate = new ReflectIdSource(context, listener);
    }

    @Nullable
    @Override
    public String getOaid() {
        if (null != delegate) {
            return delegate.getOaid();
        }

        return null;
    }

    @Nullable
    @Override
    public String getVaid() {
        if (null != delegate) {
            return delegate.getVaid();
        }

        return null;
    }

    @Nullable
    @Override
    public String getAaid() {
        if (null != delegate) {
            return delegate.getAaid();
        }

        return null;
    }
}
