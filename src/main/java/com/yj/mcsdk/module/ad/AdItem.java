/*
 * Read-only view of an ad's id, company, title, image URL, target URL, URL category and amounts,
 * with every getter marked Keep. It extends Serializable, so implementations can go into an Intent
 * or Bundle extra as long as their fields serialize.
 */
package com.yj.mcsdk.module.ad;

import com.yj.mcsdk.annotation.Keep;

import java.io.Serializable;

public interface AdItem extends Serializable {
    @Keep
    public int getId();

    @Keep
    public String getAdCompany();

    @Keep
    public String getAdTitle();

    @Keep
    public String getImageUrl();

    @Keep
    public String getAdUrl();

    @Keep
    public int getUrlCategory();

    @Keep
    public double getAmount();

    @Keep
    public String getShowAmount();
}
