/*
 * Persists one run of a task in bids_task_log: what ran (name, handling class, type, application
 * code, token, url, parameters and the related query id and version), when it started and ended,
 * and its status and error text. Each field is a nullable value behind a plain getter and setter,
 * and nothing here fills in the times or status, so keeping start before end and status in step
 * with error_msg is left to callers.
 */
package cn.nornerio.bids.entity;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.core.annotation.Comment;
import cn.nornerio.core.entity.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * 任务日志
 */
@Entity(name = "bids_task_log")
@Table(name = "bids_task_log", indexes = {@Index(columnList = "id")})
@Comment("任务日志")
public class TaskLog extends BaseEntity {

    @Transient
    @JsonIgnore
    private static final long serialVersionUID = -7931363903081679169L;

    @Column(name = "task_name", length = 255)
    @Comment("任务名称")
    private String task_name;

    @Column(name = "app_code", length = 36)
    @Comment("应用编码")
    private String app_code;

    @Column(name = "token", length = 36)
    @Comment("token")
    private String token;

    @Column(name = "class_name", length = 255)
    @Comment("处理线程类")
    private String class_name;

    // A bounded 4000-character string column, not a @Lob like sql_text in Query, so long parameter
    // text must fit within that limit.
    @Column(name = "params", length = 4000)
    @Comment("任务参数")
    private String params;

    // TIMESTAMP keeps both the date and the time of day, so a run's duration can be taken as
    // end_time minus start_time.
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "start_time")
    @Comment("处理开始时间")
    private Date start_time;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "end_time")
    @Comment("处理结束时间")
    private Date end_time;

    @Column(name = "status", length = 36)
    @Comment("状态")
    private String status;

    // Also capped at 4000 characters, so long messages or stack traces need shortening before they
    // are set.
    @Column(name = "error_msg", length = 4000)
    @Comment("错误信息")
    private String error_msg;

    @Column(name = "type", length = 36)
    @Comment("任务类型")
    private String type;

    @Column(name = "url", length = 255)
    @Comment("url")
    private String url;

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getApp_code() {
        return app_code;
    }

    public void setApp_code(String app_code) {
        this.app_code = app_code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    // Returns the stored Date object itself rather than a copy, so changing it through the result
    // also changes this entity's start time; the same holds for getEnd_time and for both setters.
    public Date getStart_time() {
        return start_time;
    }

    public void setStart_time(Date start_time) {
        this.start_time = start_time;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Date end_time) {
        this.end_time = end_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Stored as a plain string beside query_idVer rather than as a JPA association, so this
    // mapping enforces no link to bids_query.
    @Column(name = "query_id", length = 36)
    @Comment("查询定义")
    private String query_id;

    public String getQuery_id() {
        return query_id;
    }

    public void setQuery_id(String query_id) {
        this.query_id = query_id;
    }

    public Integer getQuery_idVer() {
        return query_idVer;
    }

    public void setQuery_idVer(Integer query_idVer) {
        this.query_idVer = query_idVer;
    }

    @Column(name = "query_idVer", length = 11)
    @Comment("查询定义版本号")
    private Integer query_idVer;
}
