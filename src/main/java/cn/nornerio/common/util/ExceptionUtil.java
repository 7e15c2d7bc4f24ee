/*
 * Throws exceptions for callers: rethrow passes any Throwable on unchanged, checked or not, and
 * the other helpers build and throw a BaseRunTimeException.
 */
package cn.nornerio.common.util;

import cn.nornerio.common.exception.BaseRunTimeException;

/**
 * 异常工具
 */
public class ExceptionUtil {

    /**
     * 原样抛出异常（受检异常也不包装）
     */
    public static void rethrow(Throwable e) {
        ExceptionUtil.<RuntimeException>sneakyThrow(e);
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void sneakyThrow(Throwable e) throws E {
        // The cast to the type parameter is unchecked and erased, so the original exception is
        // thrown as it is, and callers do not have to declare it.
        throw (E) e;
    }

    public static void throwBaseRunTimeException(String code) {
        throw new BaseRunTimeException(code);
    }

    public static void throwBaseRunTimeException(String code, String[] args) {
        throw new BaseRunTimeException(code, args);
    }
}
