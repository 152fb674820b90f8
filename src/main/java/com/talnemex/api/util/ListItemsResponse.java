package com.talnemex.api.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a list: the items in data and, in meta, where the page lies in the whole list.
 */
public class ListItemsResponse<T> extends BaseServerResponse {
    private List<T> data;
    private Meta meta;

    public ListItemsResponse(List<T> data, Meta meta) {
        this.data = data;
        this.meta = meta;
    }

    /**
     * Never null: an answer without data reads as an empty list.
     */
    public List<T> getData() {
        if (data == null) {
            // The empty list is stored, so later calls return the same list.
            data = new ArrayList<>();
        }
        return data;
    }

    public Meta getMeta() {
        if (meta == null) {
            // A missing meta or pagination reads as zeros instead of failing.
            meta = new Meta();
        }
        return meta;
    }

    /**
     * How many items the whole list holds, over all pages.
     */
    public int getPaginationTotalCount() {
        // 0 when the answer had no pagination.
        return getMeta().getPagination().getTotal();
    }

    public static class Meta {
        private Pagination pagination;

        public Pagination getPagination() {
            if (pagination == null) {
                pagination = new Pagination();
            }
            return pagination;
        }
    }

    /**
     * The page starts at offset, holds count items, and the list has total items.
     */
    public static class Pagination {
        /**
         * For example, offset 20, count 10 and total 45 mean items 20 to 29 of 45.
         */
        private int offset;
        private int count;
        private int total;

        public int getOffset() {
            return offset;
        }

        public int getCount() {
            return count;
        }

        public int getTotal() {
            return total;
        }
    }
}
