// Stand-in for the framework's ResultHandler: turns a query's rows into a value.
package com.kingdee.abi.common.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultHandler<T> {
    T handle(ResultSet rs) throws SQLException;
}
