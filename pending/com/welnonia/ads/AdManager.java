/*
 * Keeps one shared instance that, when first built, sets up the SDK environment, modules,
 * application context and the "misc_config" configuration, and then forwards each ad and setting
 * call to the controller held in delegate. The request builder and controller are fixed at
 * construction, while the provider is created on the first getProvider call and reused after that.
 */
package com.welnonia.ads;

import android.content.Context;

public class AdManager {
	public static volatile AdManager instance = null;
	public RequestBuilder requestBuilder = new DefaultRequestBuilder();
	public AdController delegate = DefaultAdController.getInstance();
	public AdProvider provider;

	public AdManager(Context context) {
		this.init(context);
	}

	/**
	 * Double-checked locking on the volatile field builds the instance once; only the first
	 * caller's context is used, and later contexts are ignored.
	 */
	public static AdManager getInstance(Context context) {
		if (instance == null) {
			synchronized (AdManager.class) {
				if (instance == null) {
					instance = new AdManager(context);
				}
			}
		}

		return instance;
	}


	private void init(Context context) {
		SdkEnvironment.init(context);
		ModuleInitializer.init(context);
		// Reads the context back from SdkEnvironment, so SdkEnvironment.init must run before this
		// line.
		AppContextHolder.setContext(SdkEnvironment.getContext());
		ConfigManager.getInstance().setEnabled(true);
		ConfigManager.getInstance().init(SdkEnvironment.getContext(), "misc_config",
				new MiscConfigParser(), new MiscConfigStore(context), new MiscConfigCallback());
	}

	private AdController getDelegate() {
		return this.delegate;
	}

	public AdProvider getProvider() {
		if (this.provider == null) {
			this.provider = AdProviderFactory.create();
		}

		return this.provider;
	}

	public RequestBuilder getRequestBuilder() {
		return this.requestBuilder;
	}

	public String getVersion() {
		return SdkEnvironment.getVersion();
	}

	public void requestAd(Context ctx, int adErrorCode, AdParams params, AdCallback callback) {
		getDelegate().loadAd(ctx, adErrorCode, params, callback);
	}

	public void requestAdDefault(Context ctx, AdParams params, AdCallback callback) {
		getDelegate().preloadAd(ctx, params, callback);
	}

	public void setConfigInt(String key, int value) {
		getDelegate().setAdLimit(key, value);
	}

	public void fetchData(String url, int adFormat, FetchParams params, FetchCallback callback) {
		getDelegate().requestAd(url, 0L, adFormat, params, callback);
	}

	@Deprecated
	public void onDestroy(String key) {
		getDelegate().onDestroy(key);
	}

	public void onStart(String key) {
		getDelegate().setAdInterval(key, 0L);
	}

	public void setConfigBool(String key, boolean value) {
		getDelegate().setAdEnabled(key, value);
	}
}
