/*
 * JPA entity for one extension key/value pair attached to an object attribute, stored in table
 * generate_biz_object_attr_exxt. Each row points to its owning attribute by an id plus a version
 * number and holds an extension code of up to 64 characters and a value of up to 200.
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
 * 对象属性扩展
 */
@Entity
@Table(name = "generate_biz_object_attr_exxt", indexes = {@Index(columnList = "id")})
public class GenBizObjectAttrExt extends BaseEntity {

    // Serialization version stamp, excluded from the table mapping and from JSON.
    @Transient
    @JsonIgnore
    private static final long serialVersionUID = -5033438696058840956L;

    /**
     * 所属属性ID
     */
    @Column(length = 64)
    @Comment(value = "所属属性ID")
    private String attrId;

    /**
     * 属性版本号
     */
    @Comment(value = "属性版本")
    private Integer attrIdVer;

    /**
     * 扩展属性编码
     */
    @Column(length = 64)
    @Comment(value = "拓展属性编码")
    private String extCode;

    /**
     * 扩展属性值
     */
    @Column(length = 200)
    @Comment
    private String extValue;


    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getExtCode() {
        return extCode;
    }

    public void setExtCode(String extCode) {
        this.extCode = extCode;
    }

    // The value column is capped at 200 characters, so longer values fail on write when the schema
    // comes from these annotations.
    public String getExtValue() {
        return extValue;
    }

    public void setExtValue(String extValue) {
        this.extValue = extValue;
    }

    public Integer getAttrIdVer() {
        return attrIdVer;
    }

    public void setAttrIdVer(Integer attrIdVer) {
        this.attrIdVer = attrIdVer;
    }

    // Fills the owning attribute id, the code and the value; attrIdVer stays null until
    // setAttrIdVer is called.
    public GenBizObjectAttrExt(String attrId, String extCode, String extValue) {
        this.attrId = attrId;
        this.extCode = extCode;
        this.extValue = extValue;
    }


    // A no-argument constructor is required for JPA to instantiate loaded rows, and declaring the
    // three-argument constructor removes the implicit one.
    public GenBizObjectAttrExt() {
    }
}
