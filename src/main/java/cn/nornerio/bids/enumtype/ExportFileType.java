/*
 * Lists the three export formats, each with a display name, a code and a file-name suffix that
 * includes the leading dot; for example EXCEL gives ".xlsx".
 */
package cn.nornerio.bids.enumtype;

/**
 * 导出文件类型
 */
public enum ExportFileType {
	EXCEL("Excel", "EXCEL", ".xlsx"), CSV("CSV", "CSV", ".csv"), DAT("DAT", "DAT", ".dat");
	public final String name;
	public final String code;
	public final String suffix;

	private ExportFileType(String name, String code, String suffix) {
		this.name = name;
		this.code = code;
		this.suffix = suffix;
	}

	public String getSuffix() {
		return suffix;
	}
}
