/*
 * Holds a Gson JsonObject for subclasses to fill and serializes it to JSON text.
 */
package com.cmcm.cmgame.remote.request;

import com.google.gson.JsonObject;

public class BaseRequestParams {
    protected JsonObject params = new JsonObject();

    public String toJsonString() {
        return params.toString();
    }
}
