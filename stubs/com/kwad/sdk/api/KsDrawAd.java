// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): no registry serves it.
// A draw (full-screen feed) ad whose view is a plain text view: shown when attached, clicks reported.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class KsDrawAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        TextView v = new TextView(context);
        v.setText("Kuaishou draw ad");
        v.setBackgroundColor(Color.LTGRAY);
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
