/*
 * Request body with one mutable code field and no default.
 */
package com.zaltavia.frame.api.dto

data class UploadInviteCodeReq(var code: String  // 邀请码
) {
}
