/*
 * A JPA entity mapped to table schedule_job that holds one scheduled job's definition: the class
 * to run, its cron expression, a status string, a key and JSON parameters. SchedulerInvoker reads
 * beanClass to build the runner and passes this whole entity to it. Log rows in schedule_job_log
 * carry an onlyKey of their own, and no mapped relation ties them to this table.
 */
package cn.nornerio.schedule.entity;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.core.annotation.Comment;
import cn.nornerio.core.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 定时任务
 */
@Entity(name = "schedule_job")
@Table(name = "schedule_job")
@Comment("定时任务")
public class ScheduleJob extends BaseEntity {

    @Transient
    @JsonIgnore
    private static final long serialVersionUID = 1L;

    @Column(length = 100, name = "jobName")
    @Comment("任务名称")
    private String jobName;

    @Column(length = 50, name = "appName")
    @Comment("所属应用")
    private String appName;

    /**
     * Must be a fully qualified name that Class.forName can load, of a BaseScheduler subclass with
     * a no-argument constructor. Otherwise SchedulerInvoker.run throws a
     * ReflectiveOperationException, or a ClassCastException if the class is not a BaseScheduler.
     */
    @Column(length = 255, name = "beanClass")
    @Comment("任务类（BaseScheduler 子类）")
    private String beanClass;

    /**
     * A free-form string of at most 20 characters; nothing in this class checks it against the
     * "start" value named in the column comment.
     */
    @Column(length = 20, name = "jobStatus")
    @Comment("任务状态（start 为启用）")
    private String jobStatus;

    /**
     * Stored as given and not parsed or validated here, so a malformed expression only shows up
     * where it is used.
     */
    @Column(length = 100, name = "cronExpression")
    @Comment("cron 表达式")
    private String cronExpression;

    @Column(length = 255, name = "onlyKey")
    @Comment("任务唯一标识")
    private String onlyKey;

    @Column(length = 500, name = "description")
    @Comment("描述")
    private String description;

    /**
     * Stored as a large object, so it has no column length limit. The text is kept as an opaque
     * string and not parsed by the entity.
     */
    @Lob
    @Column(name = "paramJson")
    @Comment("任务参数（JSON）")
    private String paramJson;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBeanClass() {
        return beanClass;
    }

    public void setBeanClass(String beanClass) {
        this.beanClass = beanClass;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getCronExpression() {
        return cronExpression;
    }

    public void setCronExpression(String cronExpression) {
        this.cronExpression = cronExpression;
    }

    public String getOnlyKey() {
        return onlyKey;
    }

    public void setOnlyKey(String onlyKey) {
        this.onlyKey = onlyKey;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParamJson() {
        return paramJson;
    }

    public void setParamJson(String paramJson) {
        this.paramJson = paramJson;
    }
}
