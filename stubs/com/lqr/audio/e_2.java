// Stand-in for com.lqr.audio.IAudioPlayListener (LQRAudioRecord, shrunk to e_2), no registry serves it: a/b/c = onStart/onStop/onComplete.
package com.lqr.audio;

import android.net.Uri;

public interface e_2 {
    void a(Uri uri);

    void b(Uri uri);

    void c(Uri uri);
}
