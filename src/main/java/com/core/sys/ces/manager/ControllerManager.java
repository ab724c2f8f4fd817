package com.core.sys.ces.manager;

import android.content.Context;

import com.core.sys.ces.SdkController;

public class ControllerManager {
    /**
     * Set only through getController; getInstance returns null until that has run once.
     */
    public static volatile BaseController instance;

    /**
     * Later calls ignore their context and version and return the first instance.
     */
    public static BaseController getController(Context mContext, String version) {
        if (instance == null) {
            synchronized (ControllerManager.class) {
                // The second check under the lock stops two racing first calls from each building
                // an instance.
                if (instance == null) {
                    instance = SdkController.getInstance(mContext, version);
                }
            }
        }

        return instance;
    }

    public static BaseController getInstance() {
        return instance;
    }


}
