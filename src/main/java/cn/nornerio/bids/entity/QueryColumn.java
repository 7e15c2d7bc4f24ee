/*
 * Records one table name and column name that belong to a query definition in bids_query_column,
 * linked back to that definition by its id and version number. It is a plain mutable bean: each
 * mapped field has a getter and setter that store and return the value unchanged.
 */
package cn.nornerio.bids.entity;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.core.annotation.Comment;
import cn.nornerio.core.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 *
 * 查询字段定义
 */
@Entity(name = "bids_query_column")
@Table(name = "bids_query_column", indexes = {@Index(columnList = "id")})
@Comment("查询定义字段")
public class QueryColumn extends BaseEntity {

    @Transient
    @JsonIgnore
    private static final long serialVersionUID = -7931363903081679169L;

    // Held as a plain string column rather than a JPA association, so this mapping enforces no
    // link to bids_query, and loading a row does not load the query.
    @Column(name = "query_id", length = 36)
    @Comment("查询定义")
    private String query_id;

    @Column(name = "query_idVer", length = 11)
    @Comment("查询定义版本号")
    private Integer query_idVer;

    @Column(name = "table_name", length = 255)
    @Comment("表名")
    private String table_name;

    @Column(name = "column_name", length = 255)
    @Comment("字段名")
    private String column_name;

    public String getQuery_id() {
        return query_id;
    }

    public void setQuery_id(String query_id) {
        this.query_id = query_id;
    }

    public Integer getQuery_idVer() {
        return query_idVer;
    }

    public void setQuery_idVer(Integer query_idVer) {
        this.query_idVer = query_idVer;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }
}
