/*
 * Keeps at most one Selector flagged: setSelected unflags the previous pick and then flags the new
 * one. Passing the current pick changes nothing, and the argument must not be null.
 */
package com.pelvonia.amino.mine.view;

/**
 * Keeps one Selector selected at a time.
 */
public class SelectorGroup {

    private Selector selected;

    public void setSelected(Selector selector) {
        if (selected == selector) {
            return;
        }
        if (selected != null) {
            selected.setSelected(false);
        }
        selected = selector;
        selector.setSelected(true);
    }

    public Selector getSelected() {
        return selected;
    }
}
