/*
 * Contract for a full-screen video ad: it is loaded for an activity, reports events to a listener
 * and must be shown on the main thread.
 */
package com.welnonia.ads;

import android.app.Activity;

import androidx.annotation.MainThread;

import com.welnonia.angel.FullScreenVideoAdListener;

public interface FullScreenAd {
	void loadAd(Activity activity, AdLoader.LoadOptions options, String extra);

	void setAdListener(FullScreenVideoAdListener fullScreenAdListener);

	void setOptions(AppDownloadCallback callback);

	void setMute(boolean mute);

	int getInteractionType();

	@MainThread
	void showFullScreenAd(Activity activity);
}
