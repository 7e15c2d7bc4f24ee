/*
 * Base class for repository implementations. The entity class is resolved once per instance from
 * the subclass's type argument, and each getDbHelper or getSqlHelper call builds a new helper over
 * the injected DataSource.
 */
package cn.nornerio.core.repository;

import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.helper.SqlHelper;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;

/**
 * Repository 实现的基类：实体类取自泛型父类
 */
public class BaseRepositoryImpl<T> implements BaseRepository<T> {

    @Autowired
    private DataSource dataSource;

    /**
     * getClass() is the concrete subclass, so FooRepositoryImpl extends BaseRepositoryImpl<Foo>
     * resolves to Foo.
     */
    @SuppressWarnings("unchecked")
    private final Class<T> entityClass = (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(),
            BaseRepositoryImpl.class);

    protected DBHelper<T> getDbHelper() {
        return new DBHelper<>(entityClass, dataSource);
    }

    protected SqlHelper getSqlHelper() {
        return new SqlHelper(dataSource);
    }
}
