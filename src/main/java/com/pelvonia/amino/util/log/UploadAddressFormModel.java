/*
 * Form fields of one upload address, each key mapped to the first value of its JSON array.
 */
package com.pelvonia.amino.util.log;

import java.io.Serializable;
import java.util.HashMap;

public class UploadAddressFormModel implements Serializable
{
    public HashMap<String, String> map = new HashMap<>();
}
