/*
 * Persistent record for one data service interface: request type and protocol, address, SQL text,
 * code, grouping, explanation and a return example. It maps to table fapi_data_server_interface,
 * indexed on id and createTime, and inherits getters such as getId, getVersion and getCreateTime
 * from BaseEntity. Each column field has a plain getter and setter with no checks. The repository
 * builds query filters from these getters, and the generator controller reads code to name its
 * zip.
 */
package cn.nornerio.fapi.entity;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.core.annotation.Comment;
import cn.nornerio.core.annotation.MasterData;
import cn.nornerio.core.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

@MasterData
@Entity(name = "fapi_data_server_interface")
@Table(name = "fapi_data_server_interface", indexes = {
	@Index(columnList = "id"),
	@Index(columnList = "createTime")
	}
)
@Comment("数据服务接口")
public class DataServerInterface extends BaseEntity {
	// Transient and JsonIgnore keep the serialization id out of the table mapping and the JSON
	// output.
	@Transient
	@JsonIgnore
	private static final long serialVersionUID = -7931363903081679169L;
	
	/**
	 * 请求类型
	 */
	@Comment("请求类型")
  @Column(name = "requestType", length = 100)
	private String requestType;
	/**
	 * 返回示例
	 */
	@Comment("返回示例")
  @Column(name = "returnExample", length = 4000)
	private String returnExample;
	/**
	 * 请求协议字典项
	 */
	@Comment("请求协议字典项")
  @Column(name = "requestProtocolCode", length = 255)
	private String requestProtocolCode = "requestProtocol";
	/**
	 * 请求地址
	 */
	@Comment("请求地址")
  @Column(name = "requestAddress", length = 1000)
	private String requestAddress;
	/**
	 * 说明
	 */
	@Comment("说明")
  @Column(name = "apiExplain", length = 4000)
	private String apiExplain;
	/**
	 * 分组Id
	 */
	@Comment("分组Id")
  @Column(name = "groupId", length = 36)
	private String groupId;
	/**
	 * 分组Id版本号
	 */
	@Comment("分组Id版本号")
  @Column(name = "groupIdVer", length = 11)
	private Integer groupIdVer;
	/**
	 * 请求协议
	 */
	@Comment("请求协议")
  @Column(name = "requestProtocol", length = 100)
	private String requestProtocol;
	/**
	 * 请求类型字典项
	 */
	@Comment("请求类型字典项")
  @Column(name = "requestTypeCode", length = 255)
	private String requestTypeCode = "requestType";
	/**
	 * SQL语句
	 */
	@Lob
	@Comment("SQL语句")
  @Column(name = "sqlText", length = 4001)
	private String sqlText;
	/**
	 * 请求编码
	 */
	@Comment("请求编码")
  @Column(name = "code", length = 255)
	private String code;
	/**
	 * 免登录访问
	 */
	@Comment("免登录访问")
  @Column(name = "allowNoLogin", length = 8)
	private Integer allowNoLogin;
	/**
	 * 分组编码
	 */
	@Comment("分组编码")
  @Column(name = "groupCode", length = 255)
	private String groupCode;
	/**
	 * 请求类型
	 */
	public String getRequestType() {
		return requestType;
	}
	/**
	 * 请求类型
	 * @param requestType 主要用于设定请求类型
	 */
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	/**
	 * 返回示例
	 */
	public String getReturnExample() {
		return returnExample;
	}
	/**
	 * 返回示例
	 * @param returnExample 主要用于设定返回示例
	 */
	public void setReturnExample(String returnExample) {
		this.returnExample = returnExample;
	}
	/**
	 * 请求协议字典项
	 */
	public String getRequestProtocolCode() {
		// This field starts as requestProtocol on every new instance because of its initializer,
		// and keeps that value until a setter replaces it; the repository's parameter queries
		// never filter on it.
		return requestProtocolCode;
	}
	/**
	 * 请求协议字典项
	 * @param requestProtocolCode 主要用于设定请求协议字典项
	 */
	public void setRequestProtocolCode(String requestProtocolCode) {
		this.requestProtocolCode = requestProtocolCode;
	}
	/**
	 * 请求地址
	 */
	public String getRequestAddress() {
		return requestAddress;
	}
	/**
	 * 请求地址
	 * @param requestAddress 主要用于设定请求地址
	 */
	public void setRequestAddress(String requestAddress) {
		this.requestAddress = requestAddress;
	}
	/**
	 * 说明
	 */
	public String getApiExplain() {
		return apiExplain;
	}
	/**
	 * 说明
	 * @param apiExplain 主要用于设定说明
	 */
	public void setApiExplain(String apiExplain) {
		this.apiExplain = apiExplain;
	}
	/**
	 * 分组Id
	 */
	public String getGroupId() {
		return groupId;
	}
	/**
	 * 分组Id
	 * @param groupId 主要用于设定分组Id
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	/**
	 * 分组Id版本号
	 */
	public Integer getGroupIdVer() {
		// The group id version is an Integer, so it stays null and adds no filter until it is set.
		return groupIdVer;
	}
	/**
	 * 分组Id版本号
	 * @param groupIdVer 主要用于设定分组Id版本号
	 */
	public void setGroupIdVer(Integer groupIdVer) {
		this.groupIdVer = groupIdVer;
	}
	/**
	 * 请求协议
	 */
	public String getRequestProtocol() {
		return requestProtocol;
	}
	/**
	 * 请求协议
	 * @param requestProtocol 主要用于设定请求协议
	 */
	public void setRequestProtocol(String requestProtocol) {
		this.requestProtocol = requestProtocol;
	}
	/**
	 * 请求类型字典项
	 */
	public String getRequestTypeCode() {
		// Like requestProtocolCode, this starts as requestType on construction and is not used as
		// a query filter by the repository.
		return requestTypeCode;
	}
	/**
	 * 请求类型字典项
	 * @param requestTypeCode 主要用于设定请求类型字典项
	 */
	public void setRequestTypeCode(String requestTypeCode) {
		this.requestTypeCode = requestTypeCode;
	}
	/**
	 * SQL语句
	 */
	public String getSqlText() {
		// sqlText is mapped as a large object column, and the repository's parameter queries never
		// filter on it.
		return sqlText;
	}
	/**
	 * SQL语句
	 * @param sqlText 主要用于设定SQL语句
	 */
	public void setSqlText(String sqlText) {
		this.sqlText = sqlText;
	}
	/**
	 * 请求编码
	 */
	public String getCode() {
		// Besides filtering queries, the code names the zip file sent by the generator controller.
		return code;
	}
	/**
	 * 请求编码
	 * @param code 主要用于设定请求编码
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * 免登录访问
	 */
	public Integer getAllowNoLogin() {
		// allowNoLogin is stored as an Integer and is not among the repository's query filters.
		return allowNoLogin;
	}
	/**
	 * 免登录访问
	 * @param allowNoLogin 主要用于设定免登录访问
	 */
	public void setAllowNoLogin(Integer allowNoLogin) {
		this.allowNoLogin = allowNoLogin;
	}
	/**
	 * 分组编码
	 */
	public String getGroupCode() {
		return groupCode;
	}
	/**
	 * 分组编码
	 * @param groupCode 主要用于设定分组编码
	 */
	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}
}
