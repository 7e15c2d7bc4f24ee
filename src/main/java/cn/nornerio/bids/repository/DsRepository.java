/*
 * Declares the data-source repository contract: id and criteria lookups, returned as entities or
 * maps, paged or not, plus an id-keyed update.
 */
package cn.nornerio.bids.repository;

import cn.nornerio.bids.entity.Ds;
import cn.nornerio.core.repository.BaseRepository;

import java.util.List;
import java.util.Map;

public interface DsRepository extends BaseRepository<Ds> {
    List<Map> queryMapByIds(String... ids);

    List<Ds> queryByParams(Ds ds);

    List<Map> queryMapByParams(Ds ds);

    List<Ds> queryPageByParams(Ds ds);

    List<Map> queryPageMapByParams(Ds ds);

    void updateByParam(Ds updateParam);

    /**
     * Looks rows up by ds_code instead of by id, returning maps.
     */
    List<Map> queryByDs_codes(String... ds_code);
}
