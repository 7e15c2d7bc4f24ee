/*
 * Declares the recognition record repository and adds nothing to the inherited BaseRepository
 * operations.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.core.repository.BaseRepository;
import cn.nornerio.metadata.entity.RecognitionRecord;

public interface RecognitionRecordRepository extends BaseRepository<RecognitionRecord> {
}
