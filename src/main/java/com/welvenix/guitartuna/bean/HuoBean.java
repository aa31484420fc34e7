/*
 * Read-only parsed hottest-songs response: getData().getList() yields entries that carry only a
 * name. With no setters, the parser alone fills the fields.
 */
package com.welvenix.guitartuna.bean;

import java.util.List;

/**
 * 最火歌曲列表。
 */
public class HuoBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
