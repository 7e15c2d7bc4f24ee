/*
 * Records a task as RUNNING in the task log, then runs a Spring-resolved ThreadTaskListener on a
 * shared pool and marks the log SUCCESS or FAIL when it ends. runTask first checks query access
 * through CustomService and saves the log row through TaskLogService. It then adds _url and
 * _taskId to the caller's map and returns the id at once, while the listener keeps running in the
 * background. The background thread writes back only the status, the end time and, on failure, a
 * shortened stack trace.
 */
package cn.nornerio.bids.util;

import cn.nornerio.bids.entity.Query;
import cn.nornerio.bids.entity.TaskLog;
import cn.nornerio.bids.service.CustomService;
import cn.nornerio.bids.service.TaskLogService;
import cn.nornerio.common.util.JsonUtil;
import cn.nornerio.common.util.LogUtil;
import cn.nornerio.core.common.SpringContext;
import cn.nornerio.core.task.ThreadTaskListener;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.collections4.MapUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BidsTaskUtils {

    private static final String SYSTEM_RUN_TASK_RUNNING = "RUNNING";
    private static final String SYSTEM_RUN_TASK_SUCCESS = "SUCCESS";
    private static final String SYSTEM_RUN_TASK_FAIL = "FAIL";

    private static final Logger log = LogManager.getLogger(BidsTaskUtils.class);

    /**
     * Shared by every call to runTask, so at most ten tasks run at once and the rest wait in the
     * queue.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(10);

    public static String runTask(Class<? extends ThreadTaskListener> clazz, String type, String taskName, String url, Map paramMap) {

        log.info("class:" + clazz + ", type:" + type + " ,taskName:" + taskName + " ,params:" + paramMap);

        String prefix = MapUtils.getString(paramMap, "query_prefix");
        String code = MapUtils.getString(paramMap, "query_code");
        // Runs before the log row is built, so if the access check throws, no task log is written
        // and nothing is submitted.
        Query query = SpringContext.getBean(CustomService.class).checkAppQueryPower(prefix, code, paramMap);


        TaskLog taskLog = new TaskLog();
        taskLog.setTask_name(taskName);
        taskLog.setType(type);
        taskLog.setQuery_id(query.getId());
        taskLog.setApp_code(MapUtils.getString(paramMap, "app_code"));
        taskLog.setToken(MapUtils.getString(paramMap, "token"));
        // The params are serialized here, before _url and _taskId are added below, so the stored
        // JSON never contains those two keys.
        taskLog.setParams(JsonUtil.toJson(paramMap));
        taskLog.setClass_name(clazz.getName());
        taskLog.setStatus(SYSTEM_RUN_TASK_RUNNING);
        taskLog.setStart_time(new Date());
        taskLog.setUrl(url);
        // Writes into the caller's map, which must therefore be mutable; the listener reads _url
        // and _taskId from this same map.
        paramMap.put("_url", url);
        SpringContext.getBean(TaskLogService.class).save(new TaskLog[]{taskLog});

        // Read only after save, so it is whatever id save left on the object.
        String taskId = taskLog.getId();
        paramMap.put("_taskId", taskId);

        executorService.submit(() -> {
            try {
                ThreadTaskListener bean = SpringContext.getBean(clazz);
                bean.onTaskRun(paramMap);


                // A fresh TaskLog holding only the id, status and end time is passed to
                // updateByParam, so the saved params and start time are not sent again.
                TaskLog log = new TaskLog();
                log.setId(taskId);
                log.setStatus(SYSTEM_RUN_TASK_SUCCESS);
                log.setEnd_time(new Date());
                SpringContext.getBean(TaskLogService.class).updateByParam(log);
            } catch (Throwable e) {
                BidsTaskUtils.log.error("class:" + clazz + ", type:" + type + " ,taskName:" + taskName + " ,params:" + paramMap);
                LogUtil.logException(e);

                TaskLog log = new TaskLog();
                log.setId(taskId);
                log.setStatus(SYSTEM_RUN_TASK_FAIL);
                log.setEnd_time(new Date());
                String stackTrace = LogUtil.getStackTrace(e);
                // A 3,500-character trace, for example, is stored as its first 2,000 characters
                // plus "...", which is 2,003 characters.
                if (stackTrace.length() > 2000) {
                    stackTrace = stackTrace.substring(0, 2000) + "...";
                }
                log.setError_msg(stackTrace);
                SpringContext.getBean(TaskLogService.class).updateByParam(log);
            }
        });
        // Returned before the task finishes; callers learn the outcome from the log row with this
        // id.
        return taskId;
    }
}
