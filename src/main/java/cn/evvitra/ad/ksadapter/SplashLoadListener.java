/*
 * Handles the KsAdSDK splash load result for SplashViewSdk145. On failure it either ends the
 * splash flow or asks SplashManager for the next ad. On success it places the SDK's splash
 * fragment into an inflated layout that is added to the caller's container. The fragment's
 * interaction events go to a SplashInteractionListener, which reads this object's listener and the
 * outer view.
 */
package cn.evvitra.ad.ksadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.evvitra.ad.R;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.utils.LogUtil;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;

import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;

class SplashLoadListener implements KsLoadManager.SplashScreenAdListener {
    final SplashViewSdk145 outer;
    final SplashViewListener listener;
    final ViewGroup container;

    SplashLoadListener(SplashViewSdk145 outer, SplashViewListener splashViewListener, ViewGroup container) {
        this.outer = outer;
        this.listener = splashViewListener;
        this.container = container;
    }

    @Override
    public void onError(int ret, String msg) {
        LogUtil.logDebug(outer.logTag, "onError");
        // The target activity is opened and the failure reported only for the last request.
        // getSplashAdData runs in every case so the next source can be tried.
        if (SplashManager.getInstance().isLastRequest()) {
            outer.openTargetActivity();
            if (listener != null) {
                listener.onRequestFailed(outer.idPrefix + outer.slotId, ret, msg);
            }
        }
        SplashManager.getInstance().getSplashAdData();
    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
        // The container is made visible as soon as an ad arrives; the failure paths below do not
        // change that.
        container.setVisibility(View.VISIBLE);
        Fragment fragment = splashScreenAd.getFragment(new SplashInteractionListener(this));
        if (fragment == null) {
            // A missing fragment goes through onError with code -1, so it follows the same
            // last-request rule as a load failure.
            onError(-1, "fragment is null");
        } else {
            LayoutInflater inflater = outer.activity.getLayoutInflater();
            View fragmentView = inflater.inflate(R.layout.evvitra_splash_fragment, null);
            fragmentView.findViewById(R.id.evvitra_splash_fl);
            // Hosting the fragment needs a FragmentActivity's support fragment manager. Any other
            // activity fails through onError, and the layout is never added.
            if (outer.activity instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) outer.activity;
                // The commit runs asynchronously, so container.addView below attaches the layout
                // holding evvitra_splash_fl before the transaction is executed.
                // commitAllowingStateLoss does not throw if the activity state was already saved.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.evvitra_splash_fl, fragment).commitAllowingStateLoss();
            } else {
                onError(-1, "activity is not fragmentactivtiy");
                return;
            }
            // The layout is added only after the transaction has been queued, so both paths that
            // call onError leave the container empty.
            container.addView(fragmentView);
        }
    }


}
