package com.quavatro.cyvozo.business.audio.club.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.List;

/**
 * The users who asked for a mic, in the order the server lists them.
 */
public class LinkApplyListEntity implements ProguardKeep {
    public List<LinkApplyUserEntity> list;
}
