/*
 * Read-only view of one loaded ad: its type, source, creative and slot ids, expiry, display text
 * and media URLs, video details, size, request headers and capability flags such as clickable,
 * downloadable, rewarded or interactive. Implementations supply every value.
 */
package com.welnonia.ads;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface AdInfo {

	public int getAdType();

	public AdSourceInfo getAdSource();

	public String getCreativeId();

	public String getSlotId();

	public long getExpireTime();

	public boolean isExpired();

	public String getDescription();

	public JSONObject getExtras();

	public String getLandingUrl();

	public String getTitle();

	public String getPackageName();

	public boolean isClickable();

	public boolean isDownloadable();

	public boolean isVideoAd();

	public boolean isReward();

	public int getWidth();

	public String getIconUrl();

	public Map<String, String> getHeaders();

	public boolean isInteractive();

	public List<String> getImageUrls();

	public VideoMedia getVideoMedia();

	public long getDuration();

}
