// Stand-in for the framework's marker of classes that get a DB executor injected; no members.
package com.kingdee.abi.common.dao;

public interface IDBAccessable {
}
