/*
 * JPA entity in table report_ref_page that links a page, identified by id, name and route path, to
 * a report code, with an isOpen flag. None of its fields carries @Column, so each maps to a column
 * named after the field with JPA's default length of 255 for strings.
 */
package cn.nornerio.metadata.entity;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.core.entity.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 页面引用报表
 */
@Entity
@Table(name = "report_ref_page", indexes = {@Index(columnList = "id")})
public class PageRefReport extends BaseEntity {

    // Serialization version stamp, excluded from the table mapping and from JSON.
    @Transient
    @JsonIgnore
    private static final long serialVersionUID = 3090311668887354606L;

    /* 页面路由地址 */
    private String routePath;

    /* 页面id */
    private String pageId;

    /* 页面名称 */
    private String pageName;

    /* 报表code */
    private String reportCode;

    /* 是否激活 */
    private Integer isOpen;

    // Route path string with no length annotation, so it is capped at the JPA default of 255.
    public String getRoutePath() {
        return routePath;
    }

    public void setRoutePath(String routePath) {
        this.routePath = routePath;
    }

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    // Activation flag stored as a nullable Integer; an unset value persists as null rather than 0.
    public Integer getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Integer isOpen) {
        this.isOpen = isOpen;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
