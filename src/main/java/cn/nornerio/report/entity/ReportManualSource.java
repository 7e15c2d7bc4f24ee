/*
 * JPA entity for the report_manual_source table, where each row is one manual data source of a
 * report. It holds a name, an SQL text, the owning report code, a table code and a source type,
 * each read and written through plain accessors.
 */
package cn.nornerio.report.entity;

import cn.nornerio.core.annotation.Comment;
import cn.nornerio.core.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@Entity
@Table(name = "report_manual_source", indexes = {
                @Index(columnList = "id")
})
public class ReportManualSource extends BaseEntity {

    @Column(length = 36)
    @Comment("数据源名称")
    private String name;

    // The column caps the SQL text at 4000 characters, far wider than the other text columns.
    @Column(length = 4000)
    @Comment("sql数据源")
    private String sqlDataSource;

    // The repository matches this value exactly when it lists or deletes a report's sources, and
    // the column allows up to 64 characters.
    @Column(length = 64)
    @Comment("报表编码")
    private String reportCode;

    @Column(length = 36)
    @Comment("表名")
    private String tableCode;

    @Column(length = 36)
    @Comment("源类型")
    private String sourceType;

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSqlDataSource() {
        return sqlDataSource;
    }

    public void setSqlDataSource(String sqlDataSource) {
        this.sqlDataSource = sqlDataSource;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
