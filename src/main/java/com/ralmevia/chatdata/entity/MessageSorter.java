/*
 * Orders messages by msgid and then by seq_id, ascending for order 0 and descending otherwise. A
 * null on either side compares as equal.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class MessageSorter implements Comparator<IChatMessage> {

    private static final String TAG = "MessageSorter";
    private int order = 0; //0 asc 升序, 1 desc 降序

    public MessageSorter(int order) {
        this.order = order;
    }

    @Override
    public int compare(IChatMessage msg1, IChatMessage msg2) {

        if (msg1 == null || msg2 == null) {
            return 0;
        }
        int ret = 0;

        ret = (msg1.getMsgid() - msg2.getMsgid()) != 0L ? ((msg1.getMsgid() - msg2.getMsgid()) > 0? 1:-1) : 0;
        // Example: equal msgids with seq_ids 4 and 9 give -1, so with order 0 the first message
        // stays ahead.
        if(ret == 0) {

            //msgid相等,则取seqid
            ret = (msg1.getSeq_id() - msg2.getSeq_id()) != 0L ? ((msg1.getSeq_id() - msg2.getSeq_id()) > 0 ? 1:-1): 0;
            return order == 0 ? 1*ret : (-1)*ret;

        } else {
            return order == 0 ? 1*ret : (-1)*ret;
        }
    }

    public MessageSorter() {
    }
}
