/*
 * Groups the star, user and thread sections of a combined search; the thread section carries only
 * a paging total.
 */
package com.pelvonia.amino.star.model;

import com.pelvonia.amino.base.utils.ProguardKeep;

public class SearchAllModel implements ProguardKeep {

    public SearchStarModel star;
    public SearchUserModel user;
    public ThreadBean thread;

    public static class ThreadBean  {
        public PagingBeanY paging;

        public static class PagingBeanY  {

            public int total;

        }
    }
}
