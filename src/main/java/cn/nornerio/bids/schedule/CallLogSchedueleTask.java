/*
 * Buffers call-log entries in memory and writes them to the database in batches every ten seconds.
 * Callers add entries through the static addWebLog, and the Spring-scheduled method swaps the
 * buffer for a fresh list before saving the old one through CallLogService. Both methods lock the
 * class object, so a swap and an add never interleave.
 */
package cn.nornerio.bids.schedule;

import cn.nornerio.bids.entity.CallLog;
import cn.nornerio.bids.service.CallLogService;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * webLog定时任务，定时将访问日志存入数据库
 */
@Component
public class CallLogSchedueleTask {
    private static final Logger logger = LogManager.getLogger();

    @Autowired
    private CallLogService callLogService;

    /**
     * This list is static and shared by all callers. It is replaced rather than cleared, so a
     * batch handed to the save call is never changed by later adds.
     */
    private static List<CallLog> callLogs = new ArrayList<>();

    /**
     * 获取日志添加到待保存的列表
     * @param callLog
     */
    public static synchronized void addWebLog(CallLog callLog){
        try {
            logger.info("callLog addWebLog:" + callLogs.size());
            callLogs.add(callLog);
        }catch (Exception e){
            logger.error("callLog addWebLog:" + e.getMessage(),e);
        }
    }

    /**
     * 10秒一次定时任务
     */
    @Scheduled(cron = "0/10 * *  * * ? ")
    public void scheduledSaveCallLog(){
        try {
            logger.info("callLog scheduledSaveWebLog start-->" + callLogs.size());

            if(!callLogs.isEmpty()) {
                //取出当前待保存的列表，新日志写入新的列表
                List<CallLog> copyWebLogs;
                // This locks the same monitor as the static synchronized addWebLog. The save runs
                // after the block, so adds are not held up by the database write.
                synchronized (CallLogSchedueleTask.class) {
                    copyWebLogs = callLogs;
                    callLogs = new ArrayList<>();
                }
                callLogService.save(copyWebLogs.toArray(new CallLog[copyWebLogs.size()]));
            }
        }catch (Exception e){
            logger.error("callLog scheduledSaveWebLog error:" + e.getMessage(),e);
        }
    }
}
