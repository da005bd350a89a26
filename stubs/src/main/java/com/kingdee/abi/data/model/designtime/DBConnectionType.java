// Stand-in for the framework's kind of database connection of a data source.
package com.kingdee.abi.data.model.designtime;

public enum DBConnectionType {
    DBCenter
}
