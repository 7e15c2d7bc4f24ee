/*
 * Holds a zero-based page index and a page size for queries, plus a total record count set after
 * counting. JSON shows pageNo, pageSize and totalRecords, while firstResult and rows are left out.
 */
package cn.nornerio.core.web;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 分页信息：页号从 0 开始构造，JSON 中 pageNo 从 1 开始
 */
public class PageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int page;

    private final int rows;

    private long totalRecords;

    public PageInfo(int page, int rows) {
        this.page = page;
        this.rows = rows;
    }

    @JsonIgnore
    public int getFirstResult() {
        // Offset of the first row: page 2 with 10 rows skips 20 rows, which gives the third page.
        return page * rows;
    }

    @JsonIgnore
    public int getRows() {
        return rows;
    }

    public int getPageNo() {
        return page + 1;
    }

    public int getPageSize() {
        return rows;
    }

    public long getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(long totalRecords) {
        this.totalRecords = totalRecords;
    }
}
