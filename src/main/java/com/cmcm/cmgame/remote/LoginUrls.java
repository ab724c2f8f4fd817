/*
 * Builds three login endpoint URLs by appending fixed paths to AppContext.getBaseUrl(), evaluated
 * once when the interface is first used.
 */
package com.cmcm.cmgame.remote;

import com.cmcm.cmgame.utils.AppContext;

/**
 * @Description 登录有关的Url
 */

public interface LoginUrls {
    String touristLoginUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/tourist_login";

    String refreshTokenUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/refresh_token";

    String authLoginUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/auth_login";
}
