// Stand-in for the xin.banana.base functional interfaces (not served).
package xin.banana.base;

public interface Predicate<T> {
    boolean test(T t);
}
