/*
 * Orders messages by version_id and then by seq_id, ascending for order 0 and descending for any
 * other value. A null on either side compares as equal.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class VersionIdSorter implements Comparator<IChatMessage> {

    private static final String TAG = "MessageSorter";
    private int order = 0; //0 asc 升序, 1 desc 降序

    public VersionIdSorter(int order) {
        this.order = order;
    }

    @Override
    public int compare(IChatMessage msg1, IChatMessage msg2) {

        if (msg1 == null || msg2 == null) {
            return 0;
        }
        int ret = 0;

        // Example: version_ids 12 and 12 tie, so seq_ids 5 and 2 decide and give 1. With order 1
        // the result is -1 and the first message comes first.
        ret = (msg1.getVersion_id() - msg2.getVersion_id()) != 0L ? ((msg1.getVersion_id() - msg2.getVersion_id()) > 0L ? 1 : -1) : 0;
        if (ret == 0) {

            //version相等,则取seqid
            ret = (msg1.getSeq_id() - msg2.getSeq_id()) != 0L ? ((msg1.getSeq_id() - msg2.getSeq_id()) > 0 ? 1 : -1) : 0;
            return order == 0 ? 1*ret : (-1)*ret;

        } else {
            return order == 0 ? 1*ret : (-1)*ret;
        }
    }

    public VersionIdSorter() {
    }
}
