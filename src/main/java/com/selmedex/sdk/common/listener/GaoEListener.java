package com.selmedex.sdk.common.listener;

import com.selmedex.sdk.common.bean.SmallCodeBean;

/** Told by the page's bridge when the user shares (share_goto "1") or opens a mini program ("2"). */
public interface GaoEListener {
    void onSuccess(SmallCodeBean smallCodeBean);
}
