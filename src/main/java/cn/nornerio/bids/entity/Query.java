/*
 * Maps one row of bids_query to a mutable bean that describes a query: the data source id and
 * version it uses, its code, type, prefix, SQL text and request address, and whether and for how
 * long its results may be cached. Each field has a getter and setter that store and return the
 * value unchanged, with no checks, so a field holds whatever was last set, null included.
 */
package cn.nornerio.bids.entity;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.core.annotation.Comment;
import cn.nornerio.core.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 查询定义
 */
@Entity(name = "bids_query")
@Table(name = "bids_query", indexes = {@Index(columnList = "id")})
@Comment("查询定义")
public class Query extends BaseEntity {

    // JPA never persists static fields, and Java serialization compares this number only against
    // the same class, so the other bids entities sharing it links nothing between them.
    @Transient
    @JsonIgnore
    private static final long serialVersionUID = -7931363903081679169L;

    @Column(name = "ds_id", length = 36)
    @Comment("数据源Id")
    private String ds_id;

    @Column(name = "query_code", length = 20)
    @Comment("查询编码")
    private String query_code;

    // New instances start out holding query_type, so a row saved without calling the setter still
    // stores that code; only an explicit set, null included, replaces it.
    @Column(name = "query_typeCode", length = 255)
    @Comment("查询类型字典项")
    private String query_typeCode = "query_type";

    // Paired with ds_id to record which version of the data source the query was defined against;
    // as an Integer it stays null until set.
    @Column(name = "ds_idVer", length = 11)
    @Comment("数据源Id版本号")
    private Integer ds_idVer;

    @Column(name = "query_type", length = 100)
    @Comment("查询类型")
    private String query_type;

    @Column(name = "query_prefix", length = 32)
    @Comment("查询前缀")
    private String query_prefix;

    // @Lob maps this to a large-object column, so SQL longer than an ordinary string column can
    // still be stored.
    @Lob
    @Column(name = "sql_text", length = 4001)
    @Comment("SQL语句")
    private String sql_text;

    @Column(name = "request_url", length = 255)
    @Comment("请求地址")
    private String request_url;

    @Column(name = "enableCache", length = 8)
    @Comment("是否缓存")
    private Integer enableCache;

    @Column(name = "cacheTime", length = 11)
    @Comment("缓存时间(秒)")
    private Integer cacheTime;

    public Integer getEnableCache() {
        return enableCache;
    }

    public void setEnableCache(Integer enableCache) {
        this.enableCache = enableCache;
    }

    public Integer getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(Integer cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getDs_id() {
        return ds_id;
    }

    public void setDs_id(String ds_id) {
        this.ds_id = ds_id;
    }

    public String getQuery_code() {
        return query_code;
    }

    public void setQuery_code(String query_code) {
        this.query_code = query_code;
    }

    public String getQuery_typeCode() {
        return query_typeCode;
    }

    public void setQuery_typeCode(String query_typeCode) {
        this.query_typeCode = query_typeCode;
    }

    public Integer getDs_idVer() {
        return ds_idVer;
    }

    public void setDs_idVer(Integer ds_idVer) {
        this.ds_idVer = ds_idVer;
    }

    public String getQuery_type() {
        return query_type;
    }

    public void setQuery_type(String query_type) {
        this.query_type = query_type;
    }

    public String getQuery_prefix() {
        return query_prefix;
    }

    public void setQuery_prefix(String query_prefix) {
        this.query_prefix = query_prefix;
    }

    public String getSql_text() {
        return sql_text;
    }

    public void setSql_text(String sql_text) {
        this.sql_text = sql_text;
    }

    public String getRequest_url() {
        return request_url;
    }

    public void setRequest_url(String request_url) {
        this.request_url = request_url;
    }

}
