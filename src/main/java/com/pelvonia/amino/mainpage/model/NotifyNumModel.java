/*
 * Response model that adds one integer count, num, to the base network model.
 */
package com.pelvonia.amino.mainpage.model;

import com.pelvonia.amino.network.BaseModel;

public class NotifyNumModel extends BaseModel {

    /**
     * num : 0
     */

    public int num;

}
