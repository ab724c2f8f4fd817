/*
 * Keeps this app's runtime configuration in one singleton. The plain persisted values go straight
 * to SPUtils on every read and write, so the stored copy is always the one callers see. The ad and
 * analytics identifiers are instead chosen from string resources by comparing the stored appId
 * with SystemEnum ids. Those getters read appId on each access, so appId has to be stored before
 * any of them is first read, and until a branch matches they return their initial value. A matched
 * value is written into the property's backing field, so a later read under an unmatched appId
 * returns the last matched string.
 */
package com.zaltavia.frame.api.config

import com.zaltavia.frame.api.R
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.sp.SPUtils

/**
 * As a Kotlin object there is a single shared instance, so all callers share the same backing
 * fields. Changing appId from anywhere changes what every resource-backed getter returns on its
 * next read.
 */
object ConfigManager {

    /**
     * Formats one "appId : id" entry per SystemEnum value, in declaration order, joined with
     * joinToString's default ", " separator. Example: with two enum values, the text is "<appId> :
     * <first id>, <appId> : <second id>".
     */
    fun init() {
        // The appId getter runs inside the lambda, so SPUtils is read once per enum value rather
        // than once for the whole call. SystemEnum.values() also builds a fresh array on each
        // call.
        SystemEnum.values().joinToString { enum ->
            "${appId} : ${enum.id}"
        }
    }

    /**
     * The function is inline with a reified type parameter, so enumValues<T>() can resolve the
     * concrete enum at each call site without a Class argument. Because it is public and inline,
     * its body is copied into every caller.
     */
    inline fun <reified T : Enum<T>> printAllValues() {
        // Each entry is the constant's name followed by its toString(). For an enum that does not
        // override toString both parts are the name, so constants A and B give "A: A, B: B". An
        // enum with no constants yields an empty string.
        val values = enumValues<T>().joinToString { "${it.name}: ${it}" }
        // print writes to standard output with no trailing newline, so output from consecutive
        // calls runs together on one line.
        print(values)
    }

    /** 浏览状态 */
    var browse_state: Boolean = false
        get() = SPUtils.getInstance().get("key_browse_state", false)
        set(value) {
            // Storage is written first, then the backing field. The getter above never reads the
            // field and always asks SPUtils, so the stored value is what every later read returns,
            // including reads after the object is first touched in a new process.
            SPUtils.getInstance().put("key_browse_state", value)
            field = value
        }

    /** 页签配置 */
    var config_navigation: String = ""
        get() = SPUtils.getInstance().get("key_config_navigation", "")
        set(value) {
            // The key "key_config_navigation" must be spelled the same in the getter and the
            // setter. If only one side is renamed, reads query a key this setter never writes and
            // receive the "" passed as the default.
            SPUtils.getInstance().put("key_config_navigation", value)
            field = value
        }

    /** 应用id */
    var appId: String = ""
        get() = SPUtils.getInstance().get("key_appId", "")
        set(value) {
            // Every resource-backed getter below reads this stored value. Setting it therefore
            // switches which resource prefix they resolve on their next access, but strings
            // already handed to callers are not refreshed.
            SPUtils.getInstance().put("key_appId", value)
            field = value
        }

    /** 应用包名 */
    var app_package_name: String = ""
        get() = SPUtils.getInstance().get("key_app_package", "")
        set(value) {
            // The storage key is "key_app_package", not a name derived from the property. Any
            // other code that reads this entry straight from SPUtils must use that exact string.
            SPUtils.getInstance().put("key_app_package", value)
            field = value
        }

    /**
     * This uses the same read-through pattern as the properties above. The getter reads
     * "key_wechat_app_id" from SPUtils with "" passed as the default, and the setter writes that
     * key before updating the field.
     */
    var wechat_app_id: String = ""
        get() = SPUtils.getInstance().get("key_wechat_app_id", "")
        set(value) {
            SPUtils.getInstance().put("key_wechat_app_id", value)
            field = value
        }

    /**
     * The value is kept as a String under "key_qq_number", not as a number. Leading zeros or any
     * other text are stored exactly as given, because nothing here parses or checks it.
     */
    var qq_number: String = ""
        get() = SPUtils.getInstance().get("key_qq_number", "")
        set(value) {
            SPUtils.getInstance().put("key_qq_number", value)
            field = value
        }


    // 按当前应用id取对应的资源配置并缓存；未匹配时沿用已有的值
    var umeng_key: String = "0"
        get() {
            // Copying the property into a local means SPUtils is read only once per access.
            // Without it, each branch condition would call the appId getter again, up to one
            // storage read per id tested.
            val appId = appId
            // Branches are tested from top to bottom and the first equal id wins, so if two
            // SystemEnum entries shared an id the earlier branch would decide. Example: with appId
            // stored as SystemEnum.KKZ.id, the CAIPU test fails, the KKZ test matches, and the
            // kkz_umeng_appkey string is loaded into the field.
            if (appId == SystemEnum.CAIPU.id) {
                field = ResUtils.getString(R.string.cp_umeng_appkey)
            } else if (appId == SystemEnum.KKZ.id) {
                field = ResUtils.getString(R.string.kkz_umeng_appkey)
            } else if (appId == SystemEnum.YWZ.id) {
                field = ResUtils.getString(R.string.ywz_umeng_appkey)
            } else if (appId == SystemEnum.YYQ.id) {
                field = ResUtils.getString(R.string.yyq_umeng_appkey)
            } else if (appId == SystemEnum.YK.id) {
                field = ResUtils.getString(R.string.yk_umeng_appkey)
            } else if (appId == SystemEnum.YZ.id) {
                field = ResUtils.getString(R.string.yz_umeng_appkey)
            } else if (appId == SystemEnum.ZQB.id) {
                field = ResUtils.getString(R.string.zqb_umeng_appkey)
            } else if (appId == SystemEnum.XZ.id) {
                field = ResUtils.getString(R.string.xz_umeng_appkey)
            } else if (appId == SystemEnum.TJZ.id) {
                field = ResUtils.getString(R.string.tjz_umeng_appkey)
            } else if (appId == SystemEnum.ZZB.id) {
                field = ResUtils.getString(R.string.zzb_umeng_appkey)
            } else if (appId == SystemEnum.YW.id) {
                field = ResUtils.getString(R.string.yw_umeng_appkey)
            } else if (appId == SystemEnum.YXJL.id) {
                field = ResUtils.getString(R.string.yxjl_umeng_appkey)
            } else if (appId == SystemEnum.HBKD.id) {
                field = ResUtils.getString(R.string.hbkd_umeng_appkey)
            } else if (appId == SystemEnum.ZQK.id) {
                field = ResUtils.getString(R.string.zqk_umeng_appkey)
            } else if (appId == SystemEnum.YXJL2.id) {
                field = ResUtils.getString(R.string.yxjl2_umeng_appkey)
            } else if (appId == SystemEnum.HBKD2.id) {
                field = ResUtils.getString(R.string.hbkd2_umeng_appkey)
            } else if (appId == SystemEnum.LSDD.id) {
                field = ResUtils.getString(R.string.lsdd_umeng_appkey)
            } else if (appId == SystemEnum.PIA1.id) {
                field = ResUtils.getString(R.string.pia1_umeng_appkey)
            } else if (appId == SystemEnum.LDL.id) {
                field = ResUtils.getString(R.string.ldl_umeng_appkey)
            } else if (appId == SystemEnum.PIA2.id) {
                field = ResUtils.getString(R.string.pia2_umeng_appkey)
            } else if (appId == SystemEnum.PIA3.id) {
                field = ResUtils.getString(R.string.pia3_umeng_appkey)
            }
            // When no branch matched, the field is returned unchanged. That is "0" before any
            // match; otherwise it is the string from the last matched appId. Example: after a read
            // under KKZ and a switch to an unlisted appId, this still returns the kkz key.
            return field
        }


    /**
     * This is resolved the same way as umeng_key, from the *_csj_splash_codeid resources, and
     * starts at "0". The default setter only writes the backing field, so an assigned value
     * survives only until a read under a listed appId overwrites it with the resource string.
     */
    var csj_splash_codeid: String = "0"
        get() {
            val appId = appId
            // ResUtils.getString is called on every matching read, not only the first. A changed
            // appId is therefore picked up immediately, at the cost of one resource lookup per
            // access.
            if (appId == SystemEnum.CAIPU.id) {
                field = ResUtils.getString(R.string.cp_csj_splash_codeid)
            } else if (appId == SystemEnum.KKZ.id) {
                field = ResUtils.getString(R.string.kkz_csj_splash_codeid)
            } else if (appId == SystemEnum.YWZ.id) {
                field = ResUtils.getString(R.string.ywz_csj_splash_codeid)
            } else if (appId == SystemEnum.YYQ.id) {
                field = ResUtils.getString(R.string.yyq_csj_splash_codeid)
            } else if (appId == SystemEnum.YK.id) {
                field = ResUtils.getString(R.string.yk_csj_splash_codeid)
            } else if (appId == SystemEnum.YZ.id) {
                field = ResUtils.getString(R.string.yz_csj_splash_codeid)
            } else if (appId == SystemEnum.ZQB.id) {
                field = ResUtils.getString(R.string.zqb_csj_splash_codeid)
            } else if (appId == SystemEnum.XZ.id) {
                field = ResUtils.getString(R.string.xz_csj_splash_codeid)
            } else if (appId == SystemEnum.TJZ.id) {
                field = ResUtils.getString(R.string.tjz_csj_splash_codeid)
            } else if (appId == SystemEnum.ZZB.id) {
                field = ResUtils.getString(R.string.zzb_csj_splash_codeid)
            } else if (appId == SystemEnum.YW.id) {
                field = ResUtils.getString(R.string.yw_csj_splash_codeid)
            } else if (appId == SystemEnum.YXJL.id) {
                field = ResUtils.getString(R.string.yxjl_csj_splash_codeid)
            } else if (appId == SystemEnum.HBKD.id) {
                field = ResUtils.getString(R.string.hbkd_csj_splash_codeid)
            } else if (appId == SystemEnum.ZQK.id) {
                field = ResUtils.getString(R.string.zqk_csj_splash_codeid)
            } else if (appId == SystemEnum.YXJL2.id) {
                field = ResUtils.getString(R.string.yxjl2_csj_splash_codeid)
            } else if (appId == SystemEnum.HBKD2.id) {
                field = ResUtils.getString(R.string.hbkd2_csj_splash_codeid)
            } else if (appId == SystemEnum.LSDD.id) {
                field = ResUtils.getString(R.string.lsdd_csj_splash_codeid)
            } else if (appId == SystemEnum.PIA1.id) {
                field = ResUtils.getString(R.string.pia1_csj_splash_codeid)
            } else if (appId == SystemEnum.LDL.id) {
                field = ResUtils.getString(R.string.ldl_csj_splash_codeid)
            } else if (appId == SystemEnum.PIA2.id) {
                field = ResUtils.getString(R.string.pia2_csj_splash_codeid)
            } else if (appId == SystemEnum.PIA3.id) {
                field = ResUtils.getString(R.string.pia3_csj_splash_codeid)
            }
            // If no id matched, this returns "0" or whatever an earlier matching read or a direct
            // assignment left in the field.
            return field
        }


    /**
     * This picks the *_csj_draw_video resource for the stored appId, using the same chain,
     * ordering and field caching as umeng_key. It starts at "0", so reads before any matching
     * appId return "0".
     */
    var drawAdId: String = "0"
        get() {
            val appId = appId
            if (appId == SystemEnum.CAIPU.id) {
                field = ResUtils.getString(R.string.cp_csj_draw_video)
            } else if (appId == SystemEnum.KKZ.id) {
                field = ResUtils.getString(R.string.kkz_csj_draw_video)
            } else if (appId == SystemEnum.YWZ.id) {
                field = ResUtils.getString(R.string.ywz_csj_draw_video)
            } else if (appId == SystemEnum.YYQ.id) {
                field = ResUtils.getString(R.string.yyq_csj_draw_video)
            } else if (appId == SystemEnum.YK.id) {
                field = ResUtils.getString(R.string.yk_csj_draw_video)
            } else if (appId == SystemEnum.YZ.id) {
                field = ResUtils.getString(R.string.yz_csj_draw_video)
            } else if (appId == SystemEnum.ZQB.id) {
                field = ResUtils.getString(R.string.zqb_csj_draw_video)
            } else if (appId == SystemEnum.XZ.id) {
                field = ResUtils.getString(R.string.xz_csj_draw_video)
            } else if (appId == SystemEnum.TJZ.id) {
                field = ResUtils.getString(R.string.tjz_csj_draw_video)
            } else if (appId == SystemEnum.ZZB.id) {
                field = ResUtils.getString(R.string.zzb_csj_draw_video)
            } else if (appId == SystemEnum.YW.id) {
                field = ResUtils.getString(R.string.yw_csj_draw_video)
            } else if (appId == SystemEnum.YXJL.id) {
                field = ResUtils.getString(R.string.yxjl_csj_draw_video)
            } else if (appId == SystemEnum.HBKD.id) {
                field = ResUtils.getString(R.string.hbkd_csj_draw_video)
            } else if (appId == SystemEnum.ZQK.id) {
                field = ResUtils.getString(R.string.zqk_csj_draw_video)
            } else if (appId == SystemEnum.YXJL2.id) {
                field = ResUtils.getString(R.string.yxjl2_csj_draw_video)
            } else if (appId == SystemEnum.HBKD2.id) {
                field = ResUtils.getString(R.string.hbkd2_csj_draw_video)
            } else if (appId == SystemEnum.LSDD.id) {
                field = ResUtils.getString(R.string.lsdd_csj_draw_video)
            } else if (appId == SystemEnum.PIA1.id) {
                field = ResUtils.getString(R.string.pia1_csj_draw_video)
            } else if (appId == SystemEnum.LDL.id) {
                field = ResUtils.getString(R.string.ldl_csj_draw_video)
            } else if (appId == SystemEnum.PIA2.id) {
                field = ResUtils.getString(R.string.pia2_csj_draw_video)
            } else if (appId == SystemEnum.PIA3.id) {
                field = ResUtils.getString(R.string.pia3_csj_draw_video)
            }
            return field
        }


    /**
     * Unlike the three ids above, this one starts as an empty string. A read under an unlisted
     * appId with no earlier match returns "" rather than "0", so code that treats "0" as "not
     * configured" will not see it here.
     */
    var gdtXitiaoCodeid: String = ""
        get() {
            val appId = appId
            // Each of the listed ids has its own *_gdt_xitiao_codeid resource, chosen by the same
            // first-match order as the getters above.
            if (appId == SystemEnum.CAIPU.id) {
                field = ResUtils.getString(R.string.cp_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.KKZ.id) {
                field = ResUtils.getString(R.string.kkz_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.YWZ.id) {
                field = ResUtils.getString(R.string.ywz_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.YYQ.id) {
                field = ResUtils.getString(R.string.yyq_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.YK.id) {
                field = ResUtils.getString(R.string.yk_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.YZ.id) {
                field = ResUtils.getString(R.string.yz_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.ZQB.id) {
                field = ResUtils.getString(R.string.zqb_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.XZ.id) {
                field = ResUtils.getString(R.string.xz_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.TJZ.id) {
                field = ResUtils.getString(R.string.tjz_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.ZZB.id) {
                field = ResUtils.getString(R.string.zzb_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.YW.id) {
                field = ResUtils.getString(R.string.yw_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.YXJL.id) {
                field = ResUtils.getString(R.string.yxjl_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.HBKD.id) {
                field = ResUtils.getString(R.string.hbkd_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.ZQK.id) {
                field = ResUtils.getString(R.string.zqk_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.YXJL2.id) {
                field = ResUtils.getString(R.string.yxjl2_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.HBKD2.id) {
                field = ResUtils.getString(R.string.hbkd2_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.LSDD.id) {
                field = ResUtils.getString(R.string.lsdd_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.PIA1.id) {
                field = ResUtils.getString(R.string.pia1_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.LDL.id) {
                field = ResUtils.getString(R.string.ldl_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.PIA2.id) {
                field = ResUtils.getString(R.string.pia2_gdt_xitiao_codeid)
            } else if (appId == SystemEnum.PIA3.id) {
                field = ResUtils.getString(R.string.pia3_gdt_xitiao_codeid)
            }
            // On no match, the previous field value is returned, which is "" until some listed
            // appId has been read.
            return field
        }


    /**
     * Only the first fourteen ids, CAIPU through ZQK, have their own *_zql_saleId resource. The
     * seven ids tested after ZQK all load zqb_zql_saleId. The value starts empty and is cached in
     * the field like the others.
     */
    var zql_saleId: String = ""
        get() {
            val appId = appId
            if (appId == SystemEnum.CAIPU.id) {
                field = ResUtils.getString(R.string.cp_zql_saleId)
            } else if (appId == SystemEnum.KKZ.id) {
                field = ResUtils.getString(R.string.kkz_zql_saleId)
            } else if (appId == SystemEnum.YWZ.id) {
                field = ResUtils.getString(R.string.ywz_zql_saleId)
            } else if (appId == SystemEnum.YYQ.id) {
                field = ResUtils.getString(R.string.yyq_zql_saleId)
            } else if (appId == SystemEnum.YK.id) {
                field = ResUtils.getString(R.string.yk_zql_saleId)
            } else if (appId == SystemEnum.YZ.id) {
                field = ResUtils.getString(R.string.yz_zql_saleId)
            } else if (appId == SystemEnum.ZQB.id) {
                field = ResUtils.getString(R.string.zqb_zql_saleId)
            } else if (appId == SystemEnum.XZ.id) {
                field = ResUtils.getString(R.string.xz_zql_saleId)
            } else if (appId == SystemEnum.TJZ.id) {
                field = ResUtils.getString(R.string.tjz_zql_saleId)
            } else if (appId == SystemEnum.ZZB.id) {
                field = ResUtils.getString(R.string.zzb_zql_saleId)
            } else if (appId == SystemEnum.YW.id) {
                field = ResUtils.getString(R.string.yw_zql_saleId)
            } else if (appId == SystemEnum.YXJL.id) {
                field = ResUtils.getString(R.string.yxjl_zql_saleId)
            } else if (appId == SystemEnum.HBKD.id) {
                field = ResUtils.getString(R.string.hbkd_zql_saleId)
            } else if (appId == SystemEnum.ZQK.id) {
                field = ResUtils.getString(R.string.zqk_zql_saleId)
            } else if (appId == SystemEnum.YXJL2.id) {
                // From here to the end of the chain, every branch loads the same resource as the
                // ZQB branch. Example: appId equal to SystemEnum.LDL.id yields the zqb_zql_saleId
                // string, identical to what ZQB itself gets.
                field = ResUtils.getString(R.string.zqb_zql_saleId)
            } else if (appId == SystemEnum.HBKD2.id) {
                field = ResUtils.getString(R.string.zqb_zql_saleId)
            } else if (appId == SystemEnum.LSDD.id) {
                field = ResUtils.getString(R.string.zqb_zql_saleId)
            } else if (appId == SystemEnum.PIA1.id) {
                field = ResUtils.getString(R.string.zqb_zql_saleId)
            } else if (appId == SystemEnum.LDL.id) {
                field = ResUtils.getString(R.string.zqb_zql_saleId)
            } else if (appId == SystemEnum.PIA2.id) {
                field = ResUtils.getString(R.string.zqb_zql_saleId)
            } else if (appId == SystemEnum.PIA3.id) {
                field = ResUtils.getString(R.string.zqb_zql_saleId)
            }
            // The returned value is the one just cached, or the last cached value when appId
            // matched no branch.
            return field
        }


    /**
     * This pairs with zql_saleId: both map each appId to the same resource prefix, including the
     * seven ids that fall back to zqb. The sale id and the key returned for one appId therefore
     * always come from the same prefix.
     */
    var zql_key: String = ""
        get() {
            val appId = appId
            if (appId == SystemEnum.CAIPU.id) {
                field = ResUtils.getString(R.string.cp_zql_key)
            } else if (appId == SystemEnum.KKZ.id) {
                field = ResUtils.getString(R.string.kkz_zql_key)
            } else if (appId == SystemEnum.YWZ.id) {
                field = ResUtils.getString(R.string.ywz_zql_key)
            } else if (appId == SystemEnum.YYQ.id) {
                field = ResUtils.getString(R.string.yyq_zql_key)
            } else if (appId == SystemEnum.YK.id) {
                field = ResUtils.getString(R.string.yk_zql_key)
            } else if (appId == SystemEnum.YZ.id) {
                field = ResUtils.getString(R.string.yz_zql_key)
            } else if (appId == SystemEnum.ZQB.id) {
                field = ResUtils.getString(R.string.zqb_zql_key)
            } else if (appId == SystemEnum.XZ.id) {
                field = ResUtils.getString(R.string.xz_zql_key)
            } else if (appId == SystemEnum.TJZ.id) {
                field = ResUtils.getString(R.string.tjz_zql_key)
            } else if (appId == SystemEnum.ZZB.id) {
                field = ResUtils.getString(R.string.zzb_zql_key)
            } else if (appId == SystemEnum.YW.id) {
                field = ResUtils.getString(R.string.yw_zql_key)
            } else if (appId == SystemEnum.YXJL.id) {
                field = ResUtils.getString(R.string.yxjl_zql_key)
            } else if (appId == SystemEnum.HBKD.id) {
                field = ResUtils.getString(R.string.hbkd_zql_key)
            } else if (appId == SystemEnum.ZQK.id) {
                field = ResUtils.getString(R.string.zqk_zql_key)
            } else if (appId == SystemEnum.YXJL2.id) {
                // YXJL2 and every id tested after it resolve to zqb_zql_key, matching the fallback
                // used by zql_saleId.
                field = ResUtils.getString(R.string.zqb_zql_key)
            } else if (appId == SystemEnum.HBKD2.id) {
                field = ResUtils.getString(R.string.zqb_zql_key)
            } else if (appId == SystemEnum.LSDD.id) {
                field = ResUtils.getString(R.string.zqb_zql_key)
            } else if (appId == SystemEnum.PIA1.id) {
                field = ResUtils.getString(R.string.zqb_zql_key)
            } else if (appId == SystemEnum.LDL.id) {
                field = ResUtils.getString(R.string.zqb_zql_key)
            } else if (appId == SystemEnum.PIA2.id) {
                field = ResUtils.getString(R.string.zqb_zql_key)
            } else if (appId == SystemEnum.PIA3.id) {
                field = ResUtils.getString(R.string.zqb_zql_key)
            }
            // Reading this property never writes to SPUtils; only the in-memory backing field
            // changes.
            return field
        }


    /**
     * This has the same mapping shape as the zql_* getters. The first fourteen ids get their own
     * *_mogu_appid resource and the remaining seven get zqb_mogu_appid. It starts as an empty
     * string.
     */
    var mogu_appid: String = ""
        get() {
            val appId = appId
            if (appId == SystemEnum.CAIPU.id) {
                field = ResUtils.getString(R.string.cp_mogu_appid)
            } else if (appId == SystemEnum.KKZ.id) {
                field = ResUtils.getString(R.string.kkz_mogu_appid)
            } else if (appId == SystemEnum.YWZ.id) {
                field = ResUtils.getString(R.string.ywz_mogu_appid)
            } else if (appId == SystemEnum.YYQ.id) {
                field = ResUtils.getString(R.string.yyq_mogu_appid)
            } else if (appId == SystemEnum.YK.id) {
                field = ResUtils.getString(R.string.yk_mogu_appid)
            } else if (appId == SystemEnum.YZ.id) {
                field = ResUtils.getString(R.string.yz_mogu_appid)
            } else if (appId == SystemEnum.ZQB.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appid)
            } else if (appId == SystemEnum.XZ.id) {
                field = ResUtils.getString(R.string.xz_mogu_appid)
            } else if (appId == SystemEnum.TJZ.id) {
                field = ResUtils.getString(R.string.tjz_mogu_appid)
            } else if (appId == SystemEnum.ZZB.id) {
                field = ResUtils.getString(R.string.zzb_mogu_appid)
            } else if (appId == SystemEnum.YW.id) {
                field = ResUtils.getString(R.string.yw_mogu_appid)
            } else if (appId == SystemEnum.YXJL.id) {
                field = ResUtils.getString(R.string.yxjl_mogu_appid)
            } else if (appId == SystemEnum.HBKD.id) {
                field = ResUtils.getString(R.string.hbkd_mogu_appid)
            } else if (appId == SystemEnum.ZQK.id) {
                field = ResUtils.getString(R.string.zqk_mogu_appid)
            } else if (appId == SystemEnum.YXJL2.id) {
                // From YXJL2 onward, the branches load the ZQB entry, so those appIds share ZQB's
                // mogu app id.
                field = ResUtils.getString(R.string.zqb_mogu_appid)
            } else if (appId == SystemEnum.HBKD2.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appid)
            } else if (appId == SystemEnum.LSDD.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appid)
            } else if (appId == SystemEnum.PIA1.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appid)
            } else if (appId == SystemEnum.LDL.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appid)
            } else if (appId == SystemEnum.PIA2.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appid)
            } else if (appId == SystemEnum.PIA3.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appid)
            }
            return field
        }


    /**
     * This reads the *_mogu_appkey resources, whose suffix differs from the property name. The
     * mapping matches mogu_appid branch for branch, so the app id and key for any listed appId
     * come from the same prefix.
     */
    var mogu_key: String = ""
        get() {
            val appId = appId
            if (appId == SystemEnum.CAIPU.id) {
                field = ResUtils.getString(R.string.cp_mogu_appkey)
            } else if (appId == SystemEnum.KKZ.id) {
                field = ResUtils.getString(R.string.kkz_mogu_appkey)
            } else if (appId == SystemEnum.YWZ.id) {
                field = ResUtils.getString(R.string.ywz_mogu_appkey)
            } else if (appId == SystemEnum.YYQ.id) {
                field = ResUtils.getString(R.string.yyq_mogu_appkey)
            } else if (appId == SystemEnum.YK.id) {
                field = ResUtils.getString(R.string.yk_mogu_appkey)
            } else if (appId == SystemEnum.YZ.id) {
                field = ResUtils.getString(R.string.yz_mogu_appkey)
            } else if (appId == SystemEnum.ZQB.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appkey)
            } else if (appId == SystemEnum.XZ.id) {
                field = ResUtils.getString(R.string.xz_mogu_appkey)
            } else if (appId == SystemEnum.TJZ.id) {
                field = ResUtils.getString(R.string.tjz_mogu_appkey)
            } else if (appId == SystemEnum.ZZB.id) {
                field = ResUtils.getString(R.string.zzb_mogu_appkey)
            } else if (appId == SystemEnum.YW.id) {
                field = ResUtils.getString(R.string.yw_mogu_appkey)
            } else if (appId == SystemEnum.YXJL.id) {
                field = ResUtils.getString(R.string.yxjl_mogu_appkey)
            } else if (appId == SystemEnum.HBKD.id) {
                field = ResUtils.getString(R.string.hbkd_mogu_appkey)
            } else if (appId == SystemEnum.ZQK.id) {
                field = ResUtils.getString(R.string.zqk_mogu_appkey)
            } else if (appId == SystemEnum.YXJL2.id) {
                // The remaining branches reuse zqb_mogu_appkey, mirroring mogu_appid's fallback so
                // each id still pairs with its matching key.
                field = ResUtils.getString(R.string.zqb_mogu_appkey)
            } else if (appId == SystemEnum.HBKD2.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appkey)
            } else if (appId == SystemEnum.LSDD.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appkey)
            } else if (appId == SystemEnum.PIA1.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appkey)
            } else if (appId == SystemEnum.LDL.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appkey)
            } else if (appId == SystemEnum.PIA2.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appkey)
            } else if (appId == SystemEnum.PIA3.id) {
                field = ResUtils.getString(R.string.zqb_mogu_appkey)
            }
            // As with every resource-backed getter here, the result is also left in the backing
            // field. Reads under an unlisted appId keep returning it until a listed appId is
            // stored and read again.
            return field
        }

}
