/*
 * Orders msgid ranges by min_msg_id only, ascending when order is 0 and descending for any other
 * value.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class MessageBlockSorter implements Comparator<MessageBlock> {

    private static final String TAG = "MessageSorter";
    private int order = 0; //0 asc 升序, 1 desc 降序

    public MessageBlockSorter(int order) {
        this.order = order;
    }

    @Override
    public int compare(MessageBlock msgBlock1, MessageBlock msgBlock2) {

        if (msgBlock1 == null || msgBlock2 == null) {
            return 0;
        }
        int ret = 0;
        //MinMsgId 小的放在前
        ret = msgBlock1.min_msg_id - msgBlock2.min_msg_id != 0L ? (msgBlock1.min_msg_id - msgBlock2.min_msg_id > 0L ? 1 : -1) : 0;
        // Example: minimums 10 and 20 give -1, so with order 0 the first block stays in front,
        // while a null or equal minimum returns 0.
        return order == 0 ? 1*ret : (-1)*ret;
    }

    public MessageBlockSorter() {
    }
}
