// Stand-in for the framework's space access decider; here only a type that interceptors name.
package com.kingdee.abi.collaboration.access;

public interface SpaceAccessDecider {
}
