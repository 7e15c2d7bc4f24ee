/*
 * Groups a list of row maps by one key and either counts rows or sums a numeric field per group,
 * shaping the totals as chart data. getPieDatas returns one {name, value} map per group.
 * getBarDatas keeps twelve monthly BigDecimal buckets per group, indexed by the month of a date
 * field, and returns {name, type "bar", data} maps. No state is shared between calls, and output
 * order follows HashMap iteration. A collect type other than COUNT or SUM gives an empty list.
 */
package cn.nornerio.metadata.util;

import cn.nornerio.common.util.DateUtil;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.metadata.constant.CollectType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.MapUtils;

public class EChartsHandler {

    public static List<Map> getPieDatas(List<Map> baseDatas, String groupKey, String collectKey, String collectType){
        List<Map> result = new ArrayList<>();
        Map<String, Number> statistics = new HashMap<>();
        // A row with no group value lands under a null key, which HashMap accepts as its own
        // group.
        if(collectType.equals(CollectType.COUNT)){
            for (Map baseData : baseDatas) {
                String groupValue = MapUtils.getString(baseData, groupKey);
                // Counts are stored as Integers and read back with a default of 0, so three rows
                // with group "A" give A→3.
                statistics.put(groupValue, MapUtils.getInteger(statistics, groupValue, 0) + 1);
            }
        }else if(collectType.equals(CollectType.SUM)){
            for (Map baseData : baseDatas) {
                String groupValue = MapUtils.getString(baseData, groupKey);
                // A missing or unparseable collectKey value adds 0 rather than failing.
                statistics.put(groupValue, MapUtils.getDouble(statistics, groupValue, 0d) + MapUtils.getDouble(baseData, collectKey, 0d));
            }
        }

        Set<Map.Entry<String,Number>> entrySet = statistics.entrySet();
        for(Map.Entry<String,Number> entry : entrySet){
            Map item = new HashMap();
            item.put("name", entry.getKey());
            item.put("value", entry.getValue());
            result.add(item);
        }
        return result;
    }

    public static List<Map> getBarDatas(List<Map> baseDatas, String groupKey, String collectKey, String collectType,String dateKey){
        if(StringUtil.isEmpty(dateKey)){
            dateKey = "createTime";
        }
        List<Map> result = new ArrayList<>();
        Map<String, BigDecimal[]> statistics = new HashMap<>();
        if(collectType.equals(CollectType.COUNT)){
            for (Map baseData : baseDatas) {
                String groupValue = MapUtils.getString(baseData, groupKey);
                String dateStr = MapUtils.getString(baseData, dateKey);
                // Calendar.MONTH is zero-based, so a March date gives index 2, matching the
                // twelve-slot array.
                int month = getMonthIndex(dateStr);

                BigDecimal[] monthValues = statistics.get(groupValue);
                if(monthValues == null){
                    monthValues = initDataArray();
                    statistics.put(groupValue, monthValues);
                }
                monthValues[month] = monthValues[month].add(BigDecimal.valueOf(1));
                statistics.put(groupValue, monthValues);
            }
        }else if(collectType.equals(CollectType.SUM)){
            for (Map baseData : baseDatas) {
                String groupValue = MapUtils.getString(baseData, groupKey);
                String dateStr = MapUtils.getString(baseData, dateKey);
                int month = getMonthIndex(dateStr);

                BigDecimal[] monthValues = statistics.get(groupValue);
                if(monthValues == null){
                    monthValues = initDataArray();
                    statistics.put(groupValue, monthValues);
                }
                // BigDecimal.valueOf(double) uses the double's string form, so 1.1 is added as
                // exactly 1.1, not as its binary expansion.
                monthValues[month] = monthValues[month].add(BigDecimal.valueOf(MapUtils.getDouble(baseData, collectKey, 0d)));
                statistics.put(groupValue, monthValues);
            }
        }

        Set<Map.Entry<String,BigDecimal[]>> entrySet = statistics.entrySet();
        for(Map.Entry<String,BigDecimal[]> entry : entrySet){
            Map series = new HashMap();
            series.put("name", entry.getKey());
            series.put("type", "bar");
            // The data is the twelve-element bucket array itself, with January at index 0.
            series.put("data", entry.getValue());
            result.add(series);
        }
        return result;
    }

    private static int getMonthIndex(String dateStr){
        // The month is taken in the default time zone of Calendar.getInstance().
        Date date = DateUtil.parseDate(dateStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Each group gets its own fresh array, and zeros are filled in so months without rows still
     * appear as 0 and add() never meets null.
     */
    private static BigDecimal[] initDataArray(){
        BigDecimal[] numbers = new BigDecimal[12];
        for (int i = 0; i < 12; i++) {
            numbers[i] = BigDecimal.valueOf(0);
        }
        return numbers;
    }
}
