/*
 * Maps the bids_ds table, describing one database source by name, code, database type with its
 * dictionary, account, password, address, four pool-size numbers and a note. Values are stored
 * exactly as set. This class supplies no pool defaults and does not check that min_idle, max_idle
 * and max_active are in order.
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
 * 数据源
 */
@Entity(name = "bids_ds")
@Table(name = "bids_ds", indexes = { @Index(columnList = "id") })
@Comment("数据源")
public class Ds extends BaseEntity {

	@Transient
	@JsonIgnore
	private static final long serialVersionUID = -7931363903081679169L;

	@Column(length = 20, name = "ds_name")
	@Comment("数据源名称")
	private String ds_name;

	@Column(length = 100, name = "db_type")
	@Comment("数据库类型")
	private String db_type;

	// Starts as "db_type" on each new instance, naming the dictionary from which db_type's value
	// is drawn.
	@Column(length = 255, name = "db_typeCode")
	@Comment("数据库类型字典项")
	private String db_typeCode = "db_type";

	@Column(length = 25, name = "username")
	@Comment("账号")
	private String username;

	@Column(length = 100, name = "passwd")
	@Comment("密码")
	private String passwd;

	// The address column allows up to 200 characters, so a longer connection string will not fit.
	@Column(length = 200, name = "url")
	@Comment("地址")
	private String url;

	// The four pool numbers are Integers, so an unset value reads as null, not 0, unlike the
	// zero-defaulting getters of CronCalculateDto; readers must handle null.
	@Column(length = 11, name = "initial_size")
	@Comment("初始化连接数量")
	private Integer initial_size;

	@Column(length = 11, name = "max_active")
	@Comment("最大活动连接")
	private Integer max_active;

	@Column(length = 11, name = "max_idle")
	@Comment("最大空闲连接")
	private Integer max_idle;

	@Column(length = 11, name = "min_idle")
	@Comment("最小空闲连接")
	private Integer min_idle;

	@Column(length = 500, name = "note")
	@Comment("备注")
	private String note;

	// ds_code allows 32 characters while ds_name allows only 20; neither is declared unique here.
	@Column(length = 32, name = "ds_code")
	@Comment("数据源编码")
	private String ds_code;

	public String getDs_name() {
		return ds_name;
	}

	public void setDs_name(String ds_name) {
		this.ds_name = ds_name;
	}

	public String getDb_type() {
		return db_type;
	}

	public void setDb_type(String db_type) {
		this.db_type = db_type;
	}

	public String getDb_typeCode() {
		return db_typeCode;
	}

	public void setDb_typeCode(String db_typeCode) {
		this.db_typeCode = db_typeCode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getInitial_size() {
		return initial_size;
	}

	public void setInitial_size(Integer initial_size) {
		this.initial_size = initial_size;
	}

	public Integer getMax_active() {
		return max_active;
	}

	public void setMax_active(Integer max_active) {
		this.max_active = max_active;
	}

	public Integer getMax_idle() {
		return max_idle;
	}

	public void setMax_idle(Integer max_idle) {
		this.max_idle = max_idle;
	}

	public Integer getMin_idle() {
		return min_idle;
	}

	public void setMin_idle(Integer min_idle) {
		this.min_idle = min_idle;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getDs_code() {
		return ds_code;
	}

	public void setDs_code(String ds_code) {
		this.ds_code = ds_code;
	}
}
