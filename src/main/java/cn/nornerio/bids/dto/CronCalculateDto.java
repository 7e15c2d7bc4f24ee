/*
 * Carries a schedule described as a rate string, a day number, a week name and a time of day,
 * filled either through setters or through the six-argument constructor. Hour, minute and second
 * read back as zero when unset, while rate, day and weekName come back exactly as stored.
 */
package cn.nornerio.bids.dto;

import cn.nornerio.core.dto.BaseDto;

public class CronCalculateDto extends BaseDto{

	private String rate;
	
	private Integer day;
	private String weekName;
	
	private Integer hour;
	private Integer minute;
	private Integer second;
	
	public Integer getDay() {
		return day;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	public String getWeekName() {
		return weekName;
	}

	public void setWeekName(String weekName) {
		this.weekName = weekName;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public Integer getHour() {
		// An unset hour reads as 0, so a caller that sets only minute to 30 gets 0 and 30 back,
		// yet toString still prints hour=null because it reads the field directly.
		if(hour==null){
			return 0;
		}else{
			return hour;
		}
	}

	public void setHour(Integer hour) {
		this.hour = hour;
	}

	public Integer getMinute() {
		if(minute==null){
			return 0;
		}else{
			return minute;
		}
	}

	public void setMinute(Integer minute) {
		this.minute = minute;
	}

	public Integer getSecond() {
		if(second==null){
			return 0;
		}else{
			return second;
		}
	}

	public void setSecond(Integer second) {
		this.second = second;
	}

	public CronCalculateDto(){};
	 
	 /**
	  * No defaulting happens here: nulls passed in stay in the fields and only the getters turn
	  * them into 0.
	  */
	 public CronCalculateDto(String rate,Integer day,String weekName,Integer hour,Integer minute,Integer second) {
		 this.rate  = rate;
		 this.day = day;
		 this.weekName = weekName;
		 this.hour = hour;
		 this.minute = minute;
		 this.second = second;
	 }

	@Override
	public String toString() {
		return "CronCalculateDto{" +
				"rate='" + rate + '\'' +
				", day=" + day +
				", weekName='" + weekName + '\'' +
				", hour=" + hour +
				", minute=" + minute +
				", second=" + second +
				'}';
	}
}
