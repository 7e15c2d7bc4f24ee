/*
 * Checks the bids export features through their endpoints and services: export tasks in three file
 * formats, downloads, scheduled export jobs, zip packages of job files and the stored clean-up
 * job. seed runs before each test and inserts a data source, an app and two queries under a
 * per-test suffix. It also fills the shared table t4_data with rows 1 to 10500, where INSERT
 * IGNORE skips rows already present. cleanUp deletes every file named in the app's task and job
 * logs, then the rows. runTask starts an export and polls its log through await until the status
 * leaves RUNNING, and jobFile and download prepare and fetch package contents.
 */
package cn.nornerio.bids;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.nornerio.WebTestBase;
import cn.nornerio.bids.util.BidsUtils;
import cn.nornerio.schedule.entity.ScheduleJob;
import cn.nornerio.schedule.scheduler.SchedulerInvoker;
import cn.nornerio.schedule.service.ScheduleJobService;

import com.jayway.jsonpath.JsonPath;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Export tasks, downloads, scheduled export jobs, zip packages and the clean-up job, on table t4_data
 * (10,500 rows, so that exportDataFile pages) through a bids_ds pointing at this database.
 */
class ExportTest extends WebTestBase {

    @Autowired
    private ScheduleJobService scheduleJobService;

    /**
     * Ten hex characters, new for each test instance; every id, app code, token and query group
     * carries it.
     */
    private final String r = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private final String app = "t4a" + r, token = "t4t" + r, group = "t4g" + r;
    private String auth;

    @BeforeEach
    void seed() {
        jdbc.execute("CREATE TABLE IF NOT EXISTS t4_data (id INT PRIMARY KEY, name VARCHAR(40), amount DECIMAL(10,2))");
        // seq_1_to_10500 yields 1 to 10500. Row n gets name n with the prefix n, and amount n / 4,
        // so row 3 holds 3, n3, 0.75.
        jdbc.execute("INSERT IGNORE INTO t4_data SELECT seq, CONCAT('n', seq), seq / 4 FROM seq_1_to_10500");
        jdbc.update("INSERT INTO bids_ds (id, version, createTime, ds_code, username, passwd, url) VALUES (?,1,NOW(3),?,"
                + "'nornerio','nornerio','jdbc:mysql://127.0.0.1:3306/nornerio')", "t4d" + r, "t4d" + r);
        jdbc.update("INSERT INTO bids_app (id, version, createTime, app_code, token) VALUES (?,1,NOW(3),?,?)", app, app, token);
        query("rows", "select id, name, amount from t4_data where id <= :maxId order by id", "maxId");
        // bad selects from a table that does not exist, which drives the failing export.
        query("bad", "select id from t4_missing_table order by id", null);
        // The app code and token as query-string parameters for the GET endpoints.
        auth = "app_code=" + app + "&token=" + token;
    }

    private void query(String code, String sql, String param) {
        // The query id also serves as the relation id and the parameter id, so one t4q%r pattern
        // per table removes all three.
        String id = "t4q" + code + r;
        jdbc.update("INSERT INTO bids_query (id, version, createTime, ds_id, query_prefix, query_code, sql_text) VALUES (?,1,NOW(3),?,?,?,?)",
                id, "t4d" + r, group, code, sql);
        jdbc.update("INSERT INTO bids_app_query_relation (id, version, createTime, app_id, query_id) VALUES (?,1,NOW(3),?,?)", id, app, id);
        if (param != null) {
            jdbc.update("INSERT INTO bids_query_param (id, version, createTime, query_id, param_name, seq) VALUES (?,1,NOW(3),?,?,1)", id, id, param);
        }
    }

    @AfterEach
    void cleanUp() {
        // Files are deleted before the rows, because only the log rows hold their names.
        for (String file : jdbc.queryForList("SELECT url FROM bids_task_log WHERE app_code = ? UNION ALL SELECT fileName FROM "
                + "bids_export_excel_job_log WHERE appCode = ?", String.class, app, app)) {
            file(file).delete();
        }
        // Job logs are found through their jobs' onlyKey, so they must go before the jobs.
        jdbc.update("DELETE FROM schedule_job_log WHERE onlyKey IN (SELECT onlyKey FROM schedule_job WHERE onlyKey LIKE ?)", app + "%");
        jdbc.update("DELETE FROM schedule_job WHERE onlyKey LIKE ?", app + "%");
        jdbc.update("DELETE FROM bids_task_log WHERE app_code = ?", app);
        jdbc.update("DELETE FROM bids_export_excel_job_log WHERE appCode = ?", app);
        jdbc.update("DELETE FROM bids_export_package WHERE planId LIKE ?", "t4p%" + r);
        jdbc.update("DELETE FROM bids_package_plan WHERE appCode = ?", app);
        for (String table : new String[] {"bids_query_param", "bids_app_query_relation", "bids_query"}) {
            jdbc.update("DELETE FROM " + table + " WHERE id LIKE ?", "t4q%" + r);
        }
        jdbc.update("DELETE FROM bids_app WHERE id = ?", app);
        jdbc.update("DELETE FROM bids_ds WHERE id = ?", "t4d" + r);
    }

    private static File file(String name) {
        return new File(BidsUtils.getFilePath(), name);
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Polls every 100 ms for up to 30 seconds. null means not ready yet, and the first
        // non-null value is returned.
        for (int i = 0; i < 300; i++) {
            T t = value.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** starts an export task and waits until it is no longer RUNNING; returns its bids_task_log row */
    private Map<String, Object> runTask(String code, String params) throws Exception {
        String body = mvc.perform(get("/bids/generateExcelTask?query_prefix=" + group + "&query_code=" + code + "&" + auth + params))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // The response's obj is the new task id.
        String taskId = JsonPath.read(body, "$.obj");
        return await(() -> {
            // queryForMap throws when no row exists, so the task row must already be there by the
            // time its id is returned.
            Map<String, Object> row = jdbc.queryForMap("SELECT * FROM bids_task_log WHERE id = ?", taskId);
            return "RUNNING".equals(row.get("status")) ? null : row;
        });
    }

    @Test
    void exportTaskWritesEachFormatInBothBranchesOrFails() throws Exception {
        File poiFiles = new File(System.getProperty("java.io.tmpdir"), "poifiles");
        String[] poiFilesBefore = Objects.requireNonNullElse(poiFiles.list(), new String[0]);
        // Both 3 rows and 10500 rows are exported, so both the single-query branch and the paged
        // branch run.
        for (int maxId : new int[] {3, 10500}) {
            // The expected last line: for 3 it is 3,n3,0.75. Locale.ROOT keeps the decimal point a
            // dot.
            String last = maxId + ",n" + maxId + "," + String.format(Locale.ROOT, "%.2f", maxId / 4.0);
            Map<String, Object> task = runTask("rows", "&maxId=" + maxId);
            assertThat(task.get("status")).isEqualTo("SUCCESS");
            assertThat(task.get("end_time")).isNotNull();
            assertThat((String) task.get("url")).startsWith(group + "_rows_").endsWith(".xlsx");
            try (Workbook wb = WorkbookFactory.create(file((String) task.get("url")))) {
                Sheet sheet = wb.getSheetAt(0);
                // Row 0 is the header, so the last row index equals maxId.
                assertThat(sheet.getLastRowNum()).isEqualTo(maxId);
                assertThat(sheet.getRow(0).getCell(2).getStringCellValue()).isEqualTo("amount");
                // Cell 0 is read as a string value; cells 1 and 2 are compared through their
                // toString form.
                assertThat(sheet.getRow(maxId).getCell(0).getStringCellValue() + "," + sheet.getRow(maxId).getCell(1)
                        + "," + sheet.getRow(maxId).getCell(2)).isEqualTo(last);
                for (int i = 1; i <= maxId; i++) { // every row once, in order, across the pages
                    assertThat(sheet.getRow(i).getCell(0).getStringCellValue()).isEqualTo(String.valueOf(i));
                }
            }
            // POI's temp directory must gain no files, so the streaming workbook must remove its
            // temporary files once the export ends.
            assertThat(Objects.requireNonNullElse(poiFiles.list(), new String[0])).as("streaming workbook's temp files")
                    .isSubsetOf(poiFilesBefore);

            task = runTask("rows", "&fileType=CSV&maxId=" + maxId);
            List<String> lines = Files.readAllLines(file((String) task.get("url")).toPath());
            // The file holds a header plus maxId lines, and the first data line is row 1 with
            // amount 0.25.
            assertThat(lines).hasSize(maxId + 1).startsWith("id,name,amount", "1,n1,0.25").endsWith(last);
            for (int i = 1; i <= maxId; i++) {
                assertThat(lines.get(i)).startsWith(i + ",n" + i + ",");
            }

            task = runTask("rows", "&fileType=DAT&maxId=" + maxId);
            assertThat((String) task.get("url")).endsWith(".dat");
            lines = Files.readAllLines(file((String) task.get("url")).toPath());
            // Each DAT line is a JSON array of strings. Replacing the commas of last turns
            // 3,n3,0.75 into ["3","n3","0.75"].
            assertThat(lines).hasSize(maxId + 1).startsWith("[\"id\",\"name\",\"amount\"]", "[\"1\",\"n1\",\"0.25\"]")
                    .endsWith("[\"" + last.replace(",", "\",\"") + "\"]");
        }

        // The failing export records FAIL with the database error naming the table, and it leaves
        // no file at the name it recorded.
        Map<String, Object> failed = runTask("bad", "");
        assertThat(failed.get("status")).isEqualTo("FAIL");
        assertThat((String) failed.get("error_msg")).contains("t4_missing_table");
        assertThat(file((String) failed.get("url"))).doesNotExist();

        // a dotted column in a function of the last ORDER BY: exported in one query, not paged
        query("fn", "select t.id from t4_data t where t.id <= :maxId order by ifnull(t.id, 0) desc", "maxId");
        Map<String, Object> fn = runTask("fn", "&fileType=CSV&maxId=10500");
        assertThat(fn.get("status")).isEqualTo("SUCCESS");
        // All 10500 ids come out descending: the header, then 10500 first.
        assertThat(Files.readAllLines(file((String) fn.get("url")).toPath())).hasSize(10501).startsWith("id", "10500");
    }

    @Test
    void downloadsAFileOrAnswersThatItIsMissing() throws Exception {
        String name = (String) runTask("rows", "&fileType=CSV&maxId=2").get("url");
        byte[] body = mvc.perform(get("/bids/downloadExcel?fileName=" + name)).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsByteArray();
        // The body is the file itself: a header and rows 1 and 2, each line ending in a newline.
        assertThat(new String(body, StandardCharsets.UTF_8)).isEqualTo("id,name,amount\n1,n1,0.25\n2,n2,0.50\n");

        // A missing file gives a server error whose message carries the full path under the export
        // directory.
        mvc.perform(get("/bids/downloadExcel?fileName=t4_none" + r + ".csv")).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.msg").value("文件不存在：" + file("t4_none" + r + ".csv").getPath()));
    }

    @Test
    void sendsTheNewestSuccessfulExportOfTheQuery() throws Exception {
        // Before any task exists, the endpoint answers with an error.
        mvc.perform(get("/bids/getNewestExcel/" + group + "/rows?" + auth)).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.msg").value("没有执行成功的任务"));

        // Each entry holds a name, a status and how many hours before now end_time lies. The
        // failed task ends last, but only successful tasks count, so the file named new is sent.
        String[][] tasks = {{"old", "SUCCESS", "2"}, {"new", "SUCCESS", "1"}, {"failed", "FAIL", "0"}};
        for (String[] t : tasks) {
            String name = "t4_" + t[0] + r + ".csv";
            Files.writeString(file(name).toPath(), t[0]);
            jdbc.update("INSERT INTO bids_task_log (id, version, createTime, app_code, token, query_id, status, end_time, url) "
                    + "VALUES (?,1,NOW(3),?,?,?,?,NOW(3) - INTERVAL ? HOUR,?)", "t4k" + t[0] + r, app, token, "t4qrows" + r, t[1], t[2], name);
        }
        byte[] body = mvc.perform(get("/bids/getNewestExcel/" + group + "/rows?" + auth)).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsByteArray();
        assertThat(new String(body, StandardCharsets.UTF_8)).isEqualTo("new");
    }

    @Test
    void scheduledExportJobRunsOnItsCronAndAtOnce() throws Exception {
        // fires once, 3 seconds from now
        String cron = LocalDateTime.now().plusSeconds(3).format(DateTimeFormatter.ofPattern("s m H d M")) + " ?";
        // The cron fields are the second, minute, hour, day and month of that moment, with ? for
        // the weekday. paramMap carries the app credentials and the query arguments the job passes
        // on, here maxId 2 and CSV.
        mvc.perform(postJson("/bids/saveOrUpdateExportExcelJob", Map.of("jobName", "t4 job", "description", "t4", "cronExpr", cron,
                "query_prefix", group, "query_code", "rows", "paramMap", Map.of("app_code", app, "token", token, "maxId", 2,
                        "fileType", "CSV")))).andExpect(status().isOk());
        // The onlyKey starts with the app code, the group and the query code, which also lets
        // cleanUp match it by the app prefix.
        Map<String, Object> job = jdbc.queryForMap("SELECT * FROM schedule_job WHERE onlyKey LIKE ?", app + "_" + group + "_rows_%");
        String jobId = (String) job.get("id");
        assertThat(job).containsEntry("beanClass", "cn.nornerio.bids.schedule.ExportExcelJob").containsEntry("jobStatus", "start")
                .containsEntry("cronExpression", cron);
        // Before its first run, the job has no file to send.
        mvc.perform(get("/bids/getJobNewestExcel/" + jobId)).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.msg").value("任务还未执行"));

        // Waits for the cron run's success log. Its file has a header and 2 rows, so 3 lines.
        String cronFile = await(() -> jdbc.query("SELECT fileName FROM bids_export_excel_job_log WHERE jobId = ? AND status = 'success'",
                (rs, i) -> rs.getString(1), jobId).stream().findFirst().orElse(null));
        assertThat(cronFile).startsWith(app + "_" + group + "_rows_").endsWith(".csv");
        assertThat(Files.readAllLines(file(cronFile).toPath())).hasSize(3);
        // Also waits for the scheduler's own log of that run, so the later count of two successes
        // starts from one.
        await(() -> jdbc.queryForObject("SELECT MAX(status) FROM schedule_job_log WHERE onlyKey = ?", String.class, job.get("onlyKey")));

        // The update names the jobId and sets a new cron, maxId 1 and DAT, but leaves jobName out.
        mvc.perform(postJson("/bids/saveOrUpdateExportExcelJob", Map.of("jobId", jobId, "cronExpr", "0 0 3 1 1 ?",
                "query_prefix", group, "query_code", "rows", "paramMap", Map.of("app_code", app, "token", token, "maxId", 1,
                        "fileType", "DAT")))).andExpect(status().isOk());
        // The job keeps its stored name while its cron and parameters change, and its version
        // rises to 2.
        mvc.perform(get("/bids/queryExcelJobDtoById?jobId=" + jobId)).andExpect(status().isOk())
                .andExpect(jsonPath("$.obj.jobName").value("t4 job")).andExpect(jsonPath("$.obj.cronExpr").value("0 0 3 1 1 ?"))
                .andExpect(jsonPath("$.obj.paramMap.fileType").value("DAT")).andExpect(jsonPath("$.obj.paramMap.maxId").value(1));
        assertThat(jdbc.queryForMap("SELECT cronExpression, version FROM schedule_job WHERE id = ?", jobId))
                .containsEntry("cronExpression", "0 0 3 1 1 ?").containsEntry("version", 2);

        Thread.sleep(1100); // the logs' times are kept to the second: let this run be the newer one
        // Runs the job at once; two success logs in schedule_job_log show that this second run has
        // finished.
        mvc.perform(get("/bids/nowExecuteExportExcelJob?id=" + jobId)).andExpect(status().isOk());
        await(() -> jdbc.queryForObject("SELECT COUNT(*) FROM schedule_job_log WHERE onlyKey = ? AND status = 'success'",
                Integer.class, job.get("onlyKey")) == 2 ? true : null);
        byte[] body = mvc.perform(get("/bids/getJobNewestExcel/" + jobId)).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsByteArray();
        // The newest file is the immediate run's DAT export of row 1, not the earlier CSV.
        assertThat(new String(body, StandardCharsets.UTF_8)).isEqualTo("[\"id\",\"name\",\"amount\"]\n[\"1\",\"n1\",\"0.25\"]\n");
    }

    @Test
    void aBadCronNeitherStopsTheStoredJobsNorUnschedulesTheUpdatedOne() throws Exception {
        String cron = LocalDateTime.now().plusSeconds(4).format(DateTimeFormatter.ofPattern("s m H d M")) + " ?";
        String bean = "cn.nornerio.bids.schedule.ClearExpireJobFile";
        // Job a has an empty cron and job b fires in 4 seconds; both are stored as started.
        jdbc.update("INSERT INTO schedule_job (id, version, createTime, beanClass, jobStatus, cronExpression, onlyKey) VALUES "
                + "(?,1,NOW(3),?,'start','',?),(?,1,NOW(3),?,'start',?,?)", "t4ja" + r, bean, app + "_a", "t4jb" + r, bean, cron, app + "_b");
        // Scheduling the stored jobs must get past job a to job b.
        scheduleJobService.scheduleStoredJobs();
        ScheduleJob job = scheduleJobService.findOne("t4jb" + r);
        // The update with an invalid cron throws IllegalArgumentException. Job b must still run on
        // its earlier schedule, as its success log shows.
        job.setCronExpression("bad");
        assertThatThrownBy(() -> scheduleJobService.updateJob(job)).isInstanceOf(IllegalArgumentException.class);
        assertThat(await(() -> jdbc.queryForObject("SELECT MAX(status) FROM schedule_job_log WHERE onlyKey = ?", String.class,
                app + "_b"))).isEqualTo("success");
    }

    private String jobFile(String jobId, String tag, int hoursAgo) throws Exception {
        // Writes a file whose content is the tag, logs it for the job as a success created
        // hoursAgo hours back, and returns the file name.
        String name = "t4_" + tag + r + ".csv";
        Files.writeString(file(name).toPath(), tag);
        jdbc.update("INSERT INTO bids_export_excel_job_log (id, version, createTime, jobId, fileName, appCode, status) "
                + "VALUES (?,1,NOW() - INTERVAL ? HOUR,?,?,?,'success')", "t4l" + tag + r, hoursAgo, jobId, name, app);
        return name;
    }

    private ZipFile download(String planId, Path dir) throws Exception {
        // Fetches the plan's zip with the app credentials and saves it under dir, because zip4j
        // opens zips from files.
        byte[] zip = mvc.perform(get("/bids/downloadExcelPackage/" + planId + "?" + auth)).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsByteArray();
        Path path = dir.resolve(planId + ".zip");
        Files.write(path, zip);
        return new ZipFile(path.toFile());
    }

    @Test
    void packagesTheNewestFileOfEachJobOfThePlan() throws Exception {
        String locked = "t4pa" + r, open = "t4pb" + r;
        // Plan a has zip password pw4 and packages job 1; plan b has no password and packages job
        // 2. Each package row reuses its plan id as its own id.
        jdbc.update("INSERT INTO bids_package_plan (id, version, createTime, appCode, planName, zipPassword) VALUES (?,1,NOW(3),?,'a','pw4'),"
                + "(?,1,NOW(3),?,'b',NULL)", locked, app, open, app);
        jdbc.update("INSERT INTO bids_export_package (id, version, createTime, planId, jobId) VALUES (?,1,NOW(3),?,?),(?,1,NOW(3),?,?)",
                locked, locked, "t4j1" + r, open, open, "t4j2" + r);
        // Job 1 has an older and a newer file, so the package must include only the newer one.
        jobFile("t4j1" + r, "j1old", 2);
        String newest = jobFile("t4j1" + r, "j1new", 1);
        String other = jobFile("t4j2" + r, "j2", 1);
        Path dir = Files.createTempDirectory("t4zip");

        ZipFile zip = download(locked, dir);
        assertThat(zip.isEncrypted()).isTrue();
        // Extracting the encrypted zip without the password fails.
        assertThatThrownBy(() -> zip.extractAll(dir.resolve("nopw").toString())).isInstanceOf(ZipException.class);
        zip.setPassword("pw4");
        zip.extractAll(dir.resolve("a").toString());
        assertThat(dir.resolve("a").toFile().list()).containsExactly(newest);
        assertThat(Files.readString(dir.resolve("a").resolve(newest))).isEqualTo("j1new");

        ZipFile plain = download(open, dir);
        assertThat(plain.isEncrypted()).isFalse();
        plain.extractAll(dir.resolve("b").toString());
        assertThat(dir.resolve("b").toFile().list()).containsExactly(other);
    }

    @Test
    void storedClearJobDeletesSupersededAndExpiredFiles() throws Exception {
        ScheduleJob clear = scheduleJobService.findOne("bidsClearExpireJobFile");
        // The stored clean-up job runs the ClearExpireJobFile bean every day at 01:00.
        assertThat(clear.getBeanClass()).isEqualTo("cn.nornerio.bids.schedule.ClearExpireJobFile");
        assertThat(clear.getJobStatus()).isEqualTo("start");
        assertThat(clear.getCronExpression()).isEqualTo("0 0 1 * * ?");

        // Three files for one job, 3, 2 and 1 hours old: the oldest is superseded and removed, and
        // the two newest stay.
        String superseded = jobFile("t4j" + r, "c1", 3), kept1 = jobFile("t4j" + r, "c2", 2), kept2 = jobFile("t4j" + r, "c3", 1);
        // Task logs created 20 and 1 days back: only the old successful export loses its file,
        // while the failed one and the recent one keep theirs.
        String[][] tasks = {{"oldok", "SUCCESS", "20"}, {"newok", "SUCCESS", "1"}, {"oldfail", "FAIL", "20"}};
        for (String[] t : tasks) {
            Files.writeString(file("t4_" + t[0] + r).toPath(), t[0]);
            jdbc.update("INSERT INTO bids_task_log (id, version, createTime, app_code, status, url) VALUES (?,1,NOW(3) - INTERVAL ? DAY,?,?,?)",
                    "t4k" + t[0] + r, t[2], app, t[1], "t4_" + t[0] + r);
        }

        // Runs the job directly; its effects are checked right after, so its work must be done
        // when run returns.
        SchedulerInvoker.run(clear);

        assertThat(file(superseded)).doesNotExist();
        assertThat(file(kept1)).exists();
        assertThat(file(kept2)).exists();
        // The superseded file's log is marked expire, and the others stay success.
        assertThat(jdbc.queryForList("SELECT status FROM bids_export_excel_job_log WHERE jobId = ? ORDER BY createTime", String.class,
                "t4j" + r)).containsExactly("expire", "success", "success");
        assertThat(file("t4_oldok" + r)).doesNotExist();
        assertThat(file("t4_newok" + r)).exists();
        assertThat(file("t4_oldfail" + r)).exists();
        // By id the rows sort as newok, oldfail, oldok, so the expected statuses are SUCCESS, FAIL
        // and EXPIRE.
        assertThat(jdbc.queryForList("SELECT status FROM bids_task_log WHERE app_code = ? ORDER BY id", String.class, app))
                .containsExactly("SUCCESS", "FAIL", "EXPIRE");
    }
}
