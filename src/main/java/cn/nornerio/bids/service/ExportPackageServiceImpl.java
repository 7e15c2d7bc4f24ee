/*
 * Service for ExportPackage records that forwards queries, updateByParam and setIsNewToZero to
 * ExportPackageRepository. Batch saves and updates go through BaseServiceImpl after
 * checkExportPackage. The check runs on the full varargs array before each base-class write, so
 * callers may pass one package or several in one call.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.ExportPackage;
import cn.nornerio.bids.repository.ExportPackageRepository;
import cn.nornerio.core.service.BaseServiceImpl;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExportPackageServiceImpl extends BaseServiceImpl<ExportPackage> implements ExportPackageService {
	@Autowired
	private ExportPackageRepository exportPackageRepository;

	@Override
	public List<Map> queryMapByIds(String... ids) {
		return this.exportPackageRepository.queryMapByIds(ids);
	}

	@Override
	public List<ExportPackage> queryByParams(ExportPackage exportPackage) {
		return this.exportPackageRepository.queryByParams(exportPackage);
	}
	@Override
	public List<Map> queryMapByParams(ExportPackage exportPackage){
		return this.exportPackageRepository.queryMapByParams(exportPackage);
	}

	@Override
	public List<ExportPackage> queryPageByParams(ExportPackage exportPackage) {
		return this.exportPackageRepository.queryPageByParams(exportPackage);
	}
	@Override
	public List<Map> queryPageMapByParams(ExportPackage exportPackage){
		return this.exportPackageRepository.queryPageMapByParams(exportPackage);
	}

	@Override
	public void saveEntity(ExportPackage... exportPackage) {
		checkExportPackage(exportPackage);
		for(ExportPackage ep : exportPackage){

		}
		this.save(exportPackage);
		for(ExportPackage ep : exportPackage){

		}

	}

	/**
	 * Differs from updateEntityNoSaveHistory only in the base class method it ends with: update
	 * instead of _updateAndNoSaveHistory.
	 */
	@Override
	public void updateEntity(ExportPackage... exportPackage) {
		checkExportPackage(exportPackage);
		super.update(exportPackage);
	}

	@Override
	public void updateEntityNoSaveHistory(ExportPackage... exportPackage) {
		checkExportPackage(exportPackage);
		super._updateAndNoSaveHistory(exportPackage);
	}

	/**
	 * Writes through the repository directly, skipping checkExportPackage and both base class
	 * update paths.
	 */
	@Override
	public void updateByParam(ExportPackage updateParam) {
		this.exportPackageRepository.updateByParam(updateParam);
	}

	private void checkExportPackage(@NotNull ExportPackage... exportPackage){
		if(exportPackage.length == 1){

		}else {
			if(exportPackage.length > 1){
			}
		}
	}

	/**
	 * Accepts any number of ids and passes them to the repository in one call.
	 */
	@Override
	public void setIsNewToZero(String... id) {
		this.exportPackageRepository.setIsNewToZero(id);
	}
}
