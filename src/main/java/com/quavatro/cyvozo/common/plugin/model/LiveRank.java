package com.quavatro.cyvozo.common.plugin.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * A user's live rank as the server sends it inside the user model; kept with the user when it is
 * parcelled.
 */
public class LiveRank implements Serializable, ProguardKeep {
}
