/*
 * Holds one set of DAOs for a database. For each registered DAO class it clones the config from
 * DaoMaster, gives it an identity scope of the requested type, builds the DAO against this session
 * and registers it by entity class. clear empties those scopes, and the getters hand out the DAOs
 * built here.
 */
package com.pelralia.educationproject.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.pelralia.educationproject.bean.CourseDbBean;
import com.pelralia.educationproject.bean.PaperDbBean;
import com.pelralia.educationproject.bean.PaperTimeDbBean;

import com.pelralia.educationproject.dao.CourseDbBeanDao;
import com.pelralia.educationproject.dao.PaperDbBeanDao;
import com.pelralia.educationproject.dao.PaperTimeDbBeanDao;

// Written in the shape greenDAO's generator gives a DaoSession.

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept so that clear can reach each DAO's identity scope later.
     */
    private final DaoConfig courseDbBeanDaoConfig;
    private final DaoConfig paperDbBeanDaoConfig;
    private final DaoConfig paperTimeDbBeanDaoConfig;

    private final CourseDbBeanDao courseDbBeanDao;
    private final PaperDbBeanDao paperDbBeanDao;
    private final PaperTimeDbBeanDao paperTimeDbBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own copy of the shared config from DaoMaster's map, so
        // sessions never share one identity scope. The map must contain this key, or get returns
        // null and clone throws.
        courseDbBeanDaoConfig = daoConfigMap.get(CourseDbBeanDao.class).clone();
        courseDbBeanDaoConfig.initIdentityScope(type);

        paperDbBeanDaoConfig = daoConfigMap.get(PaperDbBeanDao.class).clone();
        paperDbBeanDaoConfig.initIdentityScope(type);

        paperTimeDbBeanDaoConfig = daoConfigMap.get(PaperTimeDbBeanDao.class).clone();
        paperTimeDbBeanDaoConfig.initIdentityScope(type);

        courseDbBeanDao = new CourseDbBeanDao(courseDbBeanDaoConfig, this);
        paperDbBeanDao = new PaperDbBeanDao(paperDbBeanDaoConfig, this);
        paperTimeDbBeanDao = new PaperTimeDbBeanDao(paperTimeDbBeanDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic entity methods find the right
        // one.
        registerDao(CourseDbBean.class, courseDbBeanDao);
        registerDao(PaperDbBean.class, paperDbBeanDao);
        registerDao(PaperTimeDbBean.class, paperTimeDbBeanDao);
    }
    
    public void clear() {
        // Drops cached entities: objects loaded earlier are no longer tracked, and the next load
        // of a row creates a fresh instance.
        courseDbBeanDaoConfig.clearIdentityScope();
        paperDbBeanDaoConfig.clearIdentityScope();
        paperTimeDbBeanDaoConfig.clearIdentityScope();
    }

    public CourseDbBeanDao getCourseDbBeanDao() {
        return courseDbBeanDao;
    }

    public PaperDbBeanDao getPaperDbBeanDao() {
        return paperDbBeanDao;
    }

    public PaperTimeDbBeanDao getPaperTimeDbBeanDao() {
        return paperTimeDbBeanDao;
    }

}
