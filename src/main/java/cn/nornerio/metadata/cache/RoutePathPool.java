/*
 * Caches a route path for each directory id, built from the directory codes on the way from that
 * node up to the root and joined top-down with Const.AUTO_ROUTH_SEPARATOR. Access goes through the
 * ROUTE_PATH_POOL instance, and refresh reloads only ids that are already cached.
 */
package cn.nornerio.metadata.cache;

import cn.nornerio.core.common.SpringContext;
import cn.nornerio.metadata.constant.Const;
import cn.nornerio.metadata.entity.GenDirTree;
import cn.nornerio.metadata.service.GenDirTreeService;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoutePathPool {

    private Map<String,String> routePathCache=new ConcurrentHashMap<>();

    public static final RoutePathPool ROUTE_PATH_POOL =new RoutePathPool();

    public String getRoutePath(String dirId){
        String content=routePathCache.get(dirId);
        if(content!=null){
            return content;
        }
        return loadRoutePath(dirId);
    }

    public String refreshRouthPath(String dirId){
        if(routePathCache.containsKey(dirId)){
            return  loadRoutePath(dirId);
        }
        return null;
    }

    private String loadRoutePath(String dirId){
        GenDirTreeService dirTreeService = SpringContext.getBean(GenDirTreeService.class);
        LinkedList<String> dirCodes = new LinkedList<>();
        GenDirTree dirTree = dirTreeService.findOne(dirId);
        //如果不是根节点 执行方法继续向上找dircode
        while(!"root".equals(dirTree.getNodeType())){
            dirCodes.addFirst(dirTree.getDirCode());
            dirTree = dirTreeService.findOne(dirTree.getParentId());
        }
        StringBuilder sb=new StringBuilder();
        //遍历放LinkedList<String> 使用分割符拼接返回
        for(String s:dirCodes){
            sb.append(Const.AUTO_ROUTH_SEPARATOR);
            sb.append(s);
        }
        if(sb.length()>0){
            sb.deleteCharAt(0);
        }
        routePathCache.put(dirId,sb.toString());
        return sb.toString();
    }




}
