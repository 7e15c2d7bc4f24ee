/*
 * Contract for PackagePlan records: id and parameter queries in entity, map and paged forms, and
 * batch save. It also covers update with or without history, a parameter-driven update and an
 * is-new flag reset by id.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.PackagePlan;
import cn.nornerio.core.service.BaseService;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public interface PackagePlanService extends BaseService<PackagePlan> {

	List<Map> queryMapByIds(String... id);

	List<PackagePlan> queryByParams(PackagePlan packagePlan);

	List<Map> queryMapByParams(PackagePlan packagePlan);

	List<PackagePlan> queryPageByParams(PackagePlan packagePlan);

	List<Map> queryPageMapByParams(PackagePlan packagePlan);

	void saveEntity(@NotNull PackagePlan... packagePlan);

	void updateEntity(@NotNull PackagePlan... packagePlan);

	void updateEntityNoSaveHistory(@NotNull PackagePlan... packagePlan);

	void updateByParam(PackagePlan updateParam);

	void setIsNewToZero(String... id);
	
}
