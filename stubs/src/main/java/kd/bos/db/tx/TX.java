// Stand-in for the platform's TX: one transaction per thread on a connection of the stand-in database.
// required() joins or begins; the outermost handle's close() commits or rolls back, then calls the listeners.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DB;

public class TX {
    static final ThreadLocal<TX> current = new ThreadLocal<>();

    final Connection conn;
    int depth;
    boolean rollback;
    final List<CommitListener> listeners = new ArrayList<>();

    private TX(Connection conn) {
        this.conn = conn;
    }

    public static TXHandle required() {
        TX tx = current.get();
        if (tx == null) {
            try {
                Connection conn = DB.newConnection();
                conn.setAutoCommit(false);
                tx = new TX(conn);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
            current.set(tx);
        }
        tx.depth++;
        return new TXHandle(tx);
    }

    public static Propagation getPropagation() {
        return current.get() == null ? Propagation.NOT_SUPPORTED : Propagation.REQUIRED;
    }

    public static void addCommitListener(CommitListener listener) {
        TX tx = current.get();
        if (tx == null) {
            listener.onEnded(false);
        } else {
            tx.listeners.add(listener);
        }
    }

    /** The connection of this thread's open transaction, or null. */
    public static Connection getConnection() {
        TX tx = current.get();
        return tx == null ? null : tx.conn;
    }

    void end() {
        current.remove();
        try {
            if (rollback) {
                conn.rollback();
            } else {
                conn.commit();
            }
            conn.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        for (CommitListener listener : listeners) {
            listener.onEnded(rollback);
        }
    }
}
