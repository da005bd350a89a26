// Stand-in for the framework's access interceptor contract: called before and after an accesser decides on a permit.
package com.kingdee.abi.access;

public interface IAccessAroundInterceptor<A, P> {
    Class<A> getInterceptClass();

    AccessResult beforeAccess(A accesser, P permit, AccessContext context);

    AccessResult afterAccess(A accesser, P permit, AccessContext context, AccessResult accessResult);
}
