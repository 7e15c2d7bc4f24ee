/*
 * Maps the bids_app_query_relation table, where each row pairs one application id with one query
 * id, each beside an integer version number. The setters do no checks, so any pairing, duplicate
 * or null is stored as given.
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
 * 应用与查询的授权关系。
 */
@Entity(name = "bids_app_query_relation")
@Table(name = "bids_app_query_relation", indexes = { @Index(columnList = "id") })
@Comment("应用查询授权关系")
public class AppQueryRelation extends BaseEntity{

	@Transient
	@JsonIgnore
	private static final long serialVersionUID = -7931363903081679169L;

	// Holds the application id as a string of up to 36 characters rather than an object reference,
	// so this entity defines no join or cascade.
	@Column(length = 36, name = "app_id")
	@Comment("应用")
	private String app_id;

	@Column(length = 11, name = "app_idVer")
	@Comment("应用版本号")
	private Integer app_idVer;

	@Column(length = 36, name = "query_id")
	@Comment("查询Id")
	private String query_id;

	@Column(length = 11, name = "query_idVer")
	@Comment("查询Id版本号")
	private Integer query_idVer;

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public Integer getApp_idVer() {
		return app_idVer;
	}

	public void setApp_idVer(Integer app_idVer) {
		this.app_idVer = app_idVer;
	}

	public String getQuery_id() {
		return query_id;
	}

	public void setQuery_id(String query_id) {
		this.query_id = query_id;
	}

	public Integer getQuery_idVer() {
		return query_idVer;
	}

	public void setQuery_idVer(Integer query_idVer) {
		this.query_idVer = query_idVer;
	}
	
}
