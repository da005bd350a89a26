// Stand-in for the framework's resource service; here only its class is registered.
package com.kingdee.abi.resource;

public class ResourceService {
}
