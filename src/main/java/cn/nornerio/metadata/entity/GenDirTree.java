/*
 * JPA entity for a node in the code-generation directory tree, stored in table generate_dir_tree.
 * Each node has a code, a name, a node type and a directory type, and it links upward through
 * parentId together with a parentIdVer version number. Children are found by their parent
 * reference because the class holds no child collection.
 */
package cn.nornerio.metadata.entity;

import cn.nornerio.common.json.annotation.JsonIgnore;
import cn.nornerio.core.annotation.Comment;
import cn.nornerio.core.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 代码生成目录 树
 */
@Entity
@Table(name = "generate_dir_tree", indexes = @Index(columnList = "id"))
public class GenDirTree extends BaseEntity {

    /**
     * Serialization version stamp, excluded from the table mapping and from JSON.
     */
    @Transient
    @JsonIgnore
    private static final long serialVersionUID = -4705781116959789416L;

    @Column(length = 64)
    @Comment(value = "目录编码")
    private String dirCode;

    @Column(length = 64)
    @Comment(value = "目录名称")
    private String dirName;

    /**
     * Upward link for the tree; it holds up to 64 characters, the same width used for other id
     * columns in these entities.
     */
    @Column(length = 64)
    @Comment(value = "父目录")
    private String parentId;

    @Comment
    private Integer parentIdVer;

    /**
     * Free-form type string of up to 32 characters; no allowed values are checked in this class.
     */
    @Column(length = 32)
    @Comment(value = "节点类型")
    private String nodeType;

    /**
     * Also a free string of up to 32 characters, kept separate from nodeType.
     */
    @Column(length = 32)
    @Comment(value = "目录类型")
    private String dirType;

    /**
     * The remark column is limited to 200 characters.
     */
    @Column(length = 200)
    @Comment(value = "备注")
    private String remark;


    public String getDirCode() {
        return dirCode;
    }

    public void setDirCode(String dirCode) {
        this.dirCode = dirCode;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Integer getParentIdVer() {
        return parentIdVer;
    }

    public void setParentIdVer(Integer parentIdVer) {
        this.parentIdVer = parentIdVer;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getDirType() {
        return dirType;
    }

    public void setDirType(String dirType) {
        this.dirType = dirType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
