/*
 * Holds the columns that every entity table shares: a string id, a version counter, creation and
 * modification time and user, and organisation, company, tenant and flow fields, several of them
 * paired with an Integer field of the same name plus Ver. Entities extend this class so
 * BaseServiceImpl can cast any entity to BaseEntity and read or set its id, version and timestamps
 * generically. Every instance field is an object type, so null means unset; the partial update in
 * BaseServiceImpl relies on this to skip fields. Only plain getters and setters follow, with no
 * validation.
 */
package cn.nornerio.core.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 实体基类：各实体表共有的列
 */
public class BaseEntity implements Serializable {

    /**
     * Set explicitly rather than computed from the class shape, so adding a field does not by
     * itself change the serialized version.
     */
    private static final long serialVersionUID = 1L;

    /** 主键，32 位无横线 UUID */
    private String id;

    /** 版本号 */
    private Integer version;

    /** 创建时间 */
    private Date createTime;

    /** 创建人 */
    private String creator;

    /** 创建人版本号 */
    private Integer creatorVer;

    /** 修改时间 */
    private Date modiTime;

    /** 修改人 */
    private String modiUser;

    /** 修改人版本号 */
    private Integer modiUserVer;

    /** 组织 */
    private String orgId;

    /** 组织版本号 */
    private Integer orgIdVer;

    /** 公司 */
    private String corpId;

    /** 公司版本号 */
    private Integer corpIdVer;

    /** 租户 */
    private String tenantId;

    /** 租户版本号 */
    private Integer tenantIdVer;

    /** 是否新数据 */
    private Integer isNew;

    /** 流程角色 */
    private String flowRoleId;

    /** 流程角色版本号 */
    private Integer flowRoleIdVer;

    /** 流程状态 */
    private String flowStatus;

    /**
     * A null or empty id means the entity is not stored yet: saveWhole inserts such entities and
     * updates those that have an id.
     */
    public String getId() {
        return id;
    }

    /**
     * A caller may preset an id; insert keeps any non-empty id and generates a UUID only when it
     * is empty.
     */
    public void setId(String id) {
        this.id = id;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * insert sets 1. updateNotNull sets the stored row's version plus 1. updateAll adds 1 to this
     * value when it is not null, e.g. 3 becomes 4.
     */
    public void setVersion(Integer version) {
        this.version = version;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * insert sets this field and modiTime from one Date, so both are equal on a new row.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Integer getCreatorVer() {
        return creatorVer;
    }

    public void setCreatorVer(Integer creatorVer) {
        this.creatorVer = creatorVer;
    }

    public Date getModiTime() {
        return modiTime;
    }

    /**
     * Each update path in BaseServiceImpl overwrites this with the current time, whatever the
     * caller set.
     */
    public void setModiTime(Date modiTime) {
        this.modiTime = modiTime;
    }

    public String getModiUser() {
        return modiUser;
    }

    public void setModiUser(String modiUser) {
        this.modiUser = modiUser;
    }

    public Integer getModiUserVer() {
        return modiUserVer;
    }

    public void setModiUserVer(Integer modiUserVer) {
        this.modiUserVer = modiUserVer;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public Integer getOrgIdVer() {
        return orgIdVer;
    }

    public void setOrgIdVer(Integer orgIdVer) {
        this.orgIdVer = orgIdVer;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public Integer getCorpIdVer() {
        return corpIdVer;
    }

    public void setCorpIdVer(Integer corpIdVer) {
        this.corpIdVer = corpIdVer;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getTenantIdVer() {
        return tenantIdVer;
    }

    public void setTenantIdVer(Integer tenantIdVer) {
        this.tenantIdVer = tenantIdVer;
    }

    public Integer getIsNew() {
        return isNew;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public String getFlowRoleId() {
        return flowRoleId;
    }

    public void setFlowRoleId(String flowRoleId) {
        this.flowRoleId = flowRoleId;
    }

    public Integer getFlowRoleIdVer() {
        return flowRoleIdVer;
    }

    public void setFlowRoleIdVer(Integer flowRoleIdVer) {
        this.flowRoleIdVer = flowRoleIdVer;
    }

    public String getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }
}
