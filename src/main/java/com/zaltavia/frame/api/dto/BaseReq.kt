package com.zaltavia.frame.api.dto

/**
 * Common request envelope; BusParam defaults to null when no business body is given.
 */
data class BaseReq<BusinessParam> (
        val AppName:String,      //应用唯一标识
        val AppVer:Int,          //应用版本号
        val DeviceNo:String,     //设备编号
        val DeviceOsVer:String,  //设备操作系统版本
        val DeviceBrand:String,  //设备平台
        val Channel:String,      //渠道来源
        val ReqTime:String,      //请求时间

        val AuthToken:String,     //用户密钥

        var BusParam:BusinessParam?=null    //接口请求体
    )
