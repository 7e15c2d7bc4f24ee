/*
 * Deletes old export files from disk and marks their log records as expired. First it takes the
 * export-job logs returned by queryNeedClearJobFile, deletes each file under
 * BidsUtils.getFilePath() and sets the status to "expire". Then it takes every SUCCESS task log
 * created fourteen or more days ago, deletes the file named by its url and sets the status to
 * "EXPIRE". Only records whose file existed on disk are updated, with one batch update for each
 * log type.
 */
package cn.nornerio.bids.schedule;

import cn.nornerio.bids.entity.ExportExcelJobLog;
import cn.nornerio.bids.entity.TaskLog;
import cn.nornerio.bids.service.ExportExcelJobLogService;
import cn.nornerio.bids.service.TaskLogService;
import cn.nornerio.bids.util.BidsUtils;
import cn.nornerio.common.util.BeanUtil;
import cn.nornerio.core.common.SpringContext;
import cn.nornerio.schedule.entity.ScheduleJob;
import cn.nornerio.schedule.scheduler.BaseScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ClearExpireJobFile extends BaseScheduler
{

    /**
     * @param scheduleJob 任务的实体
     */
    @Override
    protected void onSchedulerRun(ScheduleJob scheduleJob) {
        ExportExcelJobLogService bean = SpringContext.getBean(ExportExcelJobLogService.class);
        //查询需要清理的导出文件
        List<Map> needClearJobFiles = bean.queryNeedClearJobFile();

        // The rows come back as maps and are turned into entities, so that the status can be set
        // and the update by id below can use them.
        List<ExportExcelJobLog> excelJobLogs = BeanUtil.convertMapsToBeans(needClearJobFiles, ExportExcelJobLog.class);
        List<ExportExcelJobLog> expireFiles = new ArrayList<ExportExcelJobLog>();

        //清理文件，将数据库文件日志状态更新为expire
        for (ExportExcelJobLog excelJobLog : excelJobLogs) {
            String fileName = excelJobLog.getFileName();
            String fileRealPath = BidsUtils.getFilePath() + "/" + fileName;
            File file = new File(fileRealPath);
            //如果文件存在，则删除；然后写入log，表示数据过期
            if (file.exists()) {
                file.delete();
                excelJobLog.setStatus("expire");
                expireFiles.add(excelJobLog);
            }
        }
        // This runs even when no file was deleted, passing an empty array.
        bean._updateEntityById(expireFiles.toArray(new ExportExcelJobLog[expireFiles.size()]));


        //执行成功的定时任务，都已经生成导出文件，如超过两周，文件也需要清理
        TaskLogService taskLogService = SpringContext.getBean(TaskLogService.class);
        TaskLog taskLogParam = new TaskLog();
        taskLogParam.setStatus("SUCCESS");
        // All SUCCESS task logs are fetched, and the fourteen-day age filter is applied in Java in
        // the loop below.
        List<TaskLog> taskLogs = taskLogService.queryByParams(taskLogParam);

        //清理两周前的文件
        List<TaskLog> taskLogList = new ArrayList<TaskLog>();
        Calendar instance = Calendar.getInstance();
        // The cutoff is the current moment minus fourteen calendar days. For a run on the 20th at
        // 03:00, it is the 6th at 03:00.
        instance.add(Calendar.DATE,-14);
        Date time = instance.getTime();

        for (TaskLog taskLog : taskLogs) {
            // after() is strict, so a log created exactly at the cutoff is still cleared.
            if (taskLog.getCreateTime().after(time)) continue;
            String fileName = taskLog.getUrl();
            String fileRealPath = BidsUtils.getFilePath() + "/" + fileName;
            File file = new File(fileRealPath);
            //如果文件存在，则删除；然后写入log，表示数据过期
            if (file.exists()) {
                file.delete();
                taskLog.setStatus("EXPIRE");
                taskLogList.add(taskLog);
            }
        }
        taskLogService._updateEntityById(taskLogList.toArray(new TaskLog[taskLogList.size()]));
    }
}
