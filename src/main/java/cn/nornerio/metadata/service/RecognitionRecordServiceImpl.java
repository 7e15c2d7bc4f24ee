/*
 * Spring service for recognition records that adds nothing beyond the generic BaseServiceImpl
 * behaviour.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.core.service.BaseServiceImpl;
import cn.nornerio.metadata.entity.RecognitionRecord;

import org.springframework.stereotype.Service;

@Service
public class RecognitionRecordServiceImpl extends BaseServiceImpl<RecognitionRecord> implements RecognitionRecordService {
}
