/*
 * Builds one DAO for each of the four tables from the configs DaoMaster registered, and hands them
 * out through getters. Each config is cloned before its identity scope is set, so every session
 * gets its own entity cache while the shared map is left as it was. The DAOs are made after their
 * configs, then registered by entity class so that generic session calls given a bean reach the
 * right DAO.
 */
package com.vellavex.guanbo.dao;

import com.vellavex.guanbo.bean.AreaBean;
import com.vellavex.guanbo.bean.BootBean;
import com.vellavex.guanbo.bean.CityBean;
import com.vellavex.guanbo.bean.ProvinceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, all on the same database (greenDAO 3 style, written by hand).
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the registered configs; their identity scopes are set in the
     * constructor.
     */
    private final DaoConfig provinceBeanDaoConfig;
    private final DaoConfig cityBeanDaoConfig;
    private final DaoConfig areaBeanDaoConfig;
    private final DaoConfig bootBeanDaoConfig;

    private final ProvinceBeanDao provinceBeanDao;
    private final CityBeanDao cityBeanDao;
    private final AreaBeanDao areaBeanDao;
    private final BootBeanDao bootBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap.get returns null for a DAO class that DaoMaster did not register, and the
        // clone call would then throw a NullPointerException.
        provinceBeanDaoConfig = daoConfigMap.get(ProvinceBeanDao.class).clone();
        // type chooses whether beans loaded in this session are cached, as with
        // IdentityScopeType.Session from DaoMaster.newSession(), or not.
        provinceBeanDaoConfig.initIdentityScope(type);

        cityBeanDaoConfig = daoConfigMap.get(CityBeanDao.class).clone();
        cityBeanDaoConfig.initIdentityScope(type);

        areaBeanDaoConfig = daoConfigMap.get(AreaBeanDao.class).clone();
        areaBeanDaoConfig.initIdentityScope(type);

        bootBeanDaoConfig = daoConfigMap.get(BootBeanDao.class).clone();
        bootBeanDaoConfig.initIdentityScope(type);

        provinceBeanDao = new ProvinceBeanDao(provinceBeanDaoConfig, this);
        cityBeanDao = new CityBeanDao(cityBeanDaoConfig, this);
        areaBeanDao = new AreaBeanDao(areaBeanDaoConfig, this);
        bootBeanDao = new BootBeanDao(bootBeanDaoConfig, this);

        // Maps each bean class to its DAO so that AbstractDaoSession methods called with a bean,
        // such as insert, reach the matching table.
        registerDao(ProvinceBean.class, provinceBeanDao);
        registerDao(CityBean.class, cityBeanDao);
        registerDao(AreaBean.class, areaBeanDao);
        registerDao(BootBean.class, bootBeanDao);
    }

    /**
     * Returns the same DAO instance on every call for the life of this session.
     */
    public ProvinceBeanDao getProvinceBeanDao() {
        return provinceBeanDao;
    }

    public CityBeanDao getCityBeanDao() {
        return cityBeanDao;
    }

    public AreaBeanDao getAreaBeanDao() {
        return areaBeanDao;
    }

    public BootBeanDao getBootBeanDao() {
        return bootBeanDao;
    }
}
