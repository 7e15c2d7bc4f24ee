package cn.nornerio.metadata.constant;

/**汇总方式
 * <p>
 */
public class CollectType {
    /*总和*/
    public static final String SUM = "SUM";
    /*总数*/
    public static final String COUNT = "COUNT";
}
