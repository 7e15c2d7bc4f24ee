/*
 * Because each code is copied from name(), renaming a constant changes the value written to
 * GenBizObjectAttr's dataType column.
 */
package cn.nornerio.core.enumtype;

/**
 * 属性的数据类型；dataTypeCode 即存入 dataType 列的值（常量名）
 */
public enum DataTypeEnum {
    REFERENCE, DEPENDENCE, REFERENCE_LONG, DEPENDENCE_LONG, DICT;

    public final String dataTypeCode;

    DataTypeEnum() {
        this.dataTypeCode = name();
    }
}
