/*
 * Gson model of the common status block that LoginResponse and TokenRefreshResponse read under
 * "resp_common": return code, message, request id, retry delay and echo token. The initial values
 * stay for any key the JSON leaves out, because the class has a no-arg constructor for Gson to
 * use.
 */
package com.cmcm.cmgame.account;

import com.google.gson.annotations.SerializedName;

public class CommonResponse {
    @SerializedName(value = "ret")
    private int code = -100;
    @SerializedName(value = "msg")
    private String msg = "";
    @SerializedName(value = "request_id")
    private String requestId = "";
    @SerializedName(value = "retry_ms")
    private String retryMs = "";
    @SerializedName(value = "echo_token")
    private String echoToken = "";

    public CommonResponse() {
    }

    public int getRet() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRetryMs() {
        return retryMs;
    }

    public void setRetryMs(String retryMs) {
        this.retryMs = retryMs;
    }

    public String getEchoToken() {
        return echoToken;
    }

    public void setEchoToken(String echoToken) {
        this.echoToken = echoToken;
    }
}
