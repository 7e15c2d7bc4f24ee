/*
 * Declares the export package repository contract: id lookup as maps, criteria queries returning
 * entities or maps, paged or not, an update built from a bean, and setIsNewToZero, which acts on
 * several ids at once.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.ExportPackage;
import cn.nornerio.core.repository.BaseRepository;

import java.util.List;
import java.util.Map;

public interface ExportPackageRepository extends BaseRepository<ExportPackage> {
    List<Map> queryMapByIds(String... ids);

    List<ExportPackage> queryByParams(ExportPackage exportPackage);

    List<Map> queryMapByParams(ExportPackage exportPackage);

    List<ExportPackage> queryPageByParams(ExportPackage exportPackage);

    List<Map> queryPageMapByParams(ExportPackage exportPackage);

    /**
     * The implementation decides which properties of updateParam are written and how the target
     * row is chosen.
     */
    void updateByParam(ExportPackage updateParam);

    void setIsNewToZero(String... ids);

}
