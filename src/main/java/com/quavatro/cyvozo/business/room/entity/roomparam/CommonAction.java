/*
 * Holds one action entry as plain mutable state: eight private fields, each with a getter and
 * setter that read or replace it with no checks or conversion.
 */
package com.quavatro.cyvozo.business.room.entity.roomparam;

import com.quavatro.cyvozo.business.audio.room.entity.CommonActionBody;
import com.quavatro.cyvozo.business.room.entity.CommonActionClick;
import com.quavatro.cyvozo.business.room.entity.CommonActionStyle;

import java.util.List;

public class CommonAction {
    private String         area;
    private CommonActionBody      body;
    private CommonActionStyle     style;
    /**
     * setClick stores the caller's list reference and getClick returns that same list, so a change
     * made through either side is seen by the other.
     */
    private List<CommonActionClick> click;
    private String         id;
    private String         ext_info;
    /**
     * Starts at 0, as does visibility, until a setter runs; the object fields start as null.
     */
    private long           expired_time;
    private int            visibility;

    public String getArea(){
        return area;
    }

    public CommonActionBody getBody(){
        return body;
    }

    public List<CommonActionClick> getClick(){
        return click;
    }

    public long getExpired_time(){
        return expired_time;
    }

    public String getExt_info(){
        return ext_info;
    }

    public String getId(){
        return id;
    }

    public CommonActionStyle getStyle(){
        return style;
    }

    public int getVisibility(){
        return visibility;
    }

    public void setArea(final String area){
        this.area = area;
    }

    public void setBody(final CommonActionBody body){
        this.body = body;
    }

    public void setClick(final List<CommonActionClick> click){
        this.click = click;
    }

    /**
     * Any long is accepted, including 0 or a negative value; nothing here interprets it or checks
     * it against a clock.
     */
    public void setExpired_time(final long expired_time){
        this.expired_time = expired_time;
    }

    public void setExt_info(final String ext_info){
        this.ext_info = ext_info;
    }

    public void setId(final String id){
        this.id = id;
    }

    public void setStyle(final CommonActionStyle style){
        this.style = style;
    }

    public void setVisibility(final int visibility){
        this.visibility = visibility;
    }
}
