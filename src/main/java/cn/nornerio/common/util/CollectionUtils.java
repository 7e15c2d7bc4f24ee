/*
 * Collection helpers that tolerate null. The emptiness checks treat null as empty, value
 * extraction reads one key from each map as a string, and sorting reorders a list of maps in place
 * by one key's value.
 */
package cn.nornerio.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * 集合工具
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    public static String[] getValuesByKey(List<Map> maps, String key) {
        return getValuesByKey(maps, key, false);
    }

    /**
     * 取每个 Map 中 key 对应的值（转为字符串）
     *
     * @param distinct 是否去重
     */
    public static String[] getValuesByKey(List<Map> maps, String key, boolean distinct) {
        return getValueListByKey(maps, key, distinct).toArray(new String[0]);
    }

    public static List<String> getValueListByKey(List<Map> maps, String key, boolean distinct) {
        // LinkedHashSet drops duplicates but keeps the order in which values were first seen; for
        // values a, b, a the result is [a, b] with distinct and [a, b, a] without.
        Collection<String> values = distinct ? new LinkedHashSet<>() : new ArrayList<>();
        if (maps != null) {
            for (Map map : maps) {
                // MapUtils.getString turns non-string values into their string form and gives null
                // for a missing key or a null map, so the result may contain nulls.
                values.add(MapUtils.getString(map, key));
            }
        }
        return new ArrayList<>(values);
    }

    /**
     * 按 key 对应的值就地排序，空值排在最后
     */
    @SuppressWarnings("unchecked")
    public static void sortListMap(String key, boolean asc, List<Map> maps) {
        // Values are cast to Comparable, so all non-null values must be comparable with each other
        // or the sort throws ClassCastException. nullsLast wraps either direction, so nulls end up
        // last for both ascending and descending.
        Comparator<Comparable> order = asc ? Comparator.naturalOrder() : Comparator.reverseOrder();
        Comparator<Map> comparator = Comparator.comparing(map -> (Comparable) map.get(key),
                Comparator.nullsLast(order));
        maps.sort(comparator);
    }
}
