// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): no registry serves it.
// A feed ad whose view is a plain text view: shown when attached, clicks reported.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class KsFeedAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        TextView v = new TextView(context);
        v.setText("Kuaishou feed ad");
        v.setBackgroundColor(Color.LTGRAY);
        v.setMinHeight(120);
        v.setOnClickListener(x -> { if (listener != null) listener.onAdClicked(); });
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View x) {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View x) {
            }
        });
        return v;
    }
}
