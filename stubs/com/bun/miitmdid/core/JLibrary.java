// Stand-in for the MSA OAID SDK (com.bun.miitmdid): no registry serves it. Library start-up.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
