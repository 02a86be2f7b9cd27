/*
 * Headers of one upload address, each key holding the first value parseUploadAddresses found.
 */
package com.pelvonia.amino.util.recorder;

import java.io.Serializable;
import java.util.HashMap;

public class UploadAddressHeaderEntity implements Serializable {
    public HashMap<String, String> map = new HashMap<String, String>();
}
