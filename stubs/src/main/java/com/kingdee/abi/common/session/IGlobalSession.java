// Stand-in for the framework's global session: string values by key, with expiry.
package com.kingdee.abi.common.session;

import java.util.concurrent.TimeUnit;

public interface IGlobalSession {
    String get(String key);

    void set(String key, String value, long timeout, TimeUnit unit);

    void remove(String key);
}
