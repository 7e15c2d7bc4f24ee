/*
 * Maps the bids_export_package table, where each row ties a job id to a plan id, both plain
 * strings of up to 255 characters with no declared link to other tables.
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
 * 打包任务清单。
 */
@Entity(name = "bids_export_package")
@Table(name = "bids_export_package", indexes = { @Index(columnList = "id") })
@Comment("打包任务清单")
public class ExportPackage extends BaseEntity {
	@Transient
	@JsonIgnore
	private static final long serialVersionUID = -7931363903081679169L;
	
	// Nothing here makes jobId unique, so one job id can appear with several plan ids.
	@Column(length = 255, name = "jobId")
	@Comment("任务ID")
	private String jobId;
	
	@Column(length = 255, name = "planId")
	@Comment("方案ID")
	private String planId;


	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}


}
