package com.quavatro.cyvozo.business.push.notify;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * A notification push as the vendor channels deliver it (parsed from the message JSON): the task
 * id, its time, its type and business type for tracking, and the link opened on a click.
 */
public class NotifyPushModel implements Serializable, ProguardKeep {
    private static final long serialVersionUID = 1L;

    public String taskid;
    public long timestamp;
    public String type = "";
    public String busi_type = "";
    public String link = "";

}
