package cn.nornerio.core.task;

import java.util.Map;

/**
 * 后台线程任务
 */
public interface ThreadTaskListener {

    /**
     * @param paramMap 任务参数（调用方另加 _url、_taskId、_jobId）
     */
    void onTaskRun(Map paramMap) throws Exception;
}
