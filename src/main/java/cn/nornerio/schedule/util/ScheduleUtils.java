/*
 * Turns one job run into a ScheduleJobLog row. saveLog marks success and errorLog stores the stack
 * trace; both pass through save, which stamps the end time and persists the row through a bean
 * taken from SpringContext.
 */
package cn.nornerio.schedule.util;

import cn.nornerio.common.util.LogUtil;
import cn.nornerio.core.common.SpringContext;
import cn.nornerio.schedule.entity.ScheduleJobLog;
import cn.nornerio.schedule.service.ScheduleJobService;

import java.util.Date;

/**
 * 记录定时任务的执行日志（表 schedule_job_log）
 */
public class ScheduleUtils {

    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_ERROR = "error";

    public static void saveLog(String onlyKey, Date start) {
        save(onlyKey, start, STATUS_SUCCESS, null);
    }

    public static void errorLog(String onlyKey, Date start, Throwable e) {
        save(onlyKey, start, STATUS_ERROR, LogUtil.getStackTrace(e));
    }

    private static void save(String onlyKey, Date start, String status, String errorMsg) {
        ScheduleJobLog log = new ScheduleJobLog();
        log.setOnlyKey(onlyKey);
        log.setStartTime(start);
        // Taken at save time, so call these helpers right after the run ends, or the logged
        // duration grows.
        log.setEndTime(new Date());
        log.setStatus(status);
        log.setErrorMsg(errorMsg);
        // The bean is looked up on every call, so these static methods need a running Spring
        // context that contains ScheduleJobService.LogService.
        SpringContext.getBean(ScheduleJobService.LogService.class).save(log);
    }
}
