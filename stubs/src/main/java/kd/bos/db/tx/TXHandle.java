// Stand-in for the platform's TXHandle: one join of the thread's transaction; closing the last join ends it.
package kd.bos.db.tx;

public class TXHandle implements AutoCloseable {
    private final TX tx;
    private boolean closed;

    TXHandle(TX tx) {
        this.tx = tx;
    }

    public void markRollback() {
        tx.rollback = true;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (--tx.depth == 0) {
            tx.end();
        }
    }
}
