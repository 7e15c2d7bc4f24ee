/*
 * Thin wrappers over Commons Lang StringUtils for emptiness checks, null-safe equality and
 * joining.
 */
package cn.nornerio.common.util;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /** null 或空串 */
    public static boolean isEmpty(String str) {
        // Only null and "" count as empty; text made only of whitespace is not empty.
        return StringUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return StringUtils.isNotEmpty(str);
    }

    /** null 安全的比较 */
    public static boolean equals(String a, String b) {
        return StringUtils.equals(a, b);
    }

    /** 以 sep 连接，null 元素为空串 */
    public static String join(Collection collection, String sep) {
        return StringUtils.join(collection, sep);
    }
}
