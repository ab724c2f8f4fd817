package com.zaltavia.module_common.startup

import cn.evvitra.ad.core.ADManager
import cn.zenbedex.android.identifier.ReportManager
import com.zaltavia.module_common.sdk.AdSdkSetup
import com.zaltavia.module_common.sdk.BuglyInit
import com.zaltavia.module_common.sdk.CommonDialogActions
import com.zaltavia.module_common.sdk.DuoyouInit
import com.zaltavia.module_common.sdk.GameSdkInitializer
import com.zaltavia.module_common.sdk.McSdkHelper
import com.zaltavia.module_common.sdk.PcEggHelper
import com.zaltavia.module_common.sdk.UmengInitializer
import com.zaltavia.module_common.sdk.XWAdHelper
import com.zaltavia.module_push.PushManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.Utils

object Initializer {
    /**
     * Runs each setup in sequence on the calling thread, so an exception in one skips all the
     * later ones. Push starts last, with the application context.
     */
    fun initAll() {
        // the device identifiers (OAID...) are read in the background: once the maker's service answers, the OAID
        // (DeviceIdUtils.getOaid) goes to the ad aggregator, which AdSdkSetup below started without it
        ReportManager.getInstance().init(Utils.getAppContext()) { ADManager.getInstance().setOaid(DeviceIdUtils.getOaid()) }
        BuglyInit.initBugly()
        AdSdkSetup.initAdSdk()
        UmengInitializer.initUmengShare()
        PcEggHelper.initWorkWall()
        XWAdHelper.initSdk()
        DuoyouInit.initDuoyouAd()
        McSdkHelper.installSdk()
        CommonDialogActions.init()
        GameSdkInitializer.init()
        PushManager.init(Utils.getAppContext())
    }
}
