/*
 * Registers and looks up service suppliers keyed by a class's canonical name and stores them in
 * ServiceRegistry; both calls synchronize on the ServiceLocator class.
 */
package app.ui.common.service;

import androidx.annotation.NonNull;

import com.pelvonia.amino.base.utils.guava.Supplier;
import app.core.common.registry.ServiceRegistry;

public class ServiceLocator {
    public static synchronized <T> void register(@NonNull Class<T> cls, @NonNull Supplier<? extends T> provider) {
        ServiceRegistry.register(cls.getCanonicalName(), provider);
    }


    public static synchronized <T> T get(@NonNull Class<T> cls) {
        return ServiceRegistry.get(cls.getCanonicalName());
    }
}
