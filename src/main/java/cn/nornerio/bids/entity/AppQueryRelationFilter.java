/*
 * Maps the bids_app_query_relation_filter table, where each row names one table and one column
 * under an authorization relation identified by relation_id together with relation_idVer. Nothing
 * here makes relation_id unique, so several rows with the same relation can list several fields.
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
 * 授权查询同时授权过滤字段
 *
 */
@Entity(name = "bids_app_query_relation_filter")
@Table(name = "bids_app_query_relation_filter", indexes = { @Index(columnList = "id") })
@Comment("应用授权查询过滤字段")
public class AppQueryRelationFilter extends BaseEntity {
	
	@Transient
	@JsonIgnore
	private static final long serialVersionUID = -7931363903081679169L;

	@Column(length = 36, name = "relation_id")
	@Comment("授权关系")
	private String relation_id;

	@Column(length = 11, name = "relation_idVer")
	@Comment("授权关系版本号")
	private Integer relation_idVer;

	// Table and column names are plain strings of up to 255 characters each, stored as given with
	// no check that they exist.
	@Column(length = 255, name = "table_name")
	@Comment("表名")
	private String table_name;

	@Column(length = 255, name = "column_name")
	@Comment("字段名")
	private String column_name;

	public String getRelation_id() {
		return relation_id;
	}

	public void setRelation_id(String relation_id) {
		this.relation_id = relation_id;
	}

	public Integer getRelation_idVer() {
		return relation_idVer;
	}

	public void setRelation_idVer(Integer relation_idVer) {
		this.relation_idVer = relation_idVer;
	}

	public String getTable_name() {
		return table_name;
	}

	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}

	public String getColumn_name() {
		return column_name;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

}
