/*
 * JPA entity for a data object, mapped to table generate_biz_object and holding one row per
 * business object. It records the backing table name, which is unique, along with the generated
 * class and instance names, a directory link stored as an id plus a version number, the object
 * type, an API URL, a SQL text, the module code and the default ordering. Yes/no properties are
 * kept as nullable Integer columns. The index on id names a column that this class does not
 * declare, so that column must come from BaseEntity.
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
 * 数据对象
 */
@Entity
@Table(name = "generate_biz_object", indexes = {@Index(columnList = "id")})
public class GenBizObject extends BaseEntity {

    // Java serialization version stamp; changing it makes previously serialized instances fail to
    // deserialize. @Transient and @JsonIgnore keep it out of both the table mapping and JSON
    // output.
    @Transient
    @JsonIgnore
    private static final long serialVersionUID = -6610225094497111814L;

    /**
     * 表名
     */
    @Column(name = "tableCode", length = 30, unique = true)
    @Comment(value = "表名")
    private String tableCode;

    /**
     * 类名
     */
    @Column(name = "classCode", length = 36)
    @Comment(value = "类名")
    private String classCode;

    /**
     * 类实例名称
     */
    @Column(name = "varClassCode", length = 36)
    @Comment(value = "类实例名称")
    private String varClassCode;
    /**
     * 实体名称
     */
    @Column(name = "entityName", length = 100)
    @Comment(value = "实体名称")
    private String entityName;

    /**
     * 目录ID
     */
    @Column(name = "dirId", length = 64)
    @Comment(value = "目录ID")
    private String dirId;

    /**
     * 目录id版本
     */
    @Column(name = "dirIdVer")
    @Comment(value = "目录id版本")
    private Integer dirIdVer;

    /**
     * 对象类型
     */
    @Column(name = "objectType", length = 32)
    @Comment(value = "对象类型")
    private String objectType;

    /**
     * 接口地址
     */
    @Column(name = "apiUrl")
    @Comment(value = "接口链接")
    private String apiUrl;

    /**
     * sql语句
     */
    @Column(name = "sqlText", length = 4000)
    @Comment(value = "sql语句")
    private String sqlText;

    /**
     * 模块编码
     */
    @Column(name = "moduleCode", length = 32)
    @Comment(value = "模块编码")
    private String moduleCode;

    /**
     * 备注
     */
    @Column(name = "remark", length = 200)
    @Comment(value = "备注")
    private String remark;

    /**
     * 是否主数据
     */
    @Column(name = "isMaster")
    @Comment(value = "是否主数据")
    private Integer isMaster;

    /**
     * 是否整型ID
     */
    @Column(name = "isIntId")
    @Comment(value = "是否整型ID")
    private Integer isIntId;


    /**
     * 默认排序列
     */
    @Column(name = "defaultOrderCol",length = 36)
    @Comment(value = "默认的排序")
    private String defaultOrderCol;

    /**
     * 排序方式
     */
    @Column(name = "orderType",length = 36)
    @Comment(value = "排序方式")
    private String orderType;


    // The directory version is stored next to dirId; the two fields are set independently, and
    // nothing here keeps them in step.
    public Integer getDirIdVer() {
        return dirIdVer;
    }

    public void setDirIdVer(Integer dirIdVer) {
        this.dirIdVer = dirIdVer;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getTableCode() {
        return tableCode;
    }

    // When the schema is built from these annotations, the column holds at most 30 characters and
    // is unique, so a longer or duplicate table name fails when the row is written, not when this
    // setter runs.
    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getVarClassCode() {
        return varClassCode;
    }

    public void setVarClassCode(String varClassCode) {
        this.varClassCode = varClassCode;
    }

    // Nullable Integer flag with no default in this class; a record that never calls the setter
    // persists null rather than 0.
    public Integer getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(Integer isMaster) {
        this.isMaster = isMaster;
    }

    // The apiUrl column declares no length, so JPA's default string length of 255 applies, unlike
    // sqlText, which allows 4000 characters.
    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getSqlText() {
        return sqlText;
    }

    public void setSqlText(String sqlText) {
        this.sqlText = sqlText;
    }

    // Another nullable Integer flag, handled the same way as isMaster.
    public Integer getIsIntId() {
        return isIntId;
    }

    public void setIsIntId(Integer isIntId) {
        this.isIntId = isIntId;
    }

    // The default sort column and the sort direction in orderType are separate free strings of up
    // to 36 characters, and neither is validated here.
    public String getDefaultOrderCol() {
        return defaultOrderCol;
    }

    public void setDefaultOrderCol(String defaultOrderCol) {
        this.defaultOrderCol = defaultOrderCol;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public String toString() {
        // Only tableCode is printed; for example, tableCode "t_user" gives {tableCode='t_user'},
        // and a null tableCode gives {tableCode='null'}.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("tableCode='").append(tableCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
