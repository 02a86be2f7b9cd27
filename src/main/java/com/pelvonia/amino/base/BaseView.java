package com.pelvonia.amino.base;

/**
 * Base view contract; every implementer must handle loadFail.
 */
public interface BaseView {

    /**
     * remove loading
     * show fail view
     */
    void loadFail();
}
