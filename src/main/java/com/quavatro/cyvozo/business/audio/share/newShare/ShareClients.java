/*
 * Non-instantiable class holding a static AtomicBoolean initialization flag that starts false.
 */
package com.quavatro.cyvozo.business.audio.share.newShare;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShareClients implements ProguardKeep{

    private final static AtomicBoolean hasInitialize = new AtomicBoolean(false);

    private ShareClients(){}
}
