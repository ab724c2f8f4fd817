/*
 * Ad record read from a JSON object: JsonBinder.fillObject is given the JSON and this object, and
 * each field carries in its JsonField annotation the JSON key it maps to. The getters expose those
 * fields through AdItem, and nothing in this class changes them after construction.
 */
package com.yj.mcsdk.module.ad;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.util.JsonBinder;

import org.json.JSONObject;

public class AdInfo implements AdItem {

    @JsonField(value = "ID")
    private int adId;
    @JsonField(value = "AdCompany")
    private String adCompany;
    @JsonField(value = "AdTitle")
    private String adTitle;
    @JsonField(value = "ImageUrl")
    private String imageUrl;
    @JsonField(value = "AdUrl")
    private String adUrl;
    @JsonField(value = "UrlCategory")
    private int urlCategory;
    @JsonField(value = "Amount")
    private double amount;
    /**
     * Text form of the amount, held separately from the numeric amount field.
     */
    @JsonField(value = "ShowAmount")
    private String showAmount;

    public AdInfo(JSONObject obj) {
        // Binding happens in the constructor, so the fields hold their JSON values before the
        // object is used.
        JsonBinder.fillObject(obj, this);
    }

    @Override
    public int getId() {
        return adId;
    }

    @Override
    public String getAdCompany() {
        return adCompany;
    }

    @Override
    public String getAdTitle() {
        return adTitle;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getAdUrl() {
        return adUrl;
    }

    @Override
    public int getUrlCategory() {
        return urlCategory;
    }

    @Override
    public double getAmount() {
        return amount;
    }

    @Override
    public String getShowAmount() {
        return showAmount;
    }

    @Override
    public String toString() {
        // The text starts with "AdInfoImpl{" followed directly by ", id=", and only id and
        // adCompany are wrapped in quotes.
        return "AdInfoImpl{" +
                ", id='" + adId + '\'' +
                ", adCompany='" + adCompany + '\'' +
                ", adTitle=" + adTitle +
                ", imageUrl=" + imageUrl +
                ", adUrl=" + adUrl +
                ", urlCategory=" + urlCategory +
                ", amount=" + amount +
                ", showAmount=" + showAmount +
                '}';
    }
}
