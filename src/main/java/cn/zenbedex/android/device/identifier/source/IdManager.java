package cn.zenbedex.android.device.identifier.source;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import cn.zenbedex.android.identifier.base.BaseIdService;
import cn.zenbedex.android.identifier.base.ServiceListener;
import cn.zenbedex.android.shell.device.StringDecoder;

public class IdManager extends BaseIdService {

    private static final String KEY_PLATFORM = StringDecoder.decode("", "", "");

    private static final String KEY_VERSION = StringDecoder.decode("", "", "");

    private static final String KEY_SCOPE = StringDecoder.decode("", "", "");

    private static final String KEY_TOKEN = StringDecoder.decode("", "", "");

    private static final String KEY_NAME = StringDecoder.decode("", "", "");

    private static final String KEY_SIGNATURE = StringDecoder.decode("", "", "");

    private static final String KEY_DEVICE = StringDecoder.decode("", "", "");

    private static final String KEY_MODE = StringDecoder.decode("", "", "");

    private boolean available = false;

    public IdManager(Context context, ServiceListener listener) {
        super(context, listener);
        available = checkProviderAvailable();
        listener.onConnected(this);
    }

    // Queries the content provider once and compares the returned column with the expected value
    private boolean checkProviderAvailable() {
        String cursorUri = StringDecoder.decode("", "", "");

        Uri cursorUriUri = Uri.parse(cursorUri);

        Cursor cursor = context.getContentResolver().query(
                cursorUriUri, null, null,
                new String[]{StringDecoder.decode("", "", "")}, null
        );

        if (cursor != null && cursor.moveToFirst()) {
            try {
                int platformIndex = cursor.getColumnIndex(StringDecoder.decode("", "", ""));
                String value = cursor.getString(platformIndex);
                return StringDecoder.decode("", "", "").equals(value);
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            addLog(StringDecoder.decode("", "", ""));
            return false;
        }
    }

    private IdSnapshot parseCursor(Cursor cursor) {
        IdSnapshot idRecord = new IdSnapshot(this);
        if (cursor == null) {
            addLog(StringDecoder.decode("", "", "!VUtud&r"));
            return null;
        }
        if (cursor.isClosed()) {
            addLog(StringDecoder.decode("", "", ""));
            return null;
        }
        try {
            cursor.moveToFirst();

            int valueIdx = cursor.getColumnIndex(StringDecoder.decode("", "", ""));
            if(valueIdx < 0){
                addLog(StringDecoder.decode("", "", ""));
            }
            idRecord.value = cursor.getString(valueIdx);

            int typeIdx = cursor.getColumnIndex(StringDecoder.decode("", "", ""));
            if(typeIdx < 0){
                addLog(StringDecoder.decode("", "", ""));
            }
            idRecord.idType = cursor.getInt(typeIdx);

            int tsIdx = cursor.getColumnIndex(StringDecoder.decode("", "", ""));
            if(tsIdx < 0){
                addLog(StringDecoder.decode("", "", ""));
            }
            idRecord.timestamp = cursor.getLong(tsIdx);

        } catch (Exception e) {
            addLog(StringDecoder.decode("", "", "") + e.toString());
        } finally {
            cursor.close();
        }
        return idRecord;
    }

    private String queryValue(String scope) {
        String cursorUri = StringDecoder.decode("", "", "");

        Uri cursorUriUri = Uri.parse(cursorUri);
        Cursor cursor = context.getContentResolver().query(
                cursorUriUri, null, null,
                new String[]{scope}, null);

        IdSnapshot record = parseCursor(cursor);
        if (record == null) {
            return null;
        }

        int type = record.idType;
        return record.value;
    }

    @Nullable
    @Override
    public String getOaid() {
        if (!available) {
            addLog(StringDecoder.decode("", "", ""));
            return null;
        }

        return queryValue(StringDecoder.decode("", "", ""));
    }

    @Nullable
    @Override
    public String getVaid() {
        if (!available) {
            addLog(StringDecoder.decode("", "", ""));
            return null;
        }

        return queryValue(StringDecoder.decode("", "", ""));
    }

    @Nullable
    @Override
    public String getAaid() {
        if (!available) {
            addLog(StringDecoder.decode("", "", ""));
            return null;
        }

        return queryValue(StringDecoder.decode("", "", ""));
    }
}
