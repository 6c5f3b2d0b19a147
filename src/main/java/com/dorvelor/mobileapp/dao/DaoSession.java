/*
 * Creates one DAO each for Config, User and Type on a single database. Each DAO gets its own copy
 * of the passed-in configuration, with an identity scope of the requested kind. All three are
 * registered so the greenDAO session routes each entity class to its DAO.
 */
package com.dorvelor.mobileapp.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession

{

    private final DaoConfig configDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig typeDaoConfig;
    
    private final ConfigDao configDao;
    private final UserDao userDao;
    private final TypeDao typeDao;
    
    
	public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
			daoConfigMap) 
	{
		super(db);

		// Each config is cloned before initIdentityScope, so the scope lives on this session's
		// copy; a class absent from daoConfigMap makes get return null and clone throw.
		configDaoConfig = daoConfigMap.get(ConfigDao.class).clone();
		configDaoConfig.initIdentityScope(type);

		userDaoConfig = daoConfigMap.get(UserDao.class).clone();
		userDaoConfig.initIdentityScope(type);
		
		typeDaoConfig = daoConfigMap.get(TypeDao.class).clone();
		typeDaoConfig.initIdentityScope(type);
		
		configDao = new ConfigDao(configDaoConfig, this);
		userDao = new UserDao(userDaoConfig, this);
		typeDao = new TypeDao(typeDaoConfig, this);
		
		registerDao(Config.class, configDao);
		registerDao(User.class, userDao);
		registerDao(Type.class, typeDao);
	}
    
    /**
     * Empties the cached entities of all three identity scopes; table rows stay untouched.
     */
    public void clear() 
    {
        configDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        typeDaoConfig.getIdentityScope().clear();
    }

    public ConfigDao getConfigDao() 
    {
        return configDao;
    }

    public UserDao getUserDao() 
    {
        return userDao;
    }

    public TypeDao getTypeDao()
    {
        return typeDao;
    }

}
