/*
 * Maps one row of the bids_export_excel_job_log table. Each row records, for a job ID, the
 * generated file name, the application code and a status, all as length-limited string columns;
 * the id and any other shared columns come from BaseEntity. The @Comment annotations hold display
 * text for the entity and its columns, readable at runtime.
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
 * 定时导出任务生成文件的日志
 */
@Entity(name = "bids_export_excel_job_log")
@Table(name = "bids_export_excel_job_log", indexes = {@Index(columnList = "id")})
@Comment("导出任务日志")
public class ExportExcelJobLog extends BaseEntity {

    // Also marked @Transient and @JsonIgnore besides being static, so neither persistence nor JSON
    // output treats it as data.
    @Transient
    @JsonIgnore
    private static final long serialVersionUID = 2874016309812349271L;

    @Column(name = "jobId", length = 255)
    @Comment("任务ID")
    private String jobId;

    @Column(name = "fileName", length = 255)
    @Comment("文件名")
    private String fileName;

    @Column(name = "appCode", length = 36)
    @Comment("应用编码")
    private String appCode;

    // Status is free text of at most 36 characters; no set of allowed values is enforced here.
    @Column(name = "status", length = 36)
    @Comment("状态")
    private String status;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
