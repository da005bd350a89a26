// Stand-in for the framework's business source info collector type; no members are called here.
package com.kingdee.abi.dbmanage.domain;

public interface IBizSourceInfoCollector {
}
