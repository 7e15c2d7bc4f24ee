/*
 * Keeps one process-wide cache of Metadata keyed by table code, reached through the MD_POOL
 * singleton. A lookup returns the cached entry or builds one by loading the business object for
 * the table code, then its attributes, then those attributes' extensions, and stores the result.
 * Refresh rebuilds only codes already cached, and remove drops one entry so that the next lookup
 * reloads it.
 */
package cn.nornerio.metadata.cache;

import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.core.common.SpringContext;
import cn.nornerio.metadata.entity.GenBizObject;
import cn.nornerio.metadata.entity.GenBizObjectAttr;
import cn.nornerio.metadata.entity.GenBizObjectAttrExt;
import cn.nornerio.metadata.param.Metadata;
import cn.nornerio.metadata.service.GenBizObjectAttrExtService;
import cn.nornerio.metadata.service.GenBizObjectAttrService;
import cn.nornerio.metadata.service.GenBizObjectService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 元数据池，提供元数据缓存
 */
public class MetadataPool {

    public static final String cacheKeySeparator="@";
    /**
     * ConcurrentHashMap lets concurrent callers read and write entries; two threads that miss the
     * same code at once may both load it, and the last put wins.
     */
    private Map<String,Metadata> mdCache = new ConcurrentHashMap<>(1024);

    public static final MetadataPool MD_POOL =new  MetadataPool();



    private MetadataPool(){

    }



    /**
     * 根据tableCode 返回缓存在池子的metadata ，若不在池子，则尝试重新读取数据放入缓存池
     * @param tableCode
     * @return
     */
    public Metadata getMetadata(String tableCode){
       Metadata md = mdCache.get(tableCode);
       if(md!=null){
           return md;
       }

        return loadMetadata(tableCode);

    }

    /**
     * 刷新
     * @param tableCode
     * @return
     */
     public Metadata refreshMetadata(String tableCode){
        // Returns null for a code that was never cached instead of loading it, so a refresh cannot
        // add new entries.
        if(mdCache.containsKey(tableCode)){
            return  loadMetadata(tableCode);
        }
        return null;
    }

    public void removeMetadata(String tableCode){
        mdCache.remove(tableCode);
    }

    private Metadata loadMetadata(String tableCode){
        // Services are fetched from the Spring context on each load because the pool is built
        // outside the container through its private constructor.
        GenBizObjectService  service =SpringContext.getBean(GenBizObjectService.class);
        GenBizObject object = service.queryByTableCode(tableCode);
        if(object==null){
            System.out.println("tableCode->"+tableCode);
            throw  new BaseRunTimeException("generate.bizObject.noTableCode",new String[]{"'"+tableCode+"'"});
        }
        Metadata md;
        GenBizObjectAttrService attrService =SpringContext.getBean(GenBizObjectAttrService.class);
        List<GenBizObjectAttr> attrs = attrService.query(object.getId());
        List<String> attrIds = new ArrayList<>();
        for(GenBizObjectAttr attr : attrs){
            attrIds.add(attr.getId());
        }

        GenBizObjectAttrExtService extService = SpringContext.getBean(GenBizObjectAttrExtService.class);
        List<GenBizObjectAttrExt> attrExts = extService.queryByAttrIds(attrIds.toArray(new String[]{}));
        md = new Metadata(object,attrs,attrExts);
        mdCache.put(tableCode,md);
        return md;
    }




}
