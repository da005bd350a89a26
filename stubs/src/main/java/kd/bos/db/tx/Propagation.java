// Stand-in for the platform's Propagation: whether the thread runs inside a transaction.
package kd.bos.db.tx;

public enum Propagation {
    REQUIRED, NOT_SUPPORTED
}
