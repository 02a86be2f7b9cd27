// Stand-in for the MSA OAID SDK (not served): gives the device's advertising ids.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
