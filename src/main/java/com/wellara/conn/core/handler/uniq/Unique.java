package com.wellara.conn.core.handler.uniq;

import java.util.LinkedHashSet;

/**
 * The ids of the latest inbound messages (at most capacity of them) and the highest id seen. A
 * message's id is "msgid" in its JSON header; messages without one are never duplicates.
 */
public class Unique {

    private final int capacity;
    private final LinkedHashSet<Long> ids = new LinkedHashSet<>();
    private long maxId = 0;

    public Unique(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Records id and tells whether it was seen before.
     */
    public synchronized boolean checkAndAdd(long id) {
        if (ids.contains(id)) {
            return true;
        }
        ids.add(id);
        if (ids.size() > capacity) {
            ids.remove(ids.iterator().next());
        }
        maxId = Math.max(maxId, id);
        return false;
    }

    public synchronized long getMaxId() {
        return maxId;
    }
}
