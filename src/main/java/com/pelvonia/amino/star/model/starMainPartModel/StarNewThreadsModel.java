/*
 * Wraps a page of star thread details, nesting the list and its paging under data. isFromLocal is
 * a plain boolean that stays false unless set.
 */
package com.pelvonia.amino.star.model.starMainPartModel;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.model.PageBean;

import java.util.List;

public class StarNewThreadsModel extends BaseModel implements ProguardKeep {

    public StarThreadList data;

    public boolean isFromLocal;

    public static class StarThreadList {

        public List<StarThreadsDetailModel> list;
        public PageBean paging;
    }
}
