package cn.zenbedex.android.device.identifier.source;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import cn.zenbedex.android.identifier.base.BaseIdService;
import cn.zenbedex.android.identifier.base.ServiceListener;
import cn.zenbedex.android.shell.device.StringDecoder;

/**
 * 通过 Uri 获取 id
 */
public class UriIdSource extends BaseIdService {
    private static final String URI_PREFIX;
    private static final String COLUMN_VALUE;
    private static final String URI_SEGMENT;
    private static final String COLUMN_KEY;
    private static final String PATH_SEGMENT;
    private static final String SCHEME;
    private static final String QUERY_KEY;
    private static final String TAG;

    static {
        URI_PREFIX = StringDecoder.decode("", "", "");
        COLUMN_VALUE = StringDecoder.decode("", "", "");
        URI_SEGMENT = StringDecoder.decode("", "", "");
        COLUMN_KEY = StringDecoder.decode("", "", "");
        PATH_SEGMENT = StringDecoder.decode("", "", "");
        SCHEME = StringDecoder.decode("", "", "");
        QUERY_KEY = StringDecoder.decode("", "", "");
        TAG = StringDecoder.decode("", "", "");
    }

    public UriIdSource(Context context, ServiceListener connection) {
        super(context, connection);
        listener.onConnected(this);
    }

    private String getUriPath() {
        return StringDecoder.decode("", "", "");
    }

    private String queryUri(String key, String uriPath) {
        String strUri = "";
        if (key.equals(StringDecoder.decode("", "", ""))) {
            strUri = StringDecoder.decode("", "", "");
        } else if (key.equals(StringDecoder.decode("", "", ""))) {
            strUri = StringDecoder.decode("", "", "") + uriPath;
        } else if (key.equals(StringDecoder.decode("", "", ""))) {
            strUri = StringDecoder.decode("", "", "") + uriPath;
        } else {
            addLog(StringDecoder.decode("", "", ""));
            return null;
        }
        Uri uri = Uri.parse(strUri);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                try {
                    int index = cursor.getColumnIndex(StringDecoder.decode("", "", ""));
                    String value = cursor.getString(index);
                    cursor.close();
                    return value;
                } catch (Exception e) {
                    addLog(StringDecoder.decode("", "", "") + getClass().getSimpleName() + StringDecoder.decode("", "", "") + e);
                    Log.e(StringDecoder.decode("", "", ""), StringDecoder.decode("", "", ""), e);
                }
            }
            cursor.close();
        }
        return null;
    }

    private String queryWithKey(String key) {
        String uriPath = StringDecoder.decode("", "", "");
        return queryUri(key, uriPath);
    }

    @Override
    public String getOaid() {
        String key = StringDecoder.decode("", "", "");
        String uriPath = getUriPath();
        return queryUri(key, uriPath);
    }

    @Override
    public String getVaid() {
        String key = StringDecoder.decode("", "", "");
        String uriPath = getUriPath();
        return queryUri(key, uriPath);
    }

    @Override
    public String getAaid() {
        String key = StringDecoder.decode("", "", "");
        return queryWithKey(key);
    }
}
