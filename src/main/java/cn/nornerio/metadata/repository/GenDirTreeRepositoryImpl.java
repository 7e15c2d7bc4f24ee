/*
 * Reads directory tree rows through a fresh DBHelper, either by directory type or by exact
 * directory code.
 */
package cn.nornerio.metadata.repository;

import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.repository.BaseRepositoryImpl;
import cn.nornerio.metadata.entity.GenDirTree;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 目录树Repository实现
 */
@Repository
public class GenDirTreeRepositoryImpl extends BaseRepositoryImpl<GenDirTree>
		implements GenDirTreeRepository {

    @Override
    public List<GenDirTree> queryByDirType(GenDirTree dirTree) {
        // dirTree must be non-null because its dirType is read. The result joins that type's
        // directories with the PUBLIC ones; for example, type "FIN" returns FIN and PUBLIC rows.
        DBHelper<GenDirTree> dbHelper = getDbHelper();
        //将指定系统模块的报表以及公共的报表目录查询出来
        dbHelper.add(Expression.in("dirType",new String[]{dirTree.getDirType(),"PUBLIC"}));
        return dbHelper.list();
    }

    @Override
    public List<Map> queryByDirCode(String dirCode) {
        DBHelper<GenDirTree> dbHelper = getDbHelper();
        dbHelper.add(Expression.eq("dirCode", dirCode));
        // Returns raw rows as maps instead of GenDirTree entities, matching the List<Map> return
        // type of the interface.
        return dbHelper.listMap();
    }

}
