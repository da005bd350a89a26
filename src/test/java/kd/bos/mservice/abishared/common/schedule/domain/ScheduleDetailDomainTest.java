/*
 * Tests the two cleanup calls of ScheduleDetailDomain, built on the shared DB executor,
 * transaction manager and user context. closeExecutingSchedule sets EXECUTING runs to EXCEPTION
 * and logs code 3006008 for them, but leaves a run whose lock is held.
 * deleteScheduleRecordsOlderThanOneYear removes execution rows and SCHEDULE_EXECUTE logs dated
 * before midnight one year back. When it fails, the exception logs are left as they were.
 */
package kd.bos.mservice.abishared.common.schedule.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.kingdee.abi.common.lock.ILock;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

import org.junit.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.mservice.PluginTestBase;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;
import kd.bos.mservice.abishared.common.schedule.AbstractAbiScheduleTask;

public class ScheduleDetailDomainTest extends PluginTestBase {
    private final ScheduleDetailDomain domain = new ScheduleDetailDomain(DBExecutorImpl.getInstance(),
            TransactionManagementImpl.getInstance(), new IntegratedUserContext());

    /**
     * Unlike the helper in AbiScheduleTaskTest, rows here are joined by ",", so "e1|x,e2|y".
     */
    private static String q(String sql) throws Exception {
        return DB.query(DBRoute.basedata, sql, null, rs -> {
            StringBuilder b = new StringBuilder();
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    b.append(i > 1 ? "|" : b.length() > 0 ? "," : "").append(rs.getString(i));
                }
            }
            return b.toString();
        });
    }

    /**
     * Statements without parameters pass an empty varargs array.
     */
    private static void exec(String sql, Object... params) throws Exception {
        DB.execute(DBRoute.basedata, sql, params);
    }

    @Test
    public void closesUnlockedRunsOfTheLastMonth() throws Exception {
        // e5 was started one day ago, well inside the last month.
        exec("INSERT INTO T_ABI_SCHEDULE_EXECUTE (FID, FSTATE, FEXECUTETIME) VALUES ('e5', 'EXECUTING', DATEADD('DAY', -1, CURRENT_TIMESTAMP))");
        // Holding e5's lock makes the close leave it EXECUTING with no log; finally releases the
        // lock even if the close throws.
        ILock held = AbstractAbiScheduleTask.getLock("e5");
        assertTrue(held.tryLock());
        try {
            domain.closeExecutingSchedule();
        } finally {
            held.unlock();
        }
        // State, code, biz type and message of a closed run.
        String closed = "EXCEPTION|3006008|SCHEDULE_EXECUTE|The scheduling task was terminated.";
        // e1 and e2 are closed, e3 stays EXECUTING, and e4 keeps its SUCCESS state and earlier
        // log.
        assertEquals("e1|" + closed + ",e2|" + closed + ",e3|EXECUTING|null|null|null,e4|SUCCESS|0|SCHEDULE_EXECUTE|old failure,"
                + "e5|EXECUTING|null|null|null", q("SELECT E.FID, E.FSTATE, L.FCODE, L.FBIZTYPE, L.FMESSAGE FROM T_ABI_SCHEDULE_EXECUTE E"
                + " LEFT JOIN T_ABI_EXCEPTION_LOG L ON L.FBIZID = E.FID ORDER BY E.FID"));
    }

    @Test
    public void deletesRecordsBeforeTheDayAYearAgoOrNothingOnFailure() throws Exception {
        // The cut-off is today's midnight moved back one year; rows one minute before and after it
        // test the boundary.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.YEAR, -1);
        Timestamp before = new Timestamp(day.getTimeInMillis() - 60000);
        Timestamp after = new Timestamp(day.getTimeInMillis() + 60000);
        String log = "INSERT INTO T_ABI_EXCEPTION_LOG (FID, FBIZTYPE, FCREATETIME) VALUES (?, 'SCHEDULE_EXECUTE', ?)";
        String run = "INSERT INTO T_ABI_SCHEDULE_EXECUTE (FID, FEXECUTETIME) VALUES (?, ?)";
        exec(run, "old", before);
        exec(run, "new", after);
        exec(log, "lold", before);
        exec(log, "lnew", after);
        domain.deleteScheduleRecordsOlderThanOneYear();
        // "old" and e4 are deleted, while "new" and e1 to e3 remain.
        assertEquals("e1,e2,e3,new", q("SELECT FID FROM T_ABI_SCHEDULE_EXECUTE ORDER BY FID"));
        // All older logs, including e4's, are gone.
        assertEquals("lnew", q("SELECT FID FROM T_ABI_EXCEPTION_LOG"));

        // lold is added back and the execution table renamed, so the next deletion throws
        // SQLException. lold still being there shows that the failed call left the log table
        // unchanged.
        exec(log, "lold", before);
        exec("ALTER TABLE T_ABI_SCHEDULE_EXECUTE RENAME TO T_GONE");
        try {
            domain.deleteScheduleRecordsOlderThanOneYear();
            fail();
        } catch (SQLException expected) {
            assertEquals("lnew,lold", q("SELECT FID FROM T_ABI_EXCEPTION_LOG ORDER BY FID"));
        }
    }
}
