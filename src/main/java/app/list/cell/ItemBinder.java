/*
 * Contract for a row view that fills itself from an item and its position.
 */
package app.list.cell;

public interface ItemBinder<T> {
    void bind(T item, int position);
}
