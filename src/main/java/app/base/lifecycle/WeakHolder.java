/*
 * Keeps a target through a weak reference, so holding it does not stop collection; getTarget gives
 * null before setTarget or after the target is collected.
 */
package app.base.lifecycle;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

@Deprecated
public abstract class WeakHolder<T> implements Lifecycle2 {

    public Reference<T> reference = null;

    public void setTarget(T t) {
        reference = new WeakReference<>(t);
    }

    public T getTarget() {
        Reference<T> reference = this.reference;
        if (reference != null) {
            return reference.get();
        }
        return null;
    }
}
