/*
 * A map that keeps its values only through weak references, stored in a backing HashMap under the
 * same keys. Each reference remembers its key and is registered with one queue. processQueue
 * drains that queue and drops entries whose value was collected, and it runs at the start of most
 * public methods. entrySet unwraps the references, so callers see values and never see the
 * references themselves.
 */
package com.pelvonia.amino.base.utils.collection;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WeakValueHashMap extends AbstractMap implements Map {

    /**
     * Maps each key to its WeakValueRef, or to null when a null value was put.
     */
    private Map hash;

    /**
     * Receives each WeakValueRef once the garbage collector clears its referent, so that
     * processQueue can find the stale keys.
     */
    private ReferenceQueue queue = new ReferenceQueue();

    public Set entrySet() {
        processQueue();
        // The entries show the values themselves, not the weak references that hash holds.
        return new AbstractSet() {
            public Iterator iterator() {
                final Iterator it = hash.entrySet().iterator();
                return new Iterator() {
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    public Object next() {
                        Map.Entry entry = (Map.Entry) it.next();
                        WeakReference ref = (WeakReference) entry.getValue();
                        // An entry whose value has been collected but not yet drained, or one put
                        // with a null value, yields an entry with a null value.
                        return new SimpleEntry(entry.getKey(), ref != null ? ref.get() : null);
                    }

                    public void remove() {
                        it.remove();
                    }
                };
            }

            public int size() {
                return hash.size();
            }
        };
    }

    private void processQueue() {
        WeakValueRef weakValue = null;
        while ((weakValue = (WeakValueRef) queue.poll()) != null) {
            // The key is removed only if it still maps to this exact reference, so the stale
            // reference of a replaced value cannot evict the newer value.
            if (weakValue == (WeakValueRef) hash.get(weakValue.key)) {
                hash.remove(weakValue.key);
            }
        }
    }

    public WeakValueHashMap(int initialCapacity, float loadFactor) {
        hash = new HashMap(initialCapacity, loadFactor);
    }

    public WeakValueHashMap(int initialCapacity) {
        hash = new HashMap(initialCapacity);
    }

    public WeakValueHashMap() {
        hash = new HashMap();
    }

    public WeakValueHashMap(Map t) {
        // Sizes the backing map at twice the source size, but at least 11: a source of 3 entries
        // gives 11 and one of 20 gives 40.
        this(Math.max(2 * t.size(), 11), 0.75f);
        putAll(t);
    }

    public int size() {
        processQueue();
        return hash.size();
    }

    public boolean isEmpty() {
        processQueue();
        return hash.isEmpty();
    }

    public boolean containsKey(Object key) {
        processQueue(); // throw out garbage collected values first
        return hash.containsKey(key);
    }

    public Object get(Object key) {
        processQueue(); // throw out garbage collected values first
        WeakReference ref = (WeakReference) hash.get(key);
        return ref != null ? ref.get() : null;
    }

    public Object put(Object key, Object value) {
        processQueue(); // throw out garbage collected values first
        Object ret = hash.put(key, WeakValueRef.create(key, value, queue));
        // Unwraps the previous reference, so the result is null for a key that was absent, held
        // null, or whose value was already collected.
        return ret != null ? ((WeakReference) ret).get() : ret;
    }

    public Object remove(Object key) {
        processQueue(); // throw out garbage collected values first
        Object ret = hash.remove(key);
        return ret != null ? ((WeakReference) ret).get() : null;
    }


    public void clear() {
        processQueue(); // throw out garbage collected values first
        hash.clear();
    }

    private static class WeakValueRef extends WeakReference {

        public Object key;

        private WeakValueRef(Object key, Object val, ReferenceQueue queue) {
            super(val, queue);
            this.key = key;
        }

        /**
         * A null value is stored as a null reference instead of a weak reference, so it never
         * reaches the queue.
         */
        private static WeakValueRef create(Object key, Object val, ReferenceQueue queue) {
            if (val == null) {
                return null;
            } else {
                return new WeakValueRef(key, val, queue);
            }
        }
    }
}
