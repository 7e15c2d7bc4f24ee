/*
 * Holds one foreign-key link from a business object to a related table: the source table code, the
 * id of the attribute that carries the link, the related table code, and the link type. Metadata
 * creates these from its attributes and files each one under reference or dependence by type.
 */
package cn.nornerio.metadata.param;

import cn.nornerio.core.dto.BaseDto;
import cn.nornerio.core.enumtype.DataTypeEnum;

public class Relationship extends BaseDto {

    //主表ID
    private String          nowTableCode;
    //存储主表的关联属性ID
    private String          mainAttrID;
    //关联表ID
    private String          refTableCode;
    //外键类型
    private DataTypeEnum    dataTypeEnum;

    public String getNowTableCode() {
        return nowTableCode;
    }

    public void setNowTableCode(String nowTableCode) {
        this.nowTableCode = nowTableCode;
    }

    public String getMainAttrID() {
        return mainAttrID;
    }

    public void setMainAttrID(String mainAttrID) {
        this.mainAttrID = mainAttrID;
    }

    public String getRefTableCode() {
        return refTableCode;
    }

    public void setRefTableCode(String refTableCode) {
        this.refTableCode = refTableCode;
    }

    public DataTypeEnum getDataTypeEmum() {
        return dataTypeEnum;
    }

    public void setDataTypeEmum(DataTypeEnum dataTypeEnum) {
        this.dataTypeEnum = dataTypeEnum;
    }

    public Relationship() {

    }

    /**
     * Metadata calls this with its table code, the attribute id, the attribute's relateObject and
     * the matched data type.
     */
    public Relationship(String nowTableCode, String mainAttrID, String refTableCode, DataTypeEnum dataTypeEnum) {
        this.nowTableCode = nowTableCode;
        this.mainAttrID = mainAttrID;
        this.refTableCode = refTableCode;
        this.dataTypeEnum = dataTypeEnum;
    }
}
