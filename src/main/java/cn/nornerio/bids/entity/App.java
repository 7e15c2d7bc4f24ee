/*
 * Maps the bids_app table, holding an application's name, code, token, status and end date, with
 * an index declared on the id column. Each column name is given explicitly, so renaming a Java
 * field leaves the schema alone. The entity name bids_app is the name JPQL queries must use.
 */
package cn.nornerio.bids.entity;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.core.annotation.Comment;
import cn.nornerio.core.entity.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * 应用表
 */
@Entity(name = "bids_app")
@Table(name = "bids_app", indexes = {@Index(columnList = "id") })
@Comment("应用客户端")
public class App extends BaseEntity {

	@Transient
	@JsonIgnore
	private static final long serialVersionUID = -7931363903081679169L;

	@Column(length = 50, name = "app_name")
	@Comment("应用名称")
	private String app_name;

	@Column(length = 20, name = "app_code")
	@Comment("应用编码")
	private String app_code;

	@Column(length = 32, name = "token")
	@Comment("应用token")
	private String token;

	@Column(length = 100, name = "status")
	@Comment("状态标识")
	private String status;

	// Starts as "app_status" on each new instance and names the dictionary that the status value
	// belongs to; a setter call can replace it.
	@Column(length = 255, name = "statusCode")
	@Comment("状态标识字典项")
	private String statusCode = "app_status";

	// TemporalType.TIMESTAMP keeps the full date and time, not just the calendar date.
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "end_date")
	@Comment("截止日期")
	private Date end_date;

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_code() {
		return app_code;
	}

	public void setApp_code(String app_code) {
		this.app_code = app_code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public Date getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Date end_date) {
		this.end_date = end_date;
	}
	
}
