/*
 * Integer codes for the kind of content being shared: text 0, image 1, web page 2.
 */
package com.zaltavia.module_share;

public class ShareType {
    /**
     * 分享的内容为文本
     */
    public static final int SHARE_TYPE_TEXT = 0;

    /**
     * 分享的内容为图片
     */
    public static final int SHARE_TYPE_IMAGE = 1;

    /**
     * 分享的内容为网页
     */
    public static final int SHARE_TYPE_WEB = 2;
}
