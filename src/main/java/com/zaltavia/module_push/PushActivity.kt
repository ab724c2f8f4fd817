/*
 * Acts as the landing screen for notification taps. It reads the data URI of the launching intent,
 * parses the numeric _push_cmd_type query parameter and routes through ARouter to the matching
 * screen. It then closes itself. A fresh launch (onCreate) and an intent delivered to an existing
 * instance (onNewIntent) both go through handleIntent, so each tap is handled once whichever path
 * delivers it.
 */
package com.zaltavia.module_push

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter

class PushActivity : Activity() {
    companion object {
        private const val TAG = "PushActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is passed in directly, because getIntent() would still return the one the
        // activity was created with.
        handleIntent(intent)
    }

    //处理通知栏点击过来的intent
    private fun handleIntent(dataIntent: Intent?) {
        // A null intent does nothing, and the activity is not finished in that case.
        if (dataIntent != null) {
            try {
                val data = dataIntent.data
                // Without a data URI there is nothing to route, so the screen closes at once.
                if (data == null) {
                    Log.e(TAG, "getData null")
                    finish()
                } else {
                    Log.e("getIntentData--->", "$data-----------------")
                    // A URI whose query contains _push_cmd_type=4, for example, leads to
                    // /moduleGameTurntable/TurntableMainActivity. A missing parameter skips
                    // routing, and the screen just closes.
                    val cmdType = data.getQueryParameter("_push_cmd_type")
                    if (cmdType != null) {
                        // toInt() throws NumberFormatException for text such as "abc", which the
                        // handler below logs before finishing. Numbers not listed in the branches,
                        // such as 8 or 13, open nothing.
                        when (cmdType.toInt()) {
                            1 -> {
                                ARouter.getInstance().build("/gameCard/CardActivity").navigation()
                            }
                            2 -> {
                                //好友邀请
                                ARouter.getInstance().build("/moduleInvitation/InvitationActivity").navigation()
                            }
                            3 -> {
                                //刮刮乐
                                ARouter.getInstance().build("/moduleGameGgl/GGLMainActivity").navigation()
                            }
                            4 -> {
                                //福利罗盘
                                ARouter.getInstance().build("/moduleGameTurntable/TurntableMainActivity").navigation()
                            }
                            5 -> {
                                //猜成语
                                ARouter.getInstance().build("/moduleGameGuessIdiom/GuessIdiomMainActivity").navigation()
                            }
                            6 -> {
                                //碎片记忆
                                ARouter.getInstance().build("/gameDebris/DebrisActivity").navigation()
                            }
                            7 -> {
                                //健康赚
                                ARouter.getInstance().build("/moduleGameEarnHealth/EarnHealthMainActivity").navigation()
                            }
                            9 -> {
                                //赚豆
                                ARouter.getInstance().build("/moduleGameTask/TaskActivity").navigation()
                            }
                            10 -> {
                            }
                            11 -> {
                                ARouter.getInstance().build("/moduleGameTask/ZbWebViewActivity").navigation()
                            }
                            12 -> {
                                //提现
                                ARouter.getInstance().build("/moduleWithdraw/WithdrawActivity").navigation()
                            }
                            100 -> {
                                //收藏
                                ARouter.getInstance().build("/moduleMine/CollectActivity").navigation()
                            }
                            101 -> {
                                ARouter.getInstance().build("/moduleMine/CreateMenuActivity").navigation()
                            }
                        }
                    }
                    // Finishing after navigation keeps this routing screen off the back stack, so
                    // Back returns past it.
                    finish()
                }
            } catch (e: NullPointerException) {
                // This path and the UnsupportedOperationException path log the error without
                // calling finish(), so the activity stays open.
                Log.e(TAG, "NullPointer,$e")
            } catch (e: NumberFormatException) {
                Log.e(TAG, "NumberFormatException,$e")
                finish()
            } catch (e: UnsupportedOperationException) {
                // Uri.getQueryParameter throws this for a non-hierarchical (opaque) URI.
                Log.e(TAG, "UnsupportedOperationException,$e")
            }
        }
    }
}
