/*
 * Keeps cron schedules in step with stored ScheduleJob rows. Saving, updating and application
 * startup all go through schedule, which registers a job with Spring's TaskScheduler only when its
 * status is start and records the returned future under the job id. Each firing calls run, which
 * invokes the job through SchedulerInvoker and writes a success or an error log through
 * ScheduleUtils.
 */
package cn.nornerio.schedule.service;

import cn.nornerio.common.util.LogUtil;
import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.service.BaseServiceImpl;
import cn.nornerio.schedule.entity.ScheduleJob;
import cn.nornerio.schedule.entity.ScheduleJobLog;
import cn.nornerio.schedule.scheduler.SchedulerInvoker;
import cn.nornerio.schedule.util.ScheduleUtils;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Service;

/**
 * 定时任务：保存并按 cron 调度（Spring 的 TaskScheduler），启动时调度所有状态为 start 的任务
 */
@Service
public class ScheduleJobService extends BaseServiceImpl<ScheduleJob> {

    public static final String STATUS_START = "start";

    @Autowired
    private TaskScheduler taskScheduler;

    @Autowired
    private DataSource dataSource;

    /** 任务 id -> 调度句柄 */
    private final Map<String, ScheduledFuture<?>> futures = new ConcurrentHashMap<>();

    /**
     * 保存任务，状态为 start 时开始调度
     */
    public void saveJob(ScheduleJob job) {
        save(job);
        // An invalid cron expression makes CronTrigger throw IllegalArgumentException here, after
        // the row has already been saved.
        schedule(job);
    }

    /**
     * 更新任务并重新调度
     */
    public void updateJob(ScheduleJob job) {
        update(job);
        // The old future is read before schedule replaces the map entry, so it can still be
        // cancelled afterwards.
        ScheduledFuture<?> old = futures.get(job.getId());
        // The new schedule is created first; if it throws for a bad cron expression, the old
        // schedule keeps running.
        schedule(job);
        if (old != null) {
            // cancel(false) lets a run that is already in progress finish.
            old.cancel(false);
            // The two-argument remove deletes the entry only while it still maps to the old
            // future: a rescheduled job keeps its new future, and a job whose status is no longer
            // start loses the stale entry.
            futures.remove(job.getId(), old);
        }
    }

    /**
     * 启动完成后（schema.sql 已执行）调度库中所有状态为 start 的任务；cron 无效的任务记下异常后跳过
     */
    @EventListener(ApplicationReadyEvent.class)
    public void scheduleStoredJobs() {
        // Reads through a DBHelper on the raw DataSource, filtered to jobStatus equal to start.
        new DBHelper<>(ScheduleJob.class, dataSource)
                .add(Expression.eq("jobStatus", STATUS_START))
                .list()
                .forEach(job -> {
                    try {
                        // Catching per job keeps one bad cron expression from stopping the
                        // remaining jobs from being scheduled.
                        schedule(job);
                    } catch (IllegalArgumentException e) {
                        LogUtil.logException(e);
                    }
                });
    }

    private void schedule(ScheduleJob job) {
        if (STATUS_START.equals(job.getJobStatus())) {
            // put replaces any previous future for the id without cancelling it; updateJob cancels
            // the old one itself.
            futures.put(job.getId(), taskScheduler.schedule(() -> run(job), new CronTrigger(job.getCronExpression())));
        }
    }

    private void run(ScheduleJob job) {
        Date start = new Date();
        try {
            SchedulerInvoker.run(job);
        } catch (Throwable e) {
            LogUtil.logException(e);
            ScheduleUtils.errorLog(job.getOnlyKey(), start, e);
            return;
        }
        ScheduleUtils.saveLog(job.getOnlyKey(), start);
    }

    /**
     * 任务执行日志的保存（ScheduleUtils 使用）
     */
    @Service
    public static class LogService extends BaseServiceImpl<ScheduleJobLog> {
    }
}
