-- Schedule jobs that ship with the program; INSERT IGNORE keeps a stored row as it is.
-- ClearExpireJobFile: daily at 01:00, deletes superseded export-job files and successful task files older than 14 days.
INSERT IGNORE INTO `schedule_job` (`id`, `version`, `createTime`, `modiTime`, `jobName`, `appName`, `beanClass`, `jobStatus`, `cronExpression`, `onlyKey`, `description`)
VALUES ('bidsClearExpireJobFile', 1, NOW(3), NOW(3), 'ClearExpireJobFile', 'bids', 'cn.nornerio.bids.schedule.ClearExpireJobFile', 'start', '0 0 1 * * ?', 'bids_ClearExpireJobFile', '清理过期的导出文件');
