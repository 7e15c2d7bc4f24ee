/*
 * A JPA entity mapped to table schedule_job_log that records one job run per row.
 * ScheduleUtils.save fills every field: the caller's start time, the moment of saving as the end
 * time, a success or error status and, on failure, a stack trace.
 */
package cn.nornerio.schedule.entity;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.core.annotation.Comment;
import cn.nornerio.core.entity.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * 定时任务执行日志
 */
@Entity(name = "schedule_job_log")
@Table(name = "schedule_job_log")
@Comment("定时任务执行日志")
public class ScheduleJobLog extends BaseEntity {

    @Transient
    @JsonIgnore
    private static final long serialVersionUID = 1L;

    /**
     * Copied as-is from the caller of ScheduleUtils, so it matches a ScheduleJob only by equal
     * value.
     */
    @Column(length = 255, name = "onlyKey")
    @Comment("任务唯一标识")
    private String onlyKey;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "startTime")
    @Comment("开始时间")
    private Date startTime;

    /**
     * Set to the time of saving, so the duration is end minus start: a run starting at
     * 10:00:00.000 and logged at 10:00:02.500 spans 2.5 s.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "endTime")
    @Comment("结束时间")
    private Date endTime;

    /**
     * Holds ScheduleUtils.STATUS_SUCCESS or STATUS_ERROR when written by ScheduleUtils; both fit
     * in 20 characters.
     */
    @Column(length = 20, name = "status")
    @Comment("执行结果（success/error）")
    private String status;

    /**
     * Null on success and a full stack trace on error, which is why it is a large object rather
     * than a bounded column.
     */
    @Lob
    @Column(name = "errorMsg")
    @Comment("错误信息")
    private String errorMsg;

    public String getOnlyKey() {
        return onlyKey;
    }

    public void setOnlyKey(String onlyKey) {
        this.onlyKey = onlyKey;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
