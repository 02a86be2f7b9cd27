/*
 * Holds a notice's name, status and type integers on top of the fields BaseModel carries.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;

public class NoticeModel extends BaseModel {
    public String name;
    public int status;
    public int type;
}
