/*
 * Seven weekday constants, Monday through Sunday, each holding a display label and a code string
 * equal to its constant name.
 */
package cn.nornerio.bids.enumtype;

/**
 * 每周星期枚举
 */
public enum Week {
	MON("周一", "MON"), TUE("周二", "TUE"), WED("周三", "WED"), THU("周四", "THU"), FRI("周五", "FRI"), SAT("周六", "SAT"),
	SUN("周日", "SUN");
	public final String name;
	public final String code;

	private Week(String name, String code) {
		this.name = name;
		this.code = code;
	}
}
