// Stand-in for the framework's local persistent file implementation; here only its class name is used.
package com.kingdee.abi.filesystem.manager.localimpl;

public class LocalPersistentFile {
}
