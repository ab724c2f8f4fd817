package com.yj.mcsdk.http;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** A multipart form (files and text fields). */
public class FormBody {
    public static Builder builder() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public Builder file(String name, File file) {
            form.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.get("application/octet-stream"), file));
            return this;
        }

        public Builder param(String name, String value) {
            form.addFormDataPart(name, value);
            return this;
        }

        public Builder param(String name, File file) {
            return file(name, file);
        }

        public Builder addFile(String name, File file) {
            return file(name, file);
        }

        public Builder addParam(String name, String value) {
            return param(name, value);
        }

        public RequestBody build() {
            return form.build();
        }
    }
}
