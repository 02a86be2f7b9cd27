package com.pelvonia.amino.serviceinfo

import com.pelvonia.amino.util.AminoConfig

object ApiUrlHelper {

    private var mAppHost: String = "https://service.app-host.example"
    private var mAppTestHost: String = "http://testservice.live-host.example"
    /**
     * Unlike the other values, the host names have no scheme, while the IP addresses do.
     */
    private var mBaseApiHost: String = "service.app-host.example"
    private var mBaseApiIpAddress: String = "http://203.0.113.10"
    private var mBaseApiTestHost: String = "testservice.live-host.example"
    private var mBaseApiTestIpAddress: String = "http://203.0.113.20"

    /**
     * Ends with "session=", so callers append the session value directly.
     */
    private var mGetConfigApi: String = "https://service.app-host.example/time/getconfig?session="
    private var mGetConfigTestApi: String = "https://testserviceinfo.live-host.example/time/getconfig?session="
    private var mH5Host: String = "https://live-host.example"
    private var mH5TestHost: String = "http://testservice.live-host.example"

    /**
     * The stand-in back end ("http://127.0.0.1:port"), from the system property "starstar.server"
     * that the stand-in server sets when it starts; when set, every host below points at it.
     */
    val standInHost: String?
        get() = System.getProperty("starstar.server")

    /**
     * Each getter reads AminoConfig.isTest() on every access, so changing the flag switches all
     * hosts at once.
     */
    val h5Host: String
        get() = standInHost ?: if (!AminoConfig.isTest()) mH5Host else mH5TestHost

    val appHost:String
        get() = standInHost ?: if (!AminoConfig.isTest()) mAppHost else mAppTestHost

    val baseApiHost: String
        get() = standInHost?.substringAfter("://")?.substringBefore(":") ?: if (!AminoConfig.isTest()) mBaseApiHost else mBaseApiTestHost


    val baseApiIpAddress: String
        get() = standInHost?.substringBeforeLast(":") ?: if (!AminoConfig.isTest()) mBaseApiIpAddress else mBaseApiTestIpAddress


    val getConfigApi: String
        get() = standInHost?.let { "$it/time/getconfig?session=" } ?: if (!AminoConfig.isTest())  mGetConfigApi else  mGetConfigTestApi



}
