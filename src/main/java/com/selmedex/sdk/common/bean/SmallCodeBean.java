/*
 * Mutable data holder for the settings of a mini-program share, with a getter and setter for every
 * field. It does no validation and no defaults beyond Java's, so strings start as null and the
 * flag as false.
 */
package com.selmedex.sdk.common.bean;

public class SmallCodeBean {
    private String miniProgramType;
    /**
     * Read through two equivalent getters, isWithShareTicket and getWithShareTicket, which return
     * this same field.
     */
    private boolean withShareTicket;
    private String share_goto;
    private String shareTitle;
    private String path;
    private String shareDescription;
    /**
     * Held as a plain String; the bean neither encodes nor decodes the image data.
     */
    private String hdImageData;
    private String userName;
    private String webpageUrl;

    public String getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(String miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    /**
     * Same value as getWithShareTicket; either getter may be used.
     */
    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    public String getShare_goto() {
        return share_goto;
    }

    public void setShare_goto(String share_goto) {
        this.share_goto = share_goto;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setHdImageData(String hdImageData) {
        this.hdImageData = hdImageData;
    }

    public String getHdImageData() {
        return hdImageData;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The only setter for the flag read by both isWithShareTicket and getWithShareTicket.
     */
    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    public boolean getWithShareTicket() {
        return withShareTicket;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }
}
