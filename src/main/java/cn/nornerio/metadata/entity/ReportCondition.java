/*
 * JPA entity in table report_conditionn that describes one query condition of a report. It ties a
 * report code to a table id and a column id, and adds a data type and a notRequired flag. The
 * fields have no @Column, so they take the default column names and string lengths.
 */
package cn.nornerio.metadata.entity;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.core.entity.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 报表查询条件
 */
@Entity
@Table(name = "report_conditionn", indexes = {@Index(columnList = "id")})
public class ReportCondition extends BaseEntity {

    // Serialization version stamp, excluded from the table mapping and from JSON.
    @Transient
    @JsonIgnore
    private static final long serialVersionUID = -8438590963096223312L;

    //报表编码
    private String reportCode;

    //表id
    private String tableId;

    //列Id
    private String columnId;

    //是否非必填
    private Integer notRequired;

    //数据类型
    private String dataType;

    // Nullable Integer flag; note the negated sense, where a set flag marks the condition as
    // optional.
    public Integer getNotRequired() {
        return notRequired;
    }

    public void setNotRequired(Integer notRequired) {
        this.notRequired = notRequired;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    // The report code links conditions to a report, and PageRefReport uses the same field name and
    // type.
    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }
}
