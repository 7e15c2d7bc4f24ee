/*
 * Maps the bids_package_plan table, holding a packaging plan's name, the application code it
 * belongs to and a zip password, each a string of up to 255 characters.
 */
package cn.nornerio.bids.entity;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.core.annotation.Comment;
import cn.nornerio.core.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 打包方案表。
 */
@Entity(name = "bids_package_plan")
@Table(name = "bids_package_plan", indexes = { @Index(columnList = "id") })
@Comment("应用打包方案")
public class PackagePlan extends BaseEntity {

	@Transient
	@JsonIgnore
	private static final long serialVersionUID = -7931363903081679169L;
	
	// appCode names an application by its code rather than its id; its 255-character column is
	// wider than the 20-character app_code column in App, so any App code fits.
	@Column(length = 255, name = "appCode")
	@Comment("应用编码")
	private String appCode;

	@Column(length = 255, name = "planName")
	@Comment("方案名称")
	private String planName;


	@Column(length = 255, name = "zipPassword")
	@Comment("压缩密码")
	private String zipPassword;

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public String getZipPassword() {
		return zipPassword;
	}

	public void setZipPassword(String zipPassword) {
		this.zipPassword = zipPassword;
	}


}
