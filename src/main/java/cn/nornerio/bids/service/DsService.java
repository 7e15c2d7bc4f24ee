/*
 * Contract for Ds records: id and parameter lookups that return entities or maps, their paged
 * forms, a parameter-driven update, and batch save and update of one or more Ds instances.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.Ds;
import cn.nornerio.core.service.BaseService;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public interface DsService extends BaseService<Ds> {

	List<Map> queryMapByIds(String... id);

	List<Ds> queryByParams(Ds ds);

	List<Map> queryMapByParams(Ds ds);

	List<Ds> queryPageByParams(Ds ds);

	List<Map> queryPageMapByParams(Ds ds);

	void saveEntity(@NotNull Ds... ds);

	void updateEntity(@NotNull Ds... ds);

	void updateByParam(Ds updateParam);

	
}
