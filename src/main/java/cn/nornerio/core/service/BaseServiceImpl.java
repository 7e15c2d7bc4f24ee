/*
 * Gives generic insert, update, delete and lookup for the entity class taken from the subclass's
 * type argument, casting each entity to BaseEntity to reach its id, version and timestamps. Every
 * statement uses a new DBHelper over the injected DataSource, with an id condition added before it
 * runs. Inserts stamp the id, version 1 and both times. Updates come in two kinds: updateNotNull
 * writes only non-null columns and bases the version on the stored row, while updateAll writes
 * every column except id and increments the caller's own version.
 */
package cn.nornerio.core.service;

import cn.nornerio.core.common.db.DBHelper;
import cn.nornerio.core.common.db.expression.Expression;
import cn.nornerio.core.entity.BaseEntity;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Service 实现的基类：对泛型父类给出的实体类做通用的增删改查。
 * 未指定泛型的子类没有实体类，不调用这些方法即可。
 * 子类（各 Service）的每次调用在一个事务中执行，抛出异常时回滚。
 */
@Transactional(rollbackFor = Exception.class)
public class BaseServiceImpl<T> implements BaseService<T> {

    @Autowired
    private DataSource dataSource;

    /**
     * getClass() is the runtime subclass, so FooServiceImpl extends BaseServiceImpl<Foo> resolves
     * to Foo; the field is set once per instance.
     */
    @SuppressWarnings("unchecked")
    private final Class<T> entityClass = (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(),
            BaseServiceImpl.class);

    /**
     * A new helper for each statement; callers add conditions to it and run one operation.
     */
    private DBHelper<T> db() {
        return new DBHelper<>(entityClass, dataSource);
    }

    @Override
    public void save(T... entities) {
        for (T entity : entities) {
            insert(entity);
        }
    }

    @Override
    public void saveWhole(T... entities) {
        for (T entity : entities) {
            // A non-empty id selects a full update by id; a null or empty id selects insert, which
            // generates one.
            if (StringUtils.hasLength(((BaseEntity) entity).getId())) {
                updateAll(entity);
            } else {
                insert(entity);
            }
        }
    }

    @Override
    public void _updateEntityById(T... entities) {
        for (T entity : entities) {
            updateAll(entity);
        }
    }

    /** 写非空字段，version 加 1；@MasterData 实体先把库中旧行存入 _his 表 */
    protected void update(T... entities) {
        for (T entity : entities) {
            // The stored row is copied to history before updateNotNull overwrites it; in the
            // reverse order the old values would already be gone.
            db().add(Expression.eq("id", ((BaseEntity) entity).getId())).saveHistory();
            updateNotNull(entity);
        }
    }

    /** 同 update，但不保存历史 */
    protected void _updateAndNoSaveHistory(T... entities) {
        for (T entity : entities) {
            updateNotNull(entity);
        }
    }

    @Override
    public void delete(String... ids) {
        _deleteByIds(ids);
    }

    protected void _deleteByIds(String... ids) {
        // A single IN condition removes all the given ids in one statement.
        db().add(Expression.in("id", ids)).delete();
    }

    @Override
    public T findOne(String id) {
        List<T> list = db().add(Expression.eq("id", id)).list();
        // Rows beyond the first are ignored, and no match gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<T> findByIds(String... ids) {
        return db().add(Expression.in("id", ids)).list();
    }

    /**
     * Mutates the passed entity, so the caller sees the generated id and stamps afterwards.
     * Version is forced to 1 even if the caller set another value.
     */
    private void insert(T entity) {
        BaseEntity base = (BaseEntity) entity;
        if (!StringUtils.hasLength(base.getId())) {
            // A UUID string is 36 characters including 4 hyphens, so removing them leaves a
            // 32-character hex id.
            base.setId(UUID.randomUUID().toString().replace("-", ""));
        }
        Date now = new Date();
        base.setVersion(1);
        base.setCreateTime(now);
        base.setModiTime(now);
        db().insert(entity);
    }

    private void updateNotNull(T entity) {
        BaseEntity base = (BaseEntity) entity;
        T stored = findOne(base.getId());
        // The version is taken from the stored row when one exists, so the incoming entity's
        // version is ignored. With a stored version of 3 the write carries 4, and a null version
        // becomes 1.
        Integer version = stored == null ? base.getVersion() : ((BaseEntity) stored).getVersion();
        base.setVersion(version == null ? 1 : version + 1);
        base.setModiTime(new Date());
        DBHelper<T> db = db();
        db.columnValues(entity).forEach((column, value) -> {
            // Null values are skipped, which makes this a partial update; id is skipped because it
            // is the key in the WHERE condition.
            if (value != null && !"id".equals(column)) {
                db.setUpdateColumn(column, value);
            }
        });
        db.add(Expression.eq("id", base.getId())).update();
    }

    private void updateAll(T entity) {
        BaseEntity base = (BaseEntity) entity;
        // The caller's own version is incremented without reading the stored row, e.g. 2 becomes
        // 3; a null version stays null.
        if (base.getVersion() != null) {
            base.setVersion(base.getVersion() + 1);
        }
        base.setModiTime(new Date());
        DBHelper<T> db = db();
        db.columnValues(entity).forEach((column, value) -> {
            // Unlike updateNotNull, null values are passed on too, so every column except id is
            // set from the entity.
            if (!"id".equals(column)) {
                db.setUpdateColumn(column, value);
            }
        });
        db.add(Expression.eq("id", base.getId())).update();
    }
}
