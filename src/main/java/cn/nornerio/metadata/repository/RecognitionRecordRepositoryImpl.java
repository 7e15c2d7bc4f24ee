/*
 * Registers the recognition record repository as a Spring bean and takes all of its operations
 * from BaseRepositoryImpl.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.core.repository.BaseRepositoryImpl;
import cn.nornerio.metadata.entity.RecognitionRecord;

import org.springframework.stereotype.Repository;

@Repository
public class RecognitionRecordRepositoryImpl extends BaseRepositoryImpl<RecognitionRecord>
        implements RecognitionRecordRepository {
}
