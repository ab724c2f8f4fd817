package cn.zenbedex.android.identifier.base;

import androidx.annotation.Nullable;

public interface IdProvider {
    /**
     * @return Always null if an exception occurred internal
     */
    @Nullable
    String getOaid();
    /**
     * @return Always null if an exception occurred internal
     */
    @Nullable
    String getVaid();
    /**
     * @return Always null if an exception occurred internal
     */
    @Nullable
    String getAaid();
    /**
     * @return The error summary
     */
    @Nullable
    String getLog();

    void unbind();
}
