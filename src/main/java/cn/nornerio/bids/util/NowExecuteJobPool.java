/*
 * Runs a schedule job's listener at once on its own ten-thread pool, which is separate from the
 * BidsTaskUtils pool. The outcome is recorded through ScheduleUtils under the job's onlyKey, along
 * with the time the thread started. The caller gets no handle and no task id.
 */
package cn.nornerio.bids.util;

import cn.nornerio.common.util.LogUtil;
import cn.nornerio.core.common.SpringContext;
import cn.nornerio.core.task.ThreadTaskListener;
import cn.nornerio.schedule.entity.ScheduleJob;
import cn.nornerio.schedule.util.ScheduleUtils;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NowExecuteJobPool {

    private static final Logger log = LogManager.getLogger(NowExecuteJobPool.class);
    private static ExecutorService executorService = Executors.newFixedThreadPool(10);

    public static void runTask(Class<? extends ThreadTaskListener> clazz, String url, ScheduleJob schedule, Map paramMap) {

        log.info("class:" + clazz + ",params:" + paramMap);

        // Added to the caller's map before submitting, so the listener sees _url and _jobId; the
        // logged params above do not include them.
        paramMap.put("_url", url);
        paramMap.put("_jobId", schedule.getId());

        executorService.submit(() -> {
            // Taken when a worker thread starts the job, not when it was queued, so time spent
            // waiting in the queue is not counted.
            Date startTime = new Date();
            try {
                ThreadTaskListener bean = SpringContext.getBean(clazz);
                bean.onTaskRun(paramMap);
                ScheduleUtils.saveLog(schedule.getOnlyKey(), startTime);
            } catch (Throwable e) {
                log.error("class:" + clazz + ",params:" + paramMap);
                LogUtil.logException(e);
                ScheduleUtils.errorLog(schedule.getOnlyKey(), startTime, e);
            }
        });
    }
}
