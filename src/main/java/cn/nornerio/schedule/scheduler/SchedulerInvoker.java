/*
 * Builds a fresh scheduler from the job's beanClass on every call and runs it, sitting in the
 * scheduler package so it can reach the protected onSchedulerRun.
 */
package cn.nornerio.schedule.scheduler;

import cn.nornerio.schedule.entity.ScheduleJob;

/**
 * 从 scheduler 包内调用 BaseScheduler 受保护的 onSchedulerRun
 */
public class SchedulerInvoker {

    /**
     * 以无参构造创建 job.beanClass 的实例并执行
     */
    public static void run(ScheduleJob job) throws ReflectiveOperationException {
        // A class that is not a BaseScheduler fails on this cast with an unchecked
        // ClassCastException. Exceptions from onSchedulerRun also reach the caller.
        BaseScheduler scheduler = (BaseScheduler) Class.forName(job.getBeanClass())
                .getDeclaredConstructor().newInstance();
        scheduler.onSchedulerRun(job);
    }
}
