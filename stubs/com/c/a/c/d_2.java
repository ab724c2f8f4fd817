// Stand-in for com.lzy.okgo.callback.FileCallback (OkGo 3.x, shrunk to com.c.a.c.d_2), no registry serves it: c(response) = onSuccess.
package com.c.a.c;

import com.c.a.j.f;

import java.io.File;

public abstract class d_2 {
    public final String destFileDir;
    public final String destFileName;

    public d_2(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void c(f<File> response);
}
