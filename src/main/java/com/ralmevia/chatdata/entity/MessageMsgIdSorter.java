/*
 * Orders messages by msgid alone, ascending for order 0 and descending for any other value, and
 * treats a null on either side as equal.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class MessageMsgIdSorter implements Comparator<IChatMessage> {

    private static final String TAG = "MessageSorter";
    private int order = 0; //0 asc 升序, 1 desc 降序

    public MessageMsgIdSorter(int order) {
        this.order = order;
    }

    @Override
    public int compare(IChatMessage msg1, IChatMessage msg2) {

        if (msg1 == null || msg2 == null) {
            return 0;
        }
        int ret = 0;

        //msgid 小的放在前
        ret = (msg1.getMsgid() - msg2.getMsgid()) != 0L ? ((msg1.getMsgid() - msg2.getMsgid()) > 0L ? 1 : -1) : 0;
        // Example: msgids 7 and 3 give 1, so with order 0 the first message sorts after the
        // second.
        return order == 0 ? 1*ret : (-1)*ret;
    }

    public MessageMsgIdSorter() {
    }
}
