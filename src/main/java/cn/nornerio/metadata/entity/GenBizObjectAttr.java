/*
 * JPA entity for the generate_biz_object_attr table, indexed on id. Each row is one attribute of a
 * data object: the object it belongs to, its code, name, data type, related object and sort order,
 * plus every column inherited from BaseEntity. Column names are the same as the field names.
 */
package cn.nornerio.metadata.entity;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.core.annotation.Comment;
import cn.nornerio.core.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 数据对象属性
 */
@Entity
@Table(name = "generate_biz_object_attr", indexes = {@Index(columnList = "id")})
public class GenBizObjectAttr extends BaseEntity {

    @Transient
    @JsonIgnore
    private static final long serialVersionUID = 3318127260935426014L;

    /**
     * 所属对象ID
     */
    @Column(name = "objectId", length = 64)
    @Comment(value = "所属对象ID")
    private String objectId;

    /**
     * 属性编码（列名）
     */
    @Column(name = "attrCode", length = 64)
    @Comment(value = "属性编码")
    private String attrCode;

    /**
     * 属性名称
     */
    @Column(name = "attrName", length = 100)
    @Comment(value = "属性名称")
    private String attrName;

    /**
     * 数据类型，DataTypeEnum的编码
     */
    @Column(name = "dataType", length = 32)
    @Comment(value = "数据类型")
    private String dataType;

    /**
     * 关联对象（表名）
     */
    @Column(name = "relateObject", length = 30)
    @Comment(value = "关联对象")
    private String relateObject;

    /**
     * 排序号
     */
    @Column(name = "orderNo")
    @Comment(value = "排序号")
    private Integer orderNo;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getAttrCode() {
        return attrCode;
    }

    public void setAttrCode(String attrCode) {
        this.attrCode = attrCode;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getDataType() {
        return dataType;
    }

    // Stores a text code such as DICT, DataTypeEnum.DICT.dataTypeCode. Nothing here checks the
    // value against DataTypeEnum.
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getRelateObject() {
        return relateObject;
    }

    // The column is declared 30 characters long, shorter than the 64 allowed for attrCode.
    public void setRelateObject(String relateObject) {
        this.relateObject = relateObject;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }
}
