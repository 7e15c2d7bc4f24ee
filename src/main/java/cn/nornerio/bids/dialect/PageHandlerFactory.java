package cn.nornerio.bids.dialect;

import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.core.common.db.ddl.DbType;

import java.util.HashMap;
import java.util.Map;

public class PageHandlerFactory {

    private static Map<DbType, PageHandler> pageHandlerFactorys = new HashMap<>();

    static {
        try {
            pageHandlerFactorys.put(DbType.MYSQL, MysqlPageHandler.class.newInstance());
            pageHandlerFactorys.put(DbType.SQLSERVER,SqlServerPageHandler.class.newInstance());
            pageHandlerFactorys.put(DbType.ORACLE, OraclePageHandler.class.newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static PageHandler getPageHandler(DbType dbType){
        PageHandler pageHandler = pageHandlerFactorys.get(dbType);
        if(pageHandler == null){
            throw new BaseRunTimeException("bids.temporary.Unsupport.this.dbType", new String[]{dbType.toString()});
        }
        return pageHandler;
    }

}
