/*
 * Declares the service contract for DataServerInterface records on top of the generic BaseService
 * operations: lookups by id returning maps, parameter-based queries in entity or map form, paged
 * variants of those, and batch save, update and partial update that take one or more entities.
 */
package cn.nornerio.fapi.service;

import cn.nornerio.core.service.BaseService;
import cn.nornerio.fapi.entity.DataServerInterface;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

public interface DataServerInterfaceService extends BaseService<DataServerInterface> {

    public List<Map> queryMapByIds(String... ids);

    public  List<DataServerInterface> queryByParams(DataServerInterface dataServerInterface);

    public  List<Map> queryMapByParams(DataServerInterface dataServerInterface);

    public  List<DataServerInterface> queryPageByParams(DataServerInterface dataServerInterface);

    public  List<Map> queryPageMapByParams(DataServerInterface dataServerInterface);

    public  void saveEntity(@NotNull DataServerInterface... dataServerInterface);

    public  void updateEntity(@NotNull DataServerInterface... dataServerInterface);

    public  void updateByParam(DataServerInterface updateParam);

}
