package cn.nornerio.schedule.scheduler;

import cn.nornerio.schedule.entity.ScheduleJob;

/**
 * 定时任务基类：子类由 ScheduleJob.beanClass 指定，以无参构造创建
 */
public class BaseScheduler {

    /**
     * 执行任务
     *
     * @param job 任务的实体
     */
    protected void onSchedulerRun(ScheduleJob job) {
    }
}
