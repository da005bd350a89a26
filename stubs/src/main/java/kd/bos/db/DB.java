// Stand-in for the platform's DB: the one JDBC door to the stand-in database (H2 in memory, URL from the
// system property platform.db.url). The schema script runs on the first connection to a URL.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import kd.bos.db.tx.TX;

public class DB {
    private static final Set<String> initialized = new HashSet<>();

    public static synchronized Connection newConnection() throws SQLException {
        String url = System.getProperty("platform.db.url", "jdbc:h2:mem:platform;DB_CLOSE_DELAY=-1");
        Connection conn = DriverManager.getConnection(url, "sa", "");
        if (initialized.add(url)) {
            try (Statement st = conn.createStatement()) {
                st.execute("RUNSCRIPT FROM 'classpath:/platform-schema.sql'");
            }
        }
        return conn;
    }

    /**
     * The route argument is ignored in this stub, so every call reaches the one H2 database that
     * newConnection opens, unlike the platform's DB, which picks the database by the DBRoute it is
     * given.
     */
    public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) throws SQLException {
        Connection tx = TX.getConnection();
        Connection conn = tx != null ? tx : newConnection();
        try (PreparedStatement ps = prepare(conn, sql, params); ResultSet rs = ps.executeQuery()) {
            return handler.handle(rs);
        } finally {
            if (tx == null) {
                conn.close();
            }
        }
    }

    public static int execute(DBRoute route, String sql, Object[] params) throws SQLException {
        Connection tx = TX.getConnection();
        Connection conn = tx != null ? tx : newConnection();
        try (PreparedStatement ps = prepare(conn, sql, params)) {
            return ps.executeUpdate();
        } finally {
            if (tx == null) {
                conn.close();
            }
        }
    }

    /** Runs a SQL script file (a seed) against the database. */
    public static void runScript(String file) throws SQLException {
        execute(DBRoute.basedata, "RUNSCRIPT FROM ?", new Object[] { file });
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; params != null && i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }
}
