// Stand-in for the xin.banana.base functional interfaces (not served).
package xin.banana.base;

public interface Consumer<T> {
    void accept(T t);
}
