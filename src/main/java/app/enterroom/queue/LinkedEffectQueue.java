/*
 * List-backed EffectQueue that tracks its own add count alongside the LinkedList and hands the
 * live list out through getEffects.
 */
package app.enterroom.queue;

import app.enterroom.EffectQueue;
import app.enterroom.model.EnterEffectInfo;

import java.util.LinkedList;
import java.util.List;

public class LinkedEffectQueue implements EffectQueue {
    public int count = 0;
    public LinkedList<EnterEffectInfo> items = new LinkedList<>();

    @Override
    public List getEffects() {
        return this.items;
    }

    @Override
    public void add(EnterEffectInfo gift) {
        // Once count passes 200, the newest entry is dropped before the append. After 201 adds,
        // count is 201; the 202nd add removes one entry and then adds one, so the size stays at
        // 201.
        if (this.count > 200) {
            this.items.removeLast();
            --this.count;
        }

        this.items.add(gift);
        ++this.count;
    }

    @Override
    public int getSize() {
        return this.items != null ? this.items.size() : 0;
    }
}
