/*
 * Shared string constants for route-path joining, paths and the default charset.
 */
package cn.nornerio.metadata.constant;

/**常量
 * <p>
 */
public class Const {
    public static final String AUTO_ROUTH_SEPARATOR = "_";
    public static final String PATH_SEPARATOR = "/";
    public static final String DEFAULT_CHARSET = "UTF-8";
}
