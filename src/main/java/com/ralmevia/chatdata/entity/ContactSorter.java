/*
 * Orders contacts by top_weight and then sort_key. version_id is consulted when both sort_keys are
 * 0, and local_update_time settles the remaining ties. The final sign is flipped unless order is
 * 1.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class ContactSorter implements Comparator<IChatContact> {
    /**
     * Only 1 keeps the computed sign, and any other value, not just 0, reverses it.
     */
    private int order = 1; //0 asc, 1 desc

    public ContactSorter(int order) {
        this.order = order;
    }

    @Override
    public int compare(IChatContact chatContact, IChatContact chatContact1) {
        if (chatContact == null || chatContact1 == null) {
            return 0;
        }

        int ret =0;
        // Example with order 1: weights 2 and 5 give 5 - 2 = 3, so ret is 3 and the first contact
        // sorts after the heavier second one.
        int weight_ret = chatContact1.getTop_weight() - chatContact.getTop_weight();
        if (weight_ret != 0) {
            ret = weight_ret > 0? 3 : -1;
            return order == 1? 1*ret : (-1)*ret;
        } else {
            // A larger sort_key on the second contact yields 1, so with order 1 bigger keys come
            // first.
            ret = chatContact1.getSort_key() - chatContact.getSort_key() != 0L ? (chatContact1.getSort_key() - chatContact.getSort_key() > 0L ? 1:-1) : 0;
            // A 0 sort_key on both sides means the keys are missing. Differing version_ids then
            // replace the sort_key result, and 0 version_ids on both sides fall back to
            // local_update_time.
            if (chatContact1.getSort_key() == 0 && chatContact.getSort_key() == 0) {
                //sort_key缺失时比较version_id
                if (chatContact1.getVersion_id() - chatContact.getVersion_id() != 0L) {
                    ret = chatContact1.getVersion_id() - chatContact.getVersion_id() > 0L? 1:-1;
                }
                if (chatContact1.getVersion_id() ==0 && chatContact.getVersion_id() == 0) {
                    //如果version_key没有，则依赖于时间戳
                    ret = chatContact1.getLocal_update_time() - chatContact.getLocal_update_time() != 0L? (chatContact1.getLocal_update_time() - chatContact.getLocal_update_time() > 0L? 1:-1):0;
                }
            }
            // Any tie left so far, including equal nonzero sort_keys, is settled by
            // local_update_time, with the larger value first when order is 1.
            if (ret == 0) {
                 ret = chatContact1.getLocal_update_time() - chatContact.getLocal_update_time() != 0L? (chatContact1.getLocal_update_time() - chatContact.getLocal_update_time() > 0L? 1:-1):0;
                return order == 1? 1*ret : (-1)*ret;
            } else {
                return order == 1 ? 1 * ret : (-1) * ret;
            }
        }
    }

    public ContactSorter() {
    }
}
