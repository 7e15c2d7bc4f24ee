/*
 * JPA entity holding one generated page's content, stored in table generate_page_content. It
 * places the page in a directory through dirId plus dirIdVer, names it by code and name, and keeps
 * the type, status, module and a sort number. The page attributes are held in a @Lob column, so
 * they have no fixed length cap. A locker id with its version records who holds the page. The
 * class only stores these values; any locking or ordering rules are applied by whatever code reads
 * them.
 */
package cn.nornerio.metadata.entity;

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
 * 代码生成页面 内容
 */
@Entity
@Table(name = "generate_page_content", indexes = {@Index(columnList = "id")})
public class GenPageContent extends BaseEntity {

    // Serialization version stamp, excluded from the table mapping and from JSON.
    @Transient
    @JsonIgnore
    private static final long serialVersionUID = 1218091334878218540L;

    /**
     * 所在目录ID
     */
    @Comment(value = "所在目录ID")
    @Column(length = 64)
    private String dirId;

    /**
     * 目录版本
     */
    @Comment()
    private Integer dirIdVer;

    /**
     * 页面编码
     */
    @Column(length = 64)
    @Comment(value = "页面编码")
    private String pageCode;

    /**
     * 页面名称
     */
    @Column(length = 100)
    @Comment(value = "页面名称")
    private String pageName;

    /**
     * 页面类型
     */
    @Column(length = 32)
    @Comment(value = "页面类型")
    private String pageType;

    /**
     * 页面属性
     */
    @Comment(value = "页面属性")
    @Lob
    private String pageAttr;

    /**
     * 页面状态
     */
    @Column(length = 32)
    @Comment(value = "页面状态")
    private String pageStatus;

    /**
     * 模块编码
     */
    @Column(length = 32)
    @Comment(value = "模块编码")
    private String moduleCode;

    /**
     * 排序号
     */
    @Comment(value = "排序号")
    private Integer orderNo;

    /**
     * 锁定人
     */
    @Column(length = 64)
    @Comment(value = "锁定人")
    private String locker;

    /**
     * 锁定人版本
     */
    @Comment(value = "锁定人版本")
    private Integer lockerVer;


    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    // Directory version paired with dirId; its @Comment carries no text.
    public Integer getDirIdVer() {
        return dirIdVer;
    }

    public void setDirIdVer(Integer dirIdVer) {
        this.dirIdVer = dirIdVer;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    // Mapped as a large object, so unlike the other string fields it is not bound by a 64-, 100-
    // or 32-character column length.
    public String getPageAttr() {
        return pageAttr;
    }

    public void setPageAttr(String pageAttr) {
        this.pageAttr = pageAttr;
    }

    public String getPageStatus() {
        return pageStatus;
    }

    // Status string of up to 32 characters; no transitions are enforced here.
    public void setPageStatus(String pageStatus) {
        this.pageStatus = pageStatus;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    // Nullable sort number; rows that never set it persist null, and how nulls sort is up to the
    // query that reads them.
    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }

    // The lock holder id is up to 64 characters and is paired with lockerVer; clearing the lock
    // means setting these fields, because no method here does it.
    public String getLocker() {
        return locker;
    }

    public void setLocker(String locker) {
        this.locker = locker;
    }

    public Integer getLockerVer() {
        return lockerVer;
    }

    public void setLockerVer(Integer lockerVer) {
        this.lockerVer = lockerVer;
    }
}
