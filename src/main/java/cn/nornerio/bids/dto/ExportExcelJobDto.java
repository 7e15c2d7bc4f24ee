/*
 * Carries the settings of a scheduled export job as a plain bean, with a getter and setter for
 * each field, so a property-based JSON mapper can write and read it. The underscore names
 * query_prefix and query_code are used as written, so they appear that way as JSON property names.
 */
package cn.nornerio.bids.dto;

import java.util.Map;

/**
 * 定时导出任务参数，以JSON保存在ScheduleJob.paramJson中
 */
public class ExportExcelJobDto {

    private String jobId;
    private String jobName;
    private String description;
    /**
     * Cron expression text; it is only stored here and is not validated.
     */
    private String cronExpr;

    private String query_prefix;
    private String query_code;

    /**
     * Raw Map with no type parameters, so keys and values are unchecked and readers must cast what
     * they take out.
     */
    private Map paramMap;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCronExpr() {
        return cronExpr;
    }

    public void setCronExpr(String cronExpr) {
        this.cronExpr = cronExpr;
    }

    public String getQuery_prefix() {
        return query_prefix;
    }

    public void setQuery_prefix(String query_prefix) {
        this.query_prefix = query_prefix;
    }

    public String getQuery_code() {
        return query_code;
    }

    public void setQuery_code(String query_code) {
        this.query_code = query_code;
    }

    public Map getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map paramMap) {
        this.paramMap = paramMap;
    }
}
