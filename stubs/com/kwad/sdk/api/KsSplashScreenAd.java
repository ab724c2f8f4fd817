// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): no registry serves it.
// A splash screen ad as a fragment with a plain view: it starts showing when its view is made and
// ends after a main-thread post.
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onAdClicked();

        void onSkippedAd();
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        return new SplashFragment(listener);
    }

    public static class SplashFragment extends Fragment {
        private final SplashScreenAdInteractionListener listener;

        public SplashFragment() {
            this(null);
        }

        SplashFragment(SplashScreenAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            View view = new View(inflater.getContext());
            view.setBackgroundColor(Color.LTGRAY);
            if (listener != null) {
                view.setOnClickListener(v -> listener.onAdClicked());
                listener.onAdShowStart();
                view.post(listener::onAdShowEnd);
            }
            return view;
        }
    }
}
