/*
 * Creates one DAO for each of three entity types over a shared database, giving each its own copy
 * of the configuration so identity-scope caches belong to this session alone. The DAOs are
 * registered by entity class and handed out through getters, and clear empties all three caches.
 */
package com.ixnevik.aidou.data.db.model;

import com.ixnevik.aidou.data.network.model.BookChapterResponse;
import com.ixnevik.aidou.data.network.model.BookResponse;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookRecordBeanDaoConfig;
    private final DaoConfig bookChapterResponseDaoConfig;
    private final DaoConfig bookResponseDaoConfig;

    private final BookRecordBeanDao bookRecordBeanDao;
    private final BookChapterResponseDao bookChapterResponseDao;
    private final BookResponseDao bookResponseDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the shared template config untouched, so two sessions never share an
        // identity scope; the map needs an entry for each of the three DAO classes, otherwise get
        // returns null and clone throws.
        bookRecordBeanDaoConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        bookRecordBeanDaoConfig.initIdentityScope(type);

        bookChapterResponseDaoConfig = daoConfigMap.get(BookChapterResponseDao.class).clone();
        bookChapterResponseDaoConfig.initIdentityScope(type);

        bookResponseDaoConfig = daoConfigMap.get(BookResponseDao.class).clone();
        bookResponseDaoConfig.initIdentityScope(type);

        // The configs must be ready before the DAOs are built, and passing this lets each DAO give
        // its entities a reference back to the session.
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordBeanDaoConfig, this);
        bookChapterResponseDao = new BookChapterResponseDao(bookChapterResponseDaoConfig, this);
        bookResponseDao = new BookResponseDao(bookResponseDaoConfig, this);

        // Registration maps each entity class to its DAO so the base session's generic entity
        // methods can find the right one.
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(BookChapterResponse.class, bookChapterResponseDao);
        registerDao(BookResponse.class, bookResponseDao);
    }
    
    public void clear() {
        // Only drops cached entity instances; rows in the database are left as they are.
        bookRecordBeanDaoConfig.clearIdentityScope();
        bookChapterResponseDaoConfig.clearIdentityScope();
        bookResponseDaoConfig.clearIdentityScope();
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

    public BookChapterResponseDao getBookChapterResponseDao() {
        return bookChapterResponseDao;
    }

    public BookResponseDao getBookResponseDao() {
        return bookResponseDao;
    }

}
