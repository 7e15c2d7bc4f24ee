/*
 * Holds one shared handler per supported database type, created once when the class loads, and
 * returns them by DbType.
 */
package cn.nornerio.bids.dialect;

import cn.nornerio.common.exception.BaseRunTimeException;
import cn.nornerio.core.common.db.ddl.DbType;

import java.util.HashMap;
import java.util.Map;

public class PageHandlerFactory {

    private static Map<DbType, PageHandler> pageHandlers = new HashMap<>();

    static {
        // A creation failure is only printed, which leaves that type absent so that later lookups
        // for it fail.
        try {
            pageHandlers.put(DbType.MYSQL, MysqlPageHandler.class.newInstance());
            pageHandlers.put(DbType.SQLSERVER,SqlServerPageHandler.class.newInstance());
            pageHandlers.put(DbType.ORACLE, OraclePageHandler.class.newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static PageHandler getPageHandler(DbType dbType){
        PageHandler pageHandler = pageHandlers.get(dbType);
        // An unknown type raises bids.temporary.Unsupport.this.dbType with the type name as its
        // argument; a null dbType ends in a NullPointerException when that name is built.
        if(pageHandler == null){
            throw new BaseRunTimeException("bids.temporary.Unsupport.this.dbType", new String[]{dbType.toString()});
        }
        return pageHandler;
    }

}
