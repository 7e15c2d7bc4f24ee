/*
 * Runs one export job from a parameter map. It resolves the output file under the configured
 * export directory, writes the data file through CustomService, and saves a success record to the
 * job log when the map carries a job id. Both services are looked up through SpringContext at run
 * time. The log is written only after exportDataFile returns, so a failed export leaves no record.
 */
package cn.nornerio.bids.listener;

import cn.nornerio.bids.entity.ExportExcelJobLog;
import cn.nornerio.bids.enumtype.ExportFileType;
import cn.nornerio.bids.service.CustomService;
import cn.nornerio.bids.service.ExportExcelJobLogService;
import cn.nornerio.bids.util.BidsUtils;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.common.SpringContext;
import cn.nornerio.core.task.ThreadTaskListener;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.stereotype.Component;

@Component
public class ExportExcelTaskListener implements ThreadTaskListener {

	@Override
	public void onTaskRun(Map paramMap) throws Exception {
		String prefix = MapUtils.getString(paramMap, "query_prefix");
		String code = MapUtils.getString(paramMap, "query_code");

		CustomService customService = SpringContext.getBean(CustomService.class);
		String fileName = MapUtils.getString(paramMap, "_url");
		String basePath = BidsUtils.getFilePath();
		String pathname = basePath + "/" + fileName;
		// Both paths are normalized before the comparison, so a name like ../x.xlsx, or an empty
		// name that resolves to the base directory itself, is rejected.
		Path baseDir = Paths.get(basePath + "/").toAbsolutePath().normalize();
		Path target = Paths.get(pathname).toAbsolutePath().normalize();
		if (!target.startsWith(baseDir) || target.equals(baseDir)) {
			throw new IllegalArgumentException("invalid file name: " + fileName);
		}
		String fileType = MapUtils.getString(paramMap, "fileType");
		if (StringUtil.isEmpty(fileType)) {
			fileType = "EXCEL";
		}
		// An absent type means EXCEL, and any value that is not an ExportFileType constant name
		// makes valueOf throw.
		ExportFileType exportFileType = ExportFileType.valueOf(fileType);
		customService.exportDataFile(prefix, code, paramMap, pathname, exportFileType);

		// 有任务编号时记录导出结果
		String jobId = MapUtils.getString(paramMap, "_jobId");
		if (StringUtil.isNotEmpty(jobId)) {
			ExportExcelJobLogService jobLogService = SpringContext
					.getBean(ExportExcelJobLogService.class);
			ExportExcelJobLog exportExcelJobLog = new ExportExcelJobLog();
			exportExcelJobLog.setJobId(jobId);
			exportExcelJobLog.setFileName(fileName);
			exportExcelJobLog.setAppCode(MapUtils.getString(paramMap, "app_code"));
			exportExcelJobLog.setStatus("success");
			jobLogService.save(exportExcelJobLog);
		}
	}

}
