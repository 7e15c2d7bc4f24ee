/*
 * Supplies the inherited DynaConfigListener with the metadata module's request paths that need no
 * authorization, building a new set on each call.
 */
package cn.nornerio.metadata.listener;

import cn.nornerio.core.listener.DynaConfigListener;

import java.util.HashSet;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * 监听类，处理元数据模块不需要授权的url
 */
@Component
public class MetadataListener extends DynaConfigListener {

    protected Set<String> getNoAuthFilterPath() {
        Set<String> pathSet = new HashSet<String>();
        pathSet.add("metadata!importExcel");
        pathSet.add("genDirTree!queryReportInfoByModuleAndDir");
        return pathSet;
    }

}
