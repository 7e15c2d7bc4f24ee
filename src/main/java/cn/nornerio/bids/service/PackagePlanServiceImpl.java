/*
 * Service for PackagePlan records: reads and the is-new reset go to PackagePlanRepository.
 * saveEntity, updateEntity and updateEntityNoSaveHistory call checkPackagePlan on the whole array,
 * then the matching BaseServiceImpl method. Because the arrays are varargs, a single plan and a
 * batch share one code path.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.PackagePlan;
import cn.nornerio.bids.repository.PackagePlanRepository;
import cn.nornerio.core.service.BaseServiceImpl;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PackagePlanServiceImpl extends BaseServiceImpl<PackagePlan> implements PackagePlanService {
	@Autowired
	private PackagePlanRepository packagePlanRepository;

	@Override
	public List<Map> queryMapByIds(String... ids) {
		return this.packagePlanRepository.queryMapByIds(ids);
	}

	@Override
	public List<PackagePlan> queryByParams(PackagePlan packagePlan) {
		return this.packagePlanRepository.queryByParams(packagePlan);
	}
	@Override
	public List<Map> queryMapByParams(PackagePlan packagePlan){
		return this.packagePlanRepository.queryMapByParams(packagePlan);
	}

	@Override
	public List<PackagePlan> queryPageByParams(PackagePlan packagePlan) {
		return this.packagePlanRepository.queryPageByParams(packagePlan);
	}
	@Override
	public List<Map> queryPageMapByParams(PackagePlan packagePlan){
		return this.packagePlanRepository.queryPageMapByParams(packagePlan);
	}

	/**
	 * Passes the whole array to the inherited save in one call rather than saving plan by plan.
	 */
	@Override
	public void saveEntity(PackagePlan... packagePlan) {
		checkPackagePlan(packagePlan);
		for(PackagePlan plan : packagePlan){

		}
		this.save(packagePlan);
		for(PackagePlan plan : packagePlan){

		}

	}

	@Override
	public void updateEntity(PackagePlan... packagePlan) {
		checkPackagePlan(packagePlan);
		super.update(packagePlan);
	}

	@Override
	public void updateEntityNoSaveHistory(PackagePlan... packagePlan) {
		checkPackagePlan(packagePlan);
		super._updateAndNoSaveHistory(packagePlan);
	}

	/**
	 * Bypasses checkPackagePlan; the parameter object is handed to the repository as is.
	 */
	@Override
	public void updateByParam(PackagePlan updateParam) {
		this.packagePlanRepository.updateByParam(updateParam);
	}

	private void checkPackagePlan(@NotNull PackagePlan... packagePlan){
		if(packagePlan.length == 1){

		}else {
			if(packagePlan.length > 1){
			}
		}
	}

	/**
	 * Accepts any number of ids and sends them to the repository together in one call.
	 */
	@Override
	public void setIsNewToZero(String... id) {
		this.packagePlanRepository.setIsNewToZero(id);
	}
}
