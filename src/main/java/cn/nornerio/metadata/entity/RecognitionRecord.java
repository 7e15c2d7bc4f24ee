/*
 * JPA entity in table generate_recognition_record that logs one recognized sentence. It stores the
 * operation type, a route path, the segmentation result text, the segmentation time as a Long, and
 * an Integer accuracy mark. Unlike the sibling entities, it declares no serialVersionUID.
 */
package cn.nornerio.metadata.entity;

import cn.nornerio.core.annotation.Comment;
import cn.nornerio.core.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@Table(name = "generate_recognition_record", indexes = {@Index(columnList = "id")})
@Entity
public class RecognitionRecord extends BaseEntity {

    // The sentence field has no length annotation, so sentences longer than the default 255
    // characters fail on write when the schema is generated from these annotations.
    @Comment("句子")
    private String sentence;

    @Column(length = 36)
    @Comment("操作类型")
    private String operationType;

    // Nullable Integer mark; this class gives no meaning to particular values.
    @Comment("是否准确")
    private Integer accuracy;

    @Comment("路由地址")
    private String routhPath;

    // The segmentation output is allowed up to 512 characters, wider than the default used by
    // sentence.
    @Column(length = 512)
    @Comment("分词结果")
    private String segResult;

    // Stored as a Long with no unit stated in this class.
    @Comment("分词时间")
    private Long segTime;

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public Integer getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Integer accuracy) {
        this.accuracy = accuracy;
    }

    public String getRouthPath() {
        return routhPath;
    }

    public void setRouthPath(String routhPath) {
        this.routhPath = routhPath;
    }

    public String getSegResult() {
        return segResult;
    }

    public void setSegResult(String segResult) {
        this.segResult = segResult;
    }

    public Long getSegTime() {
        return segTime;
    }

    public void setSegTime(Long segTime) {
        this.segTime = segTime;
    }
}
