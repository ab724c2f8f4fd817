package com.yj.mcsdk.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** A request body already encrypted by the caller (TaskApiClient.signRequest): sent as-is, as text. */
public class EncryptedRequestBody extends RequestBody {
    private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");
    private final byte[] content;

    public EncryptedRequestBody(String encrypted) {
        this.content = (encrypted == null ? "" : encrypted).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return TEXT;
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
    }
}
