/*
 * Base iterator: a subclass supplies elements one at a time from computeNext and marks the end by
 * returning endOfData(). hasNext computes one element ahead and caches it in next, and next()
 * hands that element out.
 */
package com.quavatro.cyvozo.base.utils.guava;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator whose subclass only says what comes next (computeNext), and calls endOfData when
 * nothing does.
 */
public abstract class AbstractIterator<T> implements Iterator<T> {

    private enum State { READY, NOT_READY, DONE, FAILED }

    private State state = State.NOT_READY;
    private T next;

    protected AbstractIterator() {
    }

    protected abstract T computeNext();

    protected final T endOfData() {
        state = State.DONE;
        return null;
    }

    @Override
    public final boolean hasNext() {
        if (state == State.FAILED) {
            throw new IllegalStateException();
        }
        switch (state) {
            case DONE:
                return false;
            case READY:
                return true;
            default:
        }
        // Set to FAILED before computeNext runs, so if it throws, the iterator stays unusable and
        // any later hasNext throws IllegalStateException.
        state = State.FAILED;
        next = computeNext();
        // Only endOfData can set DONE during computeNext. Any other outcome caches the value.
        if (state != State.DONE) {
            state = State.READY;
            return true;
        }
        return false;
    }

    @Override
    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        state = State.NOT_READY;
        T result = next;
        // Clears the reference so the iterator does not keep the handed-out element alive.
        next = null;
        return result;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
