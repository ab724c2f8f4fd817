package cn.zenbedex.android.device.identifier.source;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;

import cn.zenbedex.android.identifier.base.BindService;
import cn.zenbedex.android.identifier.base.ServiceListener;
import cn.zenbedex.android.shell.device.StringDecoder;

public class TokenFetcher extends BindService {
    private static String packageName = StringDecoder.decode("", "", "");
    private static IdService service;
    private static String cachedSignature = null;

    public TokenFetcher(final Context context, final ServiceListener listener) {
        super(context, listener);
    }

    @SuppressLint("PackageManagerGetSignatures")
    static String fetchToken(final Context context, final String action) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }

            if (TextUtils.isEmpty(cachedSignature)) {
                Signature[] solid = context.getPackageManager().getPackageInfo(
                        packageName, PackageManager.GET_SIGNATURES).signatures;

                if (solid != null && solid.length > 0) {
                    final String singleType = StringDecoder.decode("", "", "");
                    final byte[] digest = solid[0].toByteArray();
                    final MessageDigest shaDigest = MessageDigest.getInstance(singleType);
                    final byte[] hashBytes = shaDigest.digest(digest);
                    final StringBuilder hexString = new StringBuilder();

                    // two lowercase hex digits per byte
                    for (byte ips : hashBytes) {
                        hexString.append(Integer.toHexString(0x0100 + (ips & 0x00ff)).substring(1, 3));
                    }

                    cachedSignature = hexString.toString();
                }
            }

            final String id = ((Proxy) service).queryId(packageName, cachedSignature, action);
            if (TextUtils.isEmpty(id)) {
                return null;
            }

            return id;
        } catch (Exception exp) {
            Log.e(StringDecoder.decode("", "", ""), StringDecoder.decode("", "", ""), exp);
        }

        return null;
    }

    @Override
    protected Intent createIntent() {
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(StringDecoder.decode("", "", ""), StringDecoder.decode("", "", "")));
        intent.setAction(StringDecoder.decode("", "", ""));

        return intent;
    }

    @Override
    public String getOaid() {
        return queryToken(context, StringDecoder.decode("", "", ""));
    }

    @Override
    public String getVaid() {
        return queryToken(context, StringDecoder.decode("", "", ""));
    }

    @Override
    public String getAaid() {
        return queryToken(context, StringDecoder.decode("", "", ""));
    }

    @Override
    protected void onConnected(ComponentName name, IBinder service) {
        TokenFetcher.service = Stub.asInterface(service);
        listener.onConnected(this);
    }

    String queryToken(final Context context, final String action) {
        if (service == null) {
            return null;
        }

        return fetchToken(context, action);
    }
}
