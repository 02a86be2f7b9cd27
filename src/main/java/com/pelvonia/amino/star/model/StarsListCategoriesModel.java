package com.pelvonia.amino.star.model;

import com.pelvonia.amino.network.BaseModel;

import java.util.List;

/**
 * The categories a new star can be filed under (star/categories), under data.list.
 */
public class StarsListCategoriesModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
