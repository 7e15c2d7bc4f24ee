/*
 * Exposes HTTP endpoints, each accepting both GET and POST, that run configured SQL by group and
 * method code, run raw queries, test and store data source settings, and queue, schedule, list and
 * download export files. Endpoints read request parameters through the base controller's
 * getParamMap or getParamObj, then answer with render or a direct file download. The two SQL
 * endpoints share a per-request CallLog from CallLogContext. They fill in its timing and error
 * fields, hand it to CallLogSchedueleTask, and remove the context entry in a finally block, so
 * this happens whether the call succeeds or fails. Export file names join the query prefix, the
 * query code and a millisecond timestamp, then add the suffix of the chosen ExportFileType.
 */
package cn.nornerio.bids.controller;

import cn.nornerio.bids.cache.CallLogContext;
import cn.nornerio.bids.cache.DataSourceCache;
import cn.nornerio.bids.dto.ExportExcelJobDto;
import cn.nornerio.bids.entity.CallLog;
import cn.nornerio.bids.entity.Ds;
import cn.nornerio.bids.entity.ExportExcelJobLog;
import cn.nornerio.bids.entity.PackagePlan;
import cn.nornerio.bids.enumtype.ExportFileType;
import cn.nornerio.bids.listener.ExportExcelTaskListener;
import cn.nornerio.bids.schedule.CallLogSchedueleTask;
import cn.nornerio.bids.service.CallLogService;
import cn.nornerio.bids.service.CustomService;
import cn.nornerio.bids.service.DsService;
import cn.nornerio.bids.service.PackagePlanService;
import cn.nornerio.bids.util.BidsTaskUtils;
import cn.nornerio.bids.util.BidsUtils;
import cn.nornerio.bids.util.NowExecuteJobPool;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.AESUtil;
import cn.nornerio.common.util.DateUtil;
import cn.nornerio.common.util.ExceptionUtil;
import cn.nornerio.common.util.JsonUtil;
import cn.nornerio.common.util.LogUtil;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.common.SpringContext;
import cn.nornerio.core.controller.BaseController;
import cn.nornerio.core.web.ResponseData;
import cn.nornerio.core.web.WebUtils;
import cn.nornerio.schedule.entity.ScheduleJob;
import cn.nornerio.schedule.service.ScheduleJobService;

import com.alibaba.druid.pool.DruidDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.commons.collections4.MapUtils;
import org.jboss.logging.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CustomController extends BaseController {
    @Autowired
    private CustomService customService;

    @Autowired
    private CallLogService callLogService;

    @Autowired
    private ScheduleJobService scheduleJobService;

    private static final Logger log = Logger.getLogger(CustomController.class);
    /**
     * 动态执行sql
     * <p>
     * 格式要求： /自定义应用编码/自定义sql的编码
     *
     * @see CustomService#dynamicExecuteSql(String, String, Map)
     */
    @RequestMapping(value = "/bids/{group}/{method}", method = {RequestMethod.POST, RequestMethod.GET})
    public void dynamicExecuteSql(@PathVariable("group") String group,
                                  @PathVariable("method") String method) {
        Map<String, Object> paramMap = getParamMap();
        // Stays null when the service call fails.
        List<Map> result = null;
        // The log for this request is read from CallLogContext before the service call; the
        // finally block removes that entry afterwards.
        CallLog callLog = CallLogContext.get();
        // The start time is taken before the try block, so the finally block can always compute
        // the elapsed milliseconds.
        Date methodStartTime = new Date(), methodEndTime;
        try {
            callLog.setMethodStartTime(methodStartTime);
            result = customService.dynamicExecuteSql(group, method, paramMap);
        } catch (Exception e) {
            String stackTrace = LogUtil.getStackTrace(e);
            // Stack traces are capped at 2000 characters plus "..." before storage; for example, a
            // 5000-character trace keeps only its first 2000.
            if (stackTrace.length() > 2000) {
                stackTrace = stackTrace.substring(0, 2000) + "...";
            }
            callLog.setErr_info(stackTrace);
            // "0" marks the call as failed in the log.
            callLog.setCall_result("0");
            ExceptionUtil.rethrow(e);
        } finally {
            methodEndTime = new Date();
            callLog.setMethodEndTime(methodEndTime);
            // Duration in milliseconds, narrowed to int; for example, a start at 10:00:00.000 and
            // an end at 10:00:01.250 give 1250.
            callLog.setMethodTime((int)(methodEndTime.getTime() - methodStartTime.getTime()));
            // Because this runs in finally, failed calls are queued for writing as well as
            // successful ones.
            CallLogSchedueleTask.addWebLog(callLog);
            // Removing the entry after logging stops this log from being returned again by
            // CallLogContext.get().
            CallLogContext.remove();
        }
        super.render(new ResponseData(result));
    }

    /**
     * 执行原生sql
     * <p>
     * <font color='red'>必须只能执行查询</font>
     *
     * @throws SQLException
     * @see CustomService#executeRawQuery(Map)
     */
    @RequestMapping(value = "/bids/executeRawQuery", method = {RequestMethod.POST, RequestMethod.GET})
    public void executeRawQuery() throws SQLException {
        Map<String, Object> paramMap = getParamMap();
        List<Map> result = null;
        CallLog callLog = CallLogContext.get();
        try {
            result = customService.executeRawQuery(paramMap);
        } catch (SQLException e) {
            callLog.setErr_info(e.getMessage());
            callLog.setCall_result("0");
            throw new BaseRunTimeException(e.getMessage(), e);
        } finally {
            // Execution time is derived only when both the begin date and the end date are set on
            // the log; otherwise the field is left untouched.
            if (callLog.getEnd_date() != null && callLog.getBegin_date() != null) {
                long executeTime = callLog.getEnd_date().getTime() - callLog.getBegin_date().getTime();
                callLog.setExecuteTime((int)executeTime);
            }
            // Logs without recorded SQL text are dropped rather than queued.
            if (StringUtil.isNotEmpty(callLog.getLog_sql())) {
                CallLogSchedueleTask.addWebLog(callLog);
            }
            CallLogContext.remove();
        }

        super.render(new ResponseData(result));
    }

    @RequestMapping(value = "/bids/testDataSource", method = {RequestMethod.POST, RequestMethod.GET})
    public void testDataSource() {
        Ds ds = getParamObj(Ds.class);

        // A temporary Druid pool is built from the submitted settings only to check that a
        // connection can be opened; it is not kept.
        DruidDataSource dataSource = new DruidDataSource();
        dataSource.setUrl(ds.getUrl());
        dataSource.setUsername(ds.getUsername());
        // 解密
        String passwd = ds.getPasswd();
        if (BidsUtils.isEncrypt(passwd)) {
            passwd = passwd.replace("base64://", "");
            passwd = AESUtil.decrypt(passwd, DataSourceCache.AES_PASSWORD);
        }

        dataSource.setPassword(passwd);
        // Fail-fast makes connection errors surface as exceptions from this call instead of being
        // retried.
        dataSource.setFailFast(true);
        try{
            dataSource.init();
            // Opening one connection and closing it at once is the actual test.
            dataSource.getConnection().close();
        } catch(SQLException e) {
            // The SQL cause is replaced by a message key, so the client receives only the generic
            // link error.
            throw new BaseRunTimeException("bids.link.db.error");
        } finally {
            // The pool is closed in finally, so a failed test does not leave it open.
            dataSource.close();
        }

        super.render(new ResponseData());
    }


    // --------------------------------详单系统接口--------------------------------------------
    @RequestMapping(value = "/bids/saveOrUpdateDs", method = {RequestMethod.POST, RequestMethod.GET})
    public void saveOrUpdateDs() {
        Ds ds = getParamObj(Ds.class);
        String passwd = ds.getPasswd();

        if (!BidsUtils.isEncrypt(passwd)) {
            passwd = "base64://" + AESUtil.encrypt(passwd, DataSourceCache.AES_PASSWORD);
            ds.setPasswd(passwd);
        }

        DsService dsService = SpringContext.getBean(DsService.class);
        // An empty id means a new record; otherwise the existing row is updated.
        if (StringUtil.isEmpty(ds.getId())) {
            dsService.saveEntity(ds);
        }else {
            dsService.updateEntity(ds);
        }

        // The response echoes the entity with its password in encrypted form.
        render(new ResponseData(ds));
    }

    // ****************************************导出Excel接口*****************************************************
    @RequestMapping(value = "/bids/getAppToken", method = {RequestMethod.POST, RequestMethod.GET})
    public void getAppToken() {
        // Returns a random UUID as 32 hex characters with the dashes removed; nothing in this
        // method stores it.
        String uuid = UUID.randomUUID().toString().replaceAll("-","");
        render(new ResponseData(uuid));
    }

    @RequestMapping(value = "/bids/generateExcelTask", method = {RequestMethod.POST, RequestMethod.GET})
    public void exportExcelTask() {
        Map<String, Object> paramMap = getParamMap();
        String prefix = MapUtils.getString(paramMap,"query_prefix");
        String code = MapUtils.getString(paramMap,"query_code");

        // For example, prefix A and code B give a name like A_B_yyyyMMdd-HHmmssSSS before the
        // suffix is added.
        String fileName = prefix+"_"+code+"_"+ DateUtil.toDateString(new Date(),"yyyyMMdd-HHmmssSSS");
        // 是否指定了导出文件类型 没有默认EXCEl
        String fileType = MapUtils.getString(paramMap, "fileType");
        if(StringUtil.isEmpty(fileType)) {
            fileType = "EXCEL";
        }

        // valueOf throws IllegalArgumentException for any fileType that is not an ExportFileType
        // constant name, and the match is case-sensitive.
        ExportFileType exportFileType = ExportFileType.valueOf(fileType);
        fileName = fileName + exportFileType.suffix;

        // The export runs through ExportExcelTaskListener via BidsTaskUtils, and the returned task
        // id is sent to the client.
        String taskId = BidsTaskUtils.runTask(ExportExcelTaskListener.class, "bids#exportExcel", "导出Excel",fileName, paramMap);
        render(new ResponseData(taskId));
    }

    @RequestMapping(value = "/bids/downloadExcel", method = {RequestMethod.POST, RequestMethod.GET})
    public void downloadExcel() {
        String fileName = MapUtils.getString(getParamMap(),"fileName");
        String path = BidsUtils.getFilePath();
        String pathname = path+"/"+fileName;
        File file = new File(pathname);
        // The file must exist, and its normalized path must stay under the export directory, so a
        // fileName containing ".." that climbs out of it is refused.
        if(!file.exists() || !file.toPath().normalize().startsWith(new File(path).toPath().normalize())) {
            ExceptionUtil.throwBaseRunTimeException("sys.fileupload.noexists.error", new String[] {pathname});
        }
        WebUtils.renderDownload(file, fileName);
    }

    @RequestMapping(value = "/bids/getNewestExcel/{group}/{method}", method = {RequestMethod.POST, RequestMethod.GET})
    public void getNewestExcel(@PathVariable("group") String group,@PathVariable("method") String method) {
        Map<String, Object> paramMap = getParamMap();
        String path = BidsUtils.getFilePath();
        // The service chooses the file name from the group, the method and the parameters. A
        // missing file raises the no-exists error with the full path.
        String fileName = this.customService.getNewestExcel(group,method,paramMap);
        String pathname = path+"/"+fileName;
        File file = new File(pathname);
        if(!file.exists()) {
            ExceptionUtil.throwBaseRunTimeException("sys.fileupload.noexists.error", new String[] {pathname});
        }
        WebUtils.renderDownload(file, fileName);
    }

    // --------------------------------定时任务执行Excel------------------------------------
    @RequestMapping(value = "/bids/saveOrUpdateExportExcelJob", method = {RequestMethod.POST, RequestMethod.GET})
    public void saveOrUpdateExportExcelJob() {
        ExportExcelJobDto excelJobDto = getParamObj(ExportExcelJobDto.class);
        Map paramMap = excelJobDto.getParamMap();
        String app_code = MapUtils.getString(paramMap,"app_code");
        String cronExpr = excelJobDto.getCronExpr();
        // No jobId means a new scheduled job is created; otherwise the stored job's parameters are
        // merged with the request.
        if (StringUtil.isEmpty(excelJobDto.getJobId())) {
            ScheduleJob scheduleJob = new ScheduleJob();
            scheduleJob.setAppName("bids");
            // The bean class is stored as a string, so it must match the fully qualified name of
            // the job class.
            scheduleJob.setBeanClass("cn.nornerio.bids.schedule.ExportExcelJob");
            scheduleJob.setJobStatus("start");
            scheduleJob.setCronExpression(cronExpr);
            // The unique key is app_code_prefix_code plus a millisecond timestamp, so repeated
            // saves of the same query get distinct keys unless they fall in the same millisecond.
            scheduleJob.setOnlyKey(app_code+"_"+excelJobDto.getQuery_prefix()+"_"+excelJobDto.getQuery_code()+"_"+ DateUtil.toDateString(new Date(),"yyyyMMdd-HHmmssSSS"));
            // The whole DTO is stored as JSON; nowExecuteExportExcelJob and queryExcelJobDtoById
            // read it back from there.
            scheduleJob.setParamJson(JsonUtil.toJson(excelJobDto));
            scheduleJob.setDescription(excelJobDto.getDescription());
            scheduleJob.setJobName(excelJobDto.getJobName());
            scheduleJobService.saveJob(scheduleJob);
        }else {
            ScheduleJob scheduleJob = scheduleJobService.findOne(excelJobDto.getJobId());
            String paramJson = scheduleJob.getParamJson();
            // On update, only the cron expression and the parameter map are replaced. The prefix,
            // code, job name and description keep their stored values.
            ExportExcelJobDto objectByJson = JsonUtil.getObjectByJson(paramJson, ExportExcelJobDto.class);
            objectByJson.setCronExpr(cronExpr);
            objectByJson.setParamMap(paramMap);
            scheduleJob.setParamJson(JsonUtil.toJson(objectByJson));
            scheduleJob.setCronExpression(cronExpr);
            scheduleJobService.updateJob(scheduleJob);
        }
        render(new ResponseData());
    }

    @RequestMapping(value = "/bids/nowExecuteExportExcelJob", method = {RequestMethod.POST, RequestMethod.GET})
    public void nowExecuteExportExcelJob() {
        Map<String, Object> paramMap = getParamMap();
        String id = MapUtils.getString(paramMap,"id");
        ScheduleJob scheduleJob = scheduleJobService.findOne(id);
        ExportExcelJobDto objectByJson = JsonUtil.getObjectByJson(scheduleJob.getParamJson(), ExportExcelJobDto.class);
        Map map = objectByJson.getParamMap();
        // The stored map gains query_prefix and query_code, so it carries the same keys that a
        // generateExcelTask request supplies.
        map.put("query_prefix",objectByJson.getQuery_prefix());
        map.put("query_code",objectByJson.getQuery_code());

        String fileType = MapUtils.getString(map, "fileType");
        if(StringUtil.isEmpty(fileType)) {
            fileType = "EXCEL";
        }

        ExportFileType exportFileType = ExportFileType.valueOf(fileType);
        // Unlike generateExcelTask, this name also starts with app_code from the stored
        // parameters: app_prefix_code_yyyyMMdd-HHmmssSSS plus the suffix.
        String fileName = MapUtils.getString(map,"app_code")+"_"
                +objectByJson.getQuery_prefix()+"_"+objectByJson.getQuery_code()+"_"
                +DateUtil.toDateString(new Date(),"yyyyMMdd-HHmmssSSS") + exportFileType.getSuffix();
        // Runs the stored job's export immediately through NowExecuteJobPool, outside its cron
        // schedule.
        NowExecuteJobPool.runTask(ExportExcelTaskListener.class, fileName, scheduleJob, map);
        render(new ResponseData());
    }

    @RequestMapping(value = "/bids/downloadExcelPackage/{planId}", method = {RequestMethod.POST, RequestMethod.GET})
    public void downloadExcelPackage(@PathVariable("planId") String planId) throws IOException, ZipException {
        Map<String, Object> paramMap = getParamMap();
        Collection<File> files = customService.downloadExcelPackage(planId, paramMap);
        PackagePlanService packagePlanService = SpringContext.getBean(PackagePlanService.class);
        PackagePlan plan = packagePlanService.findOne(planId);
        // The archive name is app_code_planName_yyyyMMdd.zip.
        String zipName = MapUtils.getString(paramMap, "app_code")+"_"+plan.getPlanName()+"_"+ DateUtil.toDateString(new Date(),"yyyyMMdd")+".zip";

        // 下载压缩包
        HttpServletResponse httpServletResponse = WebUtils.getResponse();
        // 设置响应头
        httpServletResponse.setContentType("application/octet-stream");
        httpServletResponse.setHeader("Content-Disposition","attachment; filename="+zipName);
        OutputStream sos = httpServletResponse.getOutputStream();

        Iterator<File> iterator = files.iterator();
        InputStream input = null;
        // zip4j writes entries directly into the response stream, so the archive is not first
        // built on disk.
        ZipOutputStream zipOut = new ZipOutputStream(sos);
        ZipParameters parameters = new ZipParameters();
        // 压缩方式为默认、压缩密度为一般
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        // A non-empty plan password turns on standard zip encryption for every entry; without one,
        // entries are written unencrypted.
        if (StringUtil.isNotEmpty(plan.getZipPassword())) {
            parameters.setEncryptFiles(true);
            // 加密方式
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            // 设置密码
            parameters.setPassword(plan.getZipPassword().toCharArray());
        }

        while(iterator.hasNext()) {
            File next = iterator.next();
            input = new FileInputStream(next);

            // 设置file output
            zipOut.putNextEntry(next, parameters);

            int len = 0;
            byte[] buffer = new byte[1024];
            // Copies the file in 1 KB chunks until read returns -1 at end of file.
            while((-1) != (len = input.read(buffer))) {
                // 压缩文件
                zipOut.write(buffer, 0, len);
            }

            zipOut.closeEntry();

            // 关流
            input.close();
        }
        // finish writes the zip's central directory; it must run before the streams are closed, or
        // the archive cannot be read.
        zipOut.finish();
        zipOut.close();
        sos.flush();
        sos.close();
    }

    @RequestMapping(value = "/bids/queryExcelJobDtoById", method = {RequestMethod.POST, RequestMethod.GET})
    public void queryExcelJobDtoById() {
        Map<String, Object> paramMap = getParamMap();
        // The key here is jobId, whereas nowExecuteExportExcelJob reads the job id from id.
        String id = MapUtils.getString(paramMap, "jobId");

        ScheduleJobService bean = SpringContext.getBean(ScheduleJobService.class);
        ScheduleJob job = bean.findOne(id);

        String paramJson = job.getParamJson();
        // Returns the DTO as saved in the job's JSON, not the ScheduleJob row.
        ExportExcelJobDto objectByJson = JsonUtil.getObjectByJson(paramJson, ExportExcelJobDto.class);

        render(new ResponseData(objectByJson));
    }

    @RequestMapping(value = "/bids/getJobNewestExcel/{jobId}", method = {RequestMethod.POST, RequestMethod.GET})
    public void getJobNewestExcel(@PathVariable("jobId") String jobId) {
        // The newest export log for the job supplies the file name, and that file must still exist
        // in the export directory.
        ExportExcelJobLog excelJobLog = customService.getJobNewestExcel(jobId);
        String fileName = excelJobLog.getFileName();
        String filePath = BidsUtils.getFilePath();
        File file = new File(filePath+"/"+fileName);
        if(!file.exists()) {
            throw new BaseRunTimeException("bids.file.is.no.exists");
        }
        WebUtils.renderDownload(file, fileName);
    }

    @RequestMapping(value = "/bids/removeCacheByAppCode", method = {RequestMethod.POST, RequestMethod.GET})
    public void removeCacheByAppCode() {
        Map<String, Object> paramMap = getParamMap();
        String appCode = MapUtils.getString(paramMap, "appCode");
        // Responds with the key set that the service returns for this app code.
        Set keySet = customService.removeCacheByAppCode(appCode);
        render(new ResponseData(keySet));
    }
}
