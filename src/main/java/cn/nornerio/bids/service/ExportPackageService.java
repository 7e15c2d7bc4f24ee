/*
 * Contract for ExportPackage records: id and parameter queries returning entities or maps with
 * paged forms, and batch save. It also covers update with or without history, an update driven by
 * a parameter object, and a bulk is-new flag reset for the given ids.
 */
package cn.nornerio.bids.service;

import cn.nornerio.bids.entity.ExportPackage;
import cn.nornerio.core.service.BaseService;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public interface ExportPackageService extends BaseService<ExportPackage> {

	List<Map> queryMapByIds(String... id);

	List<ExportPackage> queryByParams(ExportPackage exportPackage);

	List<Map> queryMapByParams(ExportPackage exportPackage);

	List<ExportPackage> queryPageByParams(ExportPackage exportPackage);

	List<Map> queryPageMapByParams(ExportPackage exportPackage);

	void saveEntity(@NotNull ExportPackage... exportPackage);

	void updateEntity(@NotNull ExportPackage... exportPackage);

	void updateEntityNoSaveHistory(@NotNull ExportPackage... exportPackage);

	void updateByParam(ExportPackage updateParam);

	void setIsNewToZero(String... id);

	
}
