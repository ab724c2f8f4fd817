/*
 * Five string constants: an account preference name and keys for user info, uid, token and restore
 * payload.
 */
package com.cmcm.cmgame.account;

public interface AccountKeys {
    String ACCOUNT_PREF_NAME = "gamesdk_account";

    String USER_INFO_KEY = "user_info";

    String UID_KEY = "uid";

    String TOKEN_KEY = "token";

    String RESTORE_PAYLOAD_KEY = "restore_payload";

}
