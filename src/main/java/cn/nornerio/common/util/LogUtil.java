/*
 * Logs exceptions at error level, with their stack trace, under this class's logger, and renders a
 * throwable's full stack trace as a string.
 */
package cn.nornerio.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志工具
 */
public class LogUtil {

    private static final Logger log = LoggerFactory.getLogger(LogUtil.class);

    public static void logException(Throwable e) {
        log.error(e.getMessage(), e);
    }

    public static String getStackTrace(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
