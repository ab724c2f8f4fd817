// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): no registry serves it.
// A content (short video feed) page: a fragment with a plain text view.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class KsContentPage {
    public Fragment getFragment() {
        return new ContentFragment();
    }

    public static class ContentFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView view = new TextView(inflater.getContext());
            view.setText("Kuaishou content");
            return view;
        }
    }
}
