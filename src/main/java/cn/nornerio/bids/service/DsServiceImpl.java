/*
 * Service for Ds records that delegates queries to DsRepository and guards batch save and update
 * with a ds_code uniqueness check. checkDs must run before the inherited save or update, so that a
 * duplicate code aborts the call with BaseRunTimeException before anything reaches the base class.
 * updateByParam bypasses that check.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.Ds;
import cn.nornerio.bids.repository.DsRepository;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.CollectionUtils;
import cn.nornerio.core.service.BaseServiceImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DsServiceImpl extends BaseServiceImpl<Ds> implements DsService {
	@Autowired
	private DsRepository dsRepository;

	@Override
	public List<Map> queryMapByIds(String... ids) {
		return this.dsRepository.queryMapByIds(ids);
	}

	@Override
	public List<Ds> queryByParams(Ds ds) {
		return this.dsRepository.queryByParams(ds);
	}
	@Override
	public List<Map> queryMapByParams(Ds ds){
		return this.dsRepository.queryMapByParams(ds);
	}

	@Override
	public List<Ds> queryPageByParams(Ds ds) {
		return this.dsRepository.queryPageByParams(ds);
	}
	@Override
	public List<Map> queryPageMapByParams(Ds ds){
		return this.dsRepository.queryPageMapByParams(ds);
	}

	@Override
	public void saveEntity(Ds... ds) {
		checkDs(ds);
		for(Ds object : ds){

		}
		this.save(ds);
		for(Ds object : ds){

		}

	}

	@Override
	public void updateEntity(Ds... ds) {
		checkDs(ds);
		super.update(ds);
	}

	@Override
	public void updateByParam(Ds updateParam) {
		this.dsRepository.updateByParam(updateParam);
	}

	// Rejects ds_code values duplicated within the batch or already held by another record
	private void checkDs(@NotNull Ds... ds){
		if(ds.length == 1){
			// A single record conflicts only when the first row found for its code has a different
			// id, so a record keeping its own code passes. For example, id 5 saving code A when
			// row 5 already holds A is allowed, while a new record with a null id fails whenever
			// the code exists.
			List<Map> ds_coderesult = this.dsRepository.queryByDs_codes(ds[0].getDs_code());
			if(CollectionUtils.isNotEmpty(ds_coderesult) && !MapUtils.getString(ds_coderesult.get(0), "id").equals(ds[0].getId())){
				throw new BaseRunTimeException("sys.attrList.db.duplicateKey", new String[]{"数据源编码"});
			}
		}else if(ds.length > 1){
			Set<String> ds_codeSet = new HashSet<>();
			for (Ds object : ds) {
				ds_codeSet.add(object.getDs_code());
			}
			// Fewer distinct codes than records means two records in the batch share a code. For
			// example, codes A, B, A give a set of size 2 against length 3; this in-batch case
			// uses its own message key.
			if(ds_codeSet.size()<ds.length){
				throw new BaseRunTimeException("sys.attrList.in.duplicateKey", new String[]{"数据源编码"});
			}
			List<Map> ds_coderesult = this.dsRepository.queryByDs_codes(ds_codeSet.toArray(new String[0]));
			if(CollectionUtils.isNotEmpty(ds_coderesult)){
				// Every stored row with one of these codes must belong to a record in this batch;
				// a row whose id matches none of them means another record already owns the code.
				for (Map map : ds_coderesult) {
					String id = MapUtils.getString(map, "id");
					boolean found = false;
					for (Ds object : ds) {
						String objectId = object.getId();
						if(id.equals(objectId)){
							found = true;
							break;
						}
					}
					if(!found){
						throw new BaseRunTimeException("sys.attrList.db.duplicateKey", new String[]{"数据源编码"});
					}
				}
			}
			
		}
	}
	
	
}
