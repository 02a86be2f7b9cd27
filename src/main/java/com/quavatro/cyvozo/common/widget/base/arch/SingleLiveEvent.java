/*
 * LiveData that delivers each value set through setValue at most once: setValue raises a pending
 * flag, and every observer is wrapped so it fires only if it wins the compare-and-set that clears
 * the flag.
 */
package com.quavatro.cyvozo.common.widget.base.arch;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.quavatro.cyvozo.logger.IKLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    private void notifyIfPending(@NonNull Observer observer, T value) {
        // With two observers, the first to run clears the flag and the second sees false, so only
        // one is notified; an observer added later also gets nothing.
        if (pending.compareAndSet(true, false)) observer.onChanged(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // 注意 Observer是androidx的
        if (hasActiveObservers())
            IKLog.w("Multiple observers registered but only one will be notified of changes.");
        super.observe(owner, t -> notifyIfPending(observer, t));
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // The flag is raised before super.setValue dispatches, so the wrapped observers see it
        // set.
        pending.set(true);
        super.setValue(t);
    }
}
