/*
 * Builds a view of one business object for callers: its entity, its attributes as property maps
 * merged with their extension values, and its foreign-key links split into reference and
 * dependence sets. The main constructor does all the work in one pass: it copies each attribute
 * into a map, adds matching extensions, and then derives the relationships from the same attribute
 * list. Later reads, such as the lookup by attribute code, see only that snapshot.
 */
package cn.nornerio.metadata.param;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.common.util.BeanUtil;
import cn.nornerio.common.util.CollectionUtils;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.dto.BaseDto;
import cn.nornerio.core.enumtype.DataTypeEnum;
import cn.nornerio.metadata.entity.GenBizObject;
import cn.nornerio.metadata.entity.GenBizObjectAttr;
import cn.nornerio.metadata.entity.GenBizObjectAttrExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Transient;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * equals and hashCode go by reflection over the instance fields, so two instances match only when
 * their entity, attribute maps and both relationship sets are equal.
 */
public class Metadata extends BaseDto {

    @Transient
    @JsonIgnore
    private static final long  serialVersionUID = 8974578275363652677L;

    //实体类
    private GenBizObject       bizObject;

    //实体属性
    private List<Map<String, Object>> attrs      = new ArrayList<>();

    /**
     * Filled only by handleRelationShip: dependence gets DEPENDENCE and DEPENDENCE_LONG
     * attributes, and reference gets REFERENCE and REFERENCE_LONG attributes.
     */
    private Set<Relationship> dependence = new HashSet<>();
    private Set<Relationship> reference = new HashSet<>();

    /**
     * 构造方法
     */
    public Metadata(GenBizObject object, List<GenBizObjectAttr> attrs,List<GenBizObjectAttrExt> attrsExt) {

        // The entity is stored even when there are no attributes; in that case attrs and both
        // relationship sets stay empty.
        this.bizObject = object;
        if (CollectionUtils.isNotEmpty(attrs)) {
            for(GenBizObjectAttr attr : attrs){
                Map<String,Object> realAttr = new HashMap<>();
                // Each attribute becomes a map of its bean properties, so callers read fields by
                // property name, such as "attrCode".
                BeanUtil.copyPropertiesToMap(realAttr, attr);
                if(CollectionUtils.isNotEmpty(attrsExt)){
                    // attrId.equals is called on the attribute's id, so each attribute needs a
                    // non-null id whenever extensions are passed.
                    String attrId = attr.getId();
                    for(GenBizObjectAttrExt ext : attrsExt){
                        if(attrId.equals(ext.getAttrId()) && StringUtil.isNotEmpty(ext.getExtCode())){
                            // An extension value is keyed by its extCode. For example, an
                            // extension with attrId "a1", extCode "width" and extValue "120" adds
                            // width=120 to the map of attribute a1. A later extension with the
                            // same code, or one whose code matches a bean property name,
                            // overwrites the earlier value.
                            realAttr.put(ext.getExtCode(), ext.getExtValue());
                        }
                    }
                }
                this.attrs.add(realAttr);
            }
            // Runs only after bizObject is assigned, because every relationship takes its source
            // table code from it.
            this.handleRelationShip(attrs);
        }

    }

    /**
     * 有依赖关系的属性处理
     * @param attrs
     */
    private void handleRelationShip(List<GenBizObjectAttr> attrs){
        // Attributes of any other data type add no relationship. The four link types require
        // bizObject to be non-null.
        for(GenBizObjectAttr attr : attrs){
            if(DataTypeEnum.REFERENCE.dataTypeCode.equals(attr.getDataType())){
                Relationship rs = new Relationship(bizObject.getTableCode(),attr.getId(),attr.getRelateObject(),DataTypeEnum.REFERENCE);
                reference.add(rs);
            } else if(DataTypeEnum.DEPENDENCE.dataTypeCode.equals(attr.getDataType())){
                Relationship rs = new Relationship(bizObject.getTableCode(),attr.getId(),attr.getRelateObject(),DataTypeEnum.DEPENDENCE);
                dependence.add(rs);
            } else if(DataTypeEnum.REFERENCE_LONG.dataTypeCode.equals(attr.getDataType())){
                Relationship rs = new Relationship(bizObject.getTableCode(),attr.getId(),attr.getRelateObject(),DataTypeEnum.REFERENCE_LONG);
                reference.add(rs);
            } else if(DataTypeEnum.DEPENDENCE_LONG.dataTypeCode.equals(attr.getDataType())){
                Relationship rs = new Relationship(bizObject.getTableCode(),attr.getId(),attr.getRelateObject(),DataTypeEnum.DEPENDENCE_LONG);
                dependence.add(rs);
            }
        }
    }

    public GenBizObject getBizObject() {
        return bizObject;
    }

    public void setBizObject(GenBizObject bizObject) {
        this.bizObject = bizObject;
    }

    /**
     * Replaces the attribute list as given, without recomputing the dependence or reference sets.
     */
    public void setAttrs(List<Map<String, Object>> attrs) {
        this.attrs = attrs;
    }

    /**
     * 根据attrCode的值查找实体属性
     * @param attrCode
     * @return
     */
    public Map<String,Object> findAttrByAttrCode(String attrCode){
        // Scans the maps in order and returns the first one whose attrCode equals the argument.
        // Each map must carry an attrCode entry, because the code read from it is dereferenced.
        if (CollectionUtils.isNotEmpty(attrs)) {
            for (Map<String,Object> attr :attrs) {
                String code = MapUtils.getString(attr,"attrCode");
                if(code.equals(attrCode)){
                    return attr;
                }
            }
        }
        // Returns the shared immutable empty map when nothing matches, so callers must not write
        // into the result.
        return Collections.EMPTY_MAP;
    }
    /**
     * Leaves bizObject null and keeps the empty attribute list and sets set up by the field
     * initializers.
     */
    public Metadata() {

    }

    public List<Map<String, Object>> getAttrs() {
        return attrs;
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this, "tableCode");
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj, "tableCode");
    }

}
