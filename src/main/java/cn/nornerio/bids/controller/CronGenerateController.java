/*
 * Backs a schedule form: three endpoints list every constant of RateType, Week or ExportFileType
 * as value/label maps. getCron turns a rate and time into a six-field cron string with seconds
 * first, and getCronDtoByCronExpr parses such a string back into the form fields. main runs that
 * round trip on a fixed daily example.
 */
package cn.nornerio.bids.controller;

import cn.nornerio.bids.dto.CronCalculateDto;
import cn.nornerio.bids.enumtype.ExportFileType;
import cn.nornerio.bids.enumtype.RateType;
import cn.nornerio.bids.enumtype.Week;
import cn.nornerio.core.annotation.WebController;
import cn.nornerio.core.controller.BaseController;
import cn.nornerio.core.web.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * cron生成
 */
@WebController
public class CronGenerateController extends BaseController {

    /**
     * Each constant becomes a map with value set to its code and label to its name, in declaration
     * order; getWeek and getExportFileType do the same for their enums.
     */
    public void getRateType() {
        RateType[] values = RateType.values();
        List<Map> maps = new ArrayList<>();
        for (RateType value : values) {
            Map map = new HashMap<>();
            map.put("value",value.code);
            map.put("label",value.name);
            maps.add(map);
        }
        super.render(new ResponseData(maps));
    }

    public void getWeek() {
        Week[] values = Week.values();
        List<Map> maps = new ArrayList<>();
        for (Week value : values) {
            Map map = new HashMap<>();
            map.put("value",value.code);
            map.put("label",value.name);
            maps.add(map);
        }
        super.render(new ResponseData(maps));
    }

    public void getExportFileType() {
        ExportFileType[] values = ExportFileType.values();
        List<Map> maps = new ArrayList<>();
        for (ExportFileType value : values) {
            Map map = new HashMap<>();
            map.put("value",value.code);
            map.put("label",value.name);
            maps.add(map);
        }
        super.render(new ResponseData(maps));
    }

    /**
     * The rate must be a RateType constant name, since RateType.valueOf throws otherwise; a rate
     * with no case below renders an empty string.
     */
    public void getCron() {
        CronCalculateDto dto = getParamObj(CronCalculateDto.class);
        String rate = dto.getRate();
        RateType rateType = RateType.valueOf(rate);
        String cronStr = "";
        switch (rateType) {
            case DAY:
                //0 2 2 * * ?
                cronStr = dto.getSecond() + " " + dto.getMinute() + " " + dto.getHour() + " * * ?";
                break;
            case MONTH:
                //0 3 3 1 * ?
                cronStr = dto.getSecond() + " " + dto.getMinute() + " " + dto.getHour() + " " + dto.getDay() + " * ?";
                break;
            case WEEK:
                //0 3 3 ? * MON
                cronStr = dto.getSecond() + " " + dto.getMinute() + " " + dto.getHour() + " ? * " + dto.getWeekName();
                break;
            default:
                break;
        }
        render(new ResponseData(cronStr));
    }


    /**
     * Reverses getCron by field shape: a last field other than ? means weekly, * in day-of-month
     * means daily, and anything else is monthly with that field as the day.
     */
    public void getCronDtoByCronExpr() {
        Map<String, Object> paramMap = getParamMap();
        String cronExpr = MapUtils.getString(paramMap, "cronExpr");

        // A null cronExpr throws here, and splitting on single spaces means extra spaces change
        // the count; any count but six renders a dto with no fields set.
        String[] split = cronExpr.split(" ");
        int length = split.length;
        CronCalculateDto dto = new CronCalculateDto();

        if (length == 6) {
            String last = split[length - 1];
            if (!"?".equals(last)) {
                dto.setRate(RateType.WEEK.code);
                dto.setWeekName(last);
            } else {
                if ("*".equals(split[3])) {
                    dto.setRate(RateType.DAY.code);
                } else {
                    dto.setRate(RateType.MONTH.code);
                    dto.setDay(Integer.valueOf(split[3]));
                }
            }

            dto.setSecond(Integer.valueOf(split[0]));
            dto.setMinute(Integer.valueOf(split[1]));
            dto.setHour(Integer.valueOf(split[2]));
        }
        render(new ResponseData(dto));
    }



    /**
     * Repeats both conversions outside a request: it prints the cron string built from a DAY dto,
     * then parses that string back and prints the resulting dto.
     */
    public static void main(String[] args) {
        CronCalculateDto dto = new CronCalculateDto("DAY", 2, "MON", 3, 30, null);
        //0 2 2 * * ?
        //0 3 3 1 * ?
        //0 3 3 ? * MON
        String rate = dto.getRate();
        RateType rateType = RateType.valueOf(rate);
        String cronStr = "";
        switch (rateType) {
            case DAY:
                cronStr = dto.getSecond() + " " + dto.getMinute() + " " + dto.getHour() + " * * ?";
                break;
            case MONTH:
                cronStr = dto.getSecond() + " " + dto.getMinute() + " " + dto.getHour() + " " + dto.getDay() + " * ?";
                break;
            case WEEK:
                cronStr = dto.getSecond() + " " + dto.getMinute() + " " + dto.getHour() + " ? * " + dto.getWeekName();
                break;
            default:
                break;
        }
        System.out.println(cronStr);


        String[] split = cronStr.split(" ");
        int length = split.length;
        CronCalculateDto cronDto = new CronCalculateDto();

        if (length == 6) {
            String last = split[length - 1];
            if (!"?".equals(last)) {
                cronDto.setRate(RateType.WEEK.code);
                cronDto.setWeekName(last);
            } else {
                if ("*".equals(split[3])) {
                    cronDto.setRate(RateType.DAY.code);
                } else {
                    cronDto.setRate(RateType.MONTH.code);
                    cronDto.setDay(Integer.valueOf(split[3]));
                }
            }

            cronDto.setSecond(Integer.valueOf(split[0]));
            cronDto.setMinute(Integer.valueOf(split[1]));
            cronDto.setHour(Integer.valueOf(split[2]));
        }
        System.out.println(cronDto);

    }
}
