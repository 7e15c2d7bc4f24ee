/*
 * Returns the App matching an app code and token, checking CacheManager first and, on a miss,
 * querying AppService obtained from the Spring context, then caching the result. A miss that finds
 * no row throws BaseRunTimeException with bids.appClient.not.found, and nothing is cached. The
 * remove method evicts the same app code and token entry.
 */
package cn.nornerio.bids.cache;

import cn.nornerio.bids.entity.App;
import cn.nornerio.bids.service.AppService;
import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.common.util.CollectionUtils;
import cn.nornerio.core.cache.CacheManager;
import cn.nornerio.core.common.SpringContext;

import java.util.List;

public class AppAuthCache {

    private static final String BIDS_FLAG = "BIDS_FLAG";

    public static App getApp(String app_code, String token) {
        App app = (App) CacheManager.get(app_code, token);
        if (app == null) {
            App appParam = new App();
            appParam.setApp_code(app_code);
            appParam.setToken(token);
            AppService appService = SpringContext.getBean(AppService.class);
            List<App> apps = appService.queryByParams(appParam);
            if (CollectionUtils.isEmpty(apps)) {
                throw new BaseRunTimeException("bids.appClient.not.found");
            }
            // When the query returns several rows, only the first is cached and returned.
            CacheManager.put(app_code, token, apps.get(0));
            app = apps.get(0);
        }
        return app;
    }

    public void remove(String app_code, String token) {
        CacheManager.remove(app_code, token);
    }

}
