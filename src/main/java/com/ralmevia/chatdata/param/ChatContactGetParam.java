package com.ralmevia.chatdata.param;

/**
 * Cursor for one page of the contact sync: the version_id of the newest contact known locally
 * (0 when none is known).
 */
public class ChatContactGetParam {
    public long version_id;
}
