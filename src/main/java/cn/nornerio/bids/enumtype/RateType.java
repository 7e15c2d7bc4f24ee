/*
 * Fixed set of period kinds; each carries a display label and a code equal to its constant name.
 */
package cn.nornerio.bids.enumtype;

/**
 * 周期类型
 */
public enum RateType {
	MONTH("每月", "MONTH"), WEEK("每周", "WEEK"), DAY("每日", "DAY");
	public final String name;
	public final String code;

	private RateType(String name, String code) {
		this.name = name;
		this.code = code;
	}
}
