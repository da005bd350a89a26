/*
 * Gives the framework its global session on the platform: entries live in the platform's distributed
 * sessionless cache, so every node sees them until they expire or are removed.
 */
package kd.bos.mservice.abishared.integration;

import com.kingdee.abi.common.session.IGlobalSession;
import com.kingdee.abi.common.session.ISessionFactoryStrategy;

import java.util.concurrent.TimeUnit;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;

public class SessionFactoryStrategyImpl implements ISessionFactoryStrategy {
    private static final String SESSION_TYPE = "abi_global_session";

    @Override
    public String getId() {
        return ISessionFactoryStrategy.class.getName();
    }

    @Override
    public IGlobalSession getGlobalSessionImpl() {
        DistributeSessionlessCache cache = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache("abi");
        return new IGlobalSession() {
            @Override
            public String get(String key) {
                return (String) cache.get(SESSION_TYPE, key);
            }

            @Override
            public void set(String key, String value, long timeout, TimeUnit unit) {
                cache.put(SESSION_TYPE, key, value, (int) timeout, unit);
            }

            @Override
            public void remove(String key) {
                cache.remove(SESSION_TYPE, key);
            }
        };
    }
}
