package app.core.common.registry;

import com.pelvonia.amino.base.utils.guava.Supplier;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one supplier per service name. A later register under the same name replaces the earlier
 * one. get asks the supplier each time; callers that want one instance register a memoized one.
 */
public final class ServiceRegistry {

    private static final Map<String, Supplier<?>> SERVICES = new HashMap<>();

    private ServiceRegistry() {
    }

    public static synchronized void register(String name, Supplier<?> provider) {
        SERVICES.put(name, provider);
    }

    /**
     * Returns null when nothing is registered under the name.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(String name) {
        Supplier<?> provider = SERVICES.get(name);
        return provider == null ? null : (T) provider.get();
    }
}
