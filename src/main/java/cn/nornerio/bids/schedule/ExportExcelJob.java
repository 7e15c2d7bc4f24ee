/*
 * Runs a stored query described by the job's JSON parameters, writes the rows to a file and
 * records that file in the export-job log. paramJson is parsed into ExportExcelJobDto. Its prefix,
 * code and parameter map are passed to CustomService.dynamicExecuteSql, and the resulting rows are
 * written as Excel, CSV or DAT under BidsUtils.getFilePath(). The log row holds the job id, file
 * name, app_code and status "success", on the same log type that ClearExpireJobFile later updates.
 */
package cn.nornerio.bids.schedule;

import cn.nornerio.bids.dto.ExportExcelJobDto;
import cn.nornerio.bids.entity.ExportExcelJobLog;
import cn.nornerio.bids.enumtype.ExportFileType;
import cn.nornerio.bids.service.CustomService;
import cn.nornerio.bids.service.ExportExcelJobLogService;
import cn.nornerio.bids.util.BidsUtils;
import cn.nornerio.common.util.DateUtil;
import cn.nornerio.common.util.ExceptionUtil;
import cn.nornerio.common.util.JsonUtil;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.common.SpringContext;
import cn.nornerio.metadata.util.MetadataExcelUtil;
import cn.nornerio.schedule.entity.ScheduleJob;
import cn.nornerio.schedule.scheduler.BaseScheduler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class ExportExcelJob extends BaseScheduler {
    /**
     * @param scheduleJob 任务的实体
     */
    @Override
    protected void onSchedulerRun(ScheduleJob scheduleJob) {

        String paramJson = scheduleJob.getParamJson();
        ExportExcelJobDto objectByJson = JsonUtil.getObjectByJson(paramJson, ExportExcelJobDto.class);

        CustomService bean = SpringContext.getBean(CustomService.class);
        try {
            String query_prefix = objectByJson.getQuery_prefix();
            String query_code = objectByJson.getQuery_code();
            Map paramMap = objectByJson.getParamMap();
            // A SQLException from the query is caught at the end of the method and rethrown, so
            // neither the file nor the log row is written.
            List<Map> resultMap = bean.dynamicExecuteSql(query_prefix, query_code, paramMap, false);

            // Names follow appcode_prefix_code_yyyyMMdd-HHmmssSSS, with the type suffix added
            // below. The millisecond timestamp keeps repeated runs of the same query apart. If
            // app_code is absent, MapUtils.getString gives null and the name starts with "null_".
            String fileName = MapUtils.getString(paramMap,"app_code") + "_" + query_prefix + "_" + query_code + "_" + DateUtil.toDateString(new Date(), "yyyyMMdd-HHmmssSSS");

            String fileType = MapUtils.getString(paramMap, "fileType");
            // A missing or empty fileType defaults to EXCEL. valueOf matches the constant name
            // exactly and throws IllegalArgumentException for any other text, and that exception
            // is not caught here.
            if(StringUtil.isEmpty(fileType)) fileType = "EXCEL";
            ExportFileType exportFileType = ExportFileType.valueOf(fileType);
            fileName = fileName + exportFileType.suffix;
            String pathname = BidsUtils.getFilePath() + "/" + fileName;
            switch (exportFileType){
                case EXCEL:
                    //生成一个excel流
                    File file = new File(pathname);
                    // The whole workbook is built in memory and then written in one call.
                    // try-with-resources closes both streams, and an IOException is rethrown
                    // through ExceptionUtil.
                    try(ByteArrayOutputStream outputStream = MetadataExcelUtil.exportTableDataExcel(resultMap);
                        FileOutputStream fos = new FileOutputStream(file);
                    ) {
                        fos.write(outputStream.toByteArray());
                        fos.flush();
                    }  catch (IOException e) {
                        ExceptionUtil.rethrow(e);
                    }
                    break;
                case CSV:
                    MetadataExcelUtil.exportCSV(pathname,resultMap);
                    break;
                case DAT:
                    MetadataExcelUtil.exportDAT(pathname,resultMap);
                    break;
                // Any other file type writes nothing in this switch.
                default:
                    break;
            }

            // The log row is saved only after the file step finishes without an exception.
            ExportExcelJobLogService jobLogService = SpringContext.getBean(ExportExcelJobLogService.class);
            ExportExcelJobLog exportExcelJobLog = new ExportExcelJobLog();
            exportExcelJobLog.setJobId(scheduleJob.getId());
            exportExcelJobLog.setFileName(fileName);
            exportExcelJobLog.setAppCode(MapUtils.getString(paramMap,"app_code"));
            exportExcelJobLog.setStatus("success");
            jobLogService.save(exportExcelJobLog);
        } catch (SQLException e) {
            ExceptionUtil.rethrow(e);
        }
    }
}
