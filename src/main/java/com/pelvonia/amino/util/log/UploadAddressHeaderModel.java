/*
 * Headers for one upload address, copied name to value from the reply's headers object.
 */
package com.pelvonia.amino.util.log;

import java.io.Serializable;
import java.util.HashMap;

public class UploadAddressHeaderModel implements Serializable
{
    public HashMap<String, String> map = new HashMap<>();
}
