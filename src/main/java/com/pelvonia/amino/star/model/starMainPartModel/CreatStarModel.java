/*
 * Gson data class for the star/create answer, which holds the new star's id and creator under
 * data.
 */
package com.pelvonia.amino.star.model.starMainPartModel;

import com.pelvonia.amino.network.BaseModel;

/**
 * The answer to star/create: the new star under data.
 */
public class CreatStarModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The star id is read as a long while creator_id is an int, so the two ids differ in type.
         */
        private long id;
        private int creator_id;

        public long getId() {
            return id;
        }

        public int getCreator_id() {
            return creator_id;
        }
    }
}
