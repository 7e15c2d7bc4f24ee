/*
 * Declares the service contract for recognition records using only the generic BaseService
 * operations.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseService;
import cn.nornerio.metadata.entity.RecognitionRecord;

public interface RecognitionRecordService extends BaseService<RecognitionRecord> {
}
