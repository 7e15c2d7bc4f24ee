/*
 * Describes one parameter of a query definition in bids_query_param: its name, type, position,
 * default value and condition type, tied to the query by id and version number. Fields are set and
 * read through plain getters and setters with no checks, so order, types and defaults are whatever
 * callers store.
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
     * 查询参数定义
 */
    @Entity(name = "bids_query_param")
@Table(name = "bids_query_param", indexes = {@Index(columnList = "id")})
@Comment("查询参数定义")
public class QueryParam extends BaseEntity {

    @Transient
    @JsonIgnore
    private static final long serialVersionUID = -7931363903081679169L;

    @Column(name = "param_name", length = 32)
    @Comment("参数名称")
    private String param_name;

    @Column(name = "param_type", length = 100)
    @Comment("参数类型")
    private String param_type;

    // Starts as param_type on every new instance, mirroring query_typeCode in Query, so it
    // survives a save unless the setter overwrites it.
    @Column(name = "param_typeCode", length = 255)
    @Comment("参数类型字典项")
    private String param_typeCode = "param_type";

    // Nullable, and nothing here keeps it unique per query, so code that orders parameters by it
    // must handle nulls and ties.
    @Column(name = "seq", length = 11)
    @Comment("参数顺序")
    private Integer seq;

    // Kept as text whatever param_type says, so any conversion to the declared type happens in the
    // code that reads it.
    @Column(name = "default_value", length = 100)
    @Comment("默认值")
    private String default_value;

    @Column(name = "query_id", length = 36)
    @Comment("查询Id")
    private String query_id;

    @Column(name = "conditionType", length = 36)
    @Comment("条件")
    private String conditionType;

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getParam_name() {
        return param_name;
    }

    public void setParam_name(String param_name) {
        this.param_name = param_name;
    }

    public String getParam_type() {
        return param_type;
    }

    public void setParam_type(String param_type) {
        this.param_type = param_type;
    }

    public String getParam_typeCode() {
        return param_typeCode;
    }

    public void setParam_typeCode(String param_typeCode) {
        this.param_typeCode = param_typeCode;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public String getDefault_value() {
        return default_value;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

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

    // Declared after the accessors, which changes nothing, because JPA maps fields by their
    // annotations, not by their position in the class.
    @Column(name = "query_idVer", length = 11)
    @Comment("查询Id版本号")
    private Integer query_idVer;

}
