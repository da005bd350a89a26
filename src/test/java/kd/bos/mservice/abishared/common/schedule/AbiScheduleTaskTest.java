/*
 * Drives AbiScheduleTask.execute against stored schedule rows and reads the newest execution row,
 * joined to its exception log message, for each refusal: no licence, disabled user, already
 * executing. hooked replaces the task's event so that its future records the batch result and can
 * take the execution's lock before the task does. capture sends LogUtil warnings and errors into
 * logs, so runs that write no execution row can be checked by their messages. Further tests cover
 * a capped schedule count, push timestamps and job deletion on an executor wired by hand.
 */
package kd.bos.mservice.abishared.common.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.schedule.IScheduleEngine;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.util.ILogger;
import com.kingdee.abi.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import example.Main;
import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.mservice.PluginTestBase;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;
import kd.bos.mservice.abishared.common.schedule.executer.AbstractScheduleExecutor;
import kd.bos.mservice.abishared.common.schedule.executer.ScheduleExecuterFactory;
import kd.bos.mservice.abishared.common.schedule.model.QingNewScheduleDataEvent;
import kd.bos.mservice.abishared.common.schedule.model.ScheduleDataEventFuture;
import kd.bos.mservice.abishared.common.schedule.model.ScheduleDataUpdateResult;

public class AbiScheduleTaskTest extends PluginTestBase {
    /**
     * The LEFT JOIN yields a message of "null" when the execution has no log row, as in the
     * SCHEDULE_ALREADY_EXECUTING case.
     */
    private static final String LATEST = "SELECT E.FUSERID, E.FEXECUTERNAME, E.FTRIGGERTYPE, E.FSPACEID, E.FAPPTYPE, E.FSTATE, L.FMESSAGE"
            + " FROM T_ABI_SCHEDULE_EXECUTE E LEFT JOIN T_ABI_EXCEPTION_LOG L ON L.FBIZID = E.FID ORDER BY E.FEXECUTETIME DESC LIMIT 1";
    /**
     * One row of the form "executions|logs", for example "4|1".
     */
    private static final String COUNTS = "SELECT (SELECT COUNT(*) FROM T_ABI_SCHEDULE_EXECUTE), (SELECT COUNT(*) FROM T_ABI_EXCEPTION_LOG)";
    /**
     * Filled by the logger from capture: warnings are prefixed "W ", and errors are prefixed "E "
     * with the throwable's toString appended.
     */
    private final List<String> logs = new CopyOnWriteArrayList<>();
    /**
     * Set inside hooked's future in waitResult; tests read it after hooked returns.
     */
    private ScheduleDataUpdateResult result;

    /**
     * Columns are joined by "|" and rows by a newline, and SQL nulls print as "null". Two rows
     * (a,b) and (c,d) give "a|b\nc|d"; no rows give "".
     */
    static String q(String sql) throws Exception {
        return DB.query(DBRoute.basedata, sql, null, rs -> {
            StringBuilder b = new StringBuilder();
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    b.append(i > 1 ? "|" : b.length() > 0 ? "\n" : "").append(rs.getString(i));
                }
            }
            return b.toString();
        });
    }

    /**
     * Arguments alternate key and value, so map("id","s1","spaceId","sp1") gives {id=s1,
     * spaceId=sp1}. Each key must be a String, and an odd count throws at kv[i + 1].
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private void capture() {
        // info messages are dropped; only warn and error calls are recorded.
        LogUtil.setImpl(new ILogger() {
            public void info(String m) {
            }

            public void warn(String m) {
                logs.add("W " + m);
            }

            public void error(String m, Throwable t) {
                logs.add("E " + m + " " + t);
            }
        });
    }

    /** Runs through the event hook, keeping the batch result; hold takes the execution's lock before the task does. */
    private void hooked(boolean hold, Map<String, Object> map) {
        // A one-element array lets the anonymous future store the lock it fetched so this method
        // can unlock it after execute. If waitResult is never reached, lock[0] stays null and the
        // unlock below throws NullPointerException.
        ILock[] lock = new ILock[1];
        // Only getQingNewScheduleDataEvent is overridden; everything else runs as in a plain
        // AbiScheduleTask.
        new AbiScheduleTask() {
            @Override
            protected QingNewScheduleDataEvent getQingNewScheduleDataEvent(RequestContext c, String id, String creatorId) {
                ScheduleDataEventFuture future = new ScheduleDataEventFuture() {
                    @Override
                    public ScheduleDataUpdateResult waitResult() {
                        // The real batch result, kept in the field for the assertions.
                        result = super.waitResult();
                        try {
                            // The lock is keyed by the execution id from the result. With hold
                            // set, tryLock must succeed here, so the task later finds the
                            // execution already locked. Without it, the lock is only fetched.
                            lock[0] = getLock(result.getExecuteId());
                            assertTrue(!hold || lock[0].tryLock());
                        } catch (Exception e) {
                            // waitResult declares no checked exceptions, so lock errors are
                            // rethrown unchecked.
                            throw new IllegalStateException(e);
                        }
                        return result;
                    }
                };
                return new QingNewScheduleDataEvent(c, id, creatorId) {
                    @Override
                    public ScheduleDataEventFuture getFuture() {
                        return future;
                    }
                };
            }
        }.execute(RequestContext.get(), map);
        lock[0].unlock();
    }

    @Test
    public void runsStoredScheduleToItsRefusalOrStop() throws Exception {
        // With creatorId 101 and spaceId sp1 given, the row records user 101 and space sp1 and is
        // refused as NO_LICENCE, with a message naming the user.
        new AbiScheduleTask().execute(context, map("id", "s1", "creatorId", "101", "spaceId", "sp1"));
        assertEquals("101|SCHEDULE_DETAIL_REPAIR_SCHEDULE|SCHEDULED|sp1|ABI|NO_LICENCE|"
                + "用户“张三”，当前用户没有被分配【ABI-查看用户】分组的使用许可，请与系统管理员联系。", q(LATEST));

        // Only the id is given, so the bound user 102 is recorded, also in the space column, and
        // the run is refused as USER_DISABLED.
        new AbiScheduleTask().execute(Main.bind(102), map("id", "s1"));
        assertEquals("102|SCHEDULE_DETAIL_REPAIR_SCHEDULE|SCHEDULED|102|ABI|USER_DISABLED|用户“王五”已禁用", q(LATEST));

        // After user 1 is disabled in bos_user, the recorded state is still NO_LICENCE, not
        // USER_DISABLED.
        DB.execute(DBRoute.basedata, "UPDATE bos_user SET enable = FALSE WHERE id = 1", null);
        new AbiScheduleTask().execute(Main.bind(1), map("id", "s1"));
        assertTrue(q(LATEST).startsWith("1|SCHEDULE_DETAIL_REPAIR_SCHEDULE|SCHEDULED|1|ABI|NO_LICENCE|用户“管理员”"));

        Main.bind(100);
        // User 100 passes the checks that refused the others, so only the lock held by hooked
        // stops it: the state is SCHEDULE_ALREADY_EXECUTING with no log message.
        hooked(true, map("id", "s1"));
        assertEquals("100|SCHEDULE_DETAIL_REPAIR_SCHEDULE|SCHEDULED|100|ABI|SCHEDULE_ALREADY_EXECUTING|null", q(LATEST));
    }

    @Test
    public void unknownScheduleOrMethodWritesNoExecution() throws Exception {
        // The logger must be installed before execute for its messages to be caught.
        capture();
        new AbiScheduleTask().execute(context, map("id", "zz"));
        new AbiScheduleTask().execute(context, map("id", "s2"));
        // Neither run adds a row, so the counts are 4 executions and 1 exception log.
        assertEquals("4|1", q(COUNTS));
        // The unknown id is reported as a warning from the licence check; the unsupported method
        // as an error carrying IllegalArgumentException.
        assertTrue(logs.contains("W ABI schedule task check ABI license error, SchedulePO is not found. id:zz"));
        assertTrue(logs.contains("E update ABI schedule data error,id:s2 java.lang.IllegalArgumentException: "
                + "un supported method name type, methodName=UNKNOWN_METHOD"));
    }

    @Test
    public void exhaustedScheduleCountIsReportedUnlessNotConsumed() throws Exception {
        // With FTOTAL capped at 4 the state is NOENOUGHSCHEDULECOUNT, and the execution row shows
        // NO_LICENCE.
        DB.execute(DBRoute.basedata, "UPDATE T_ABI_SCHEDULE_COUNT SET FTOTAL = 4", null);
        hooked(false, map("id", "s1"));
        assertEquals(ExecuteStateEnum.NOENOUGHSCHEDULECOUNT, result.getExecuteStateEnum());
        assertFalse(result.isEnoughScheduleCount());
        assertTrue(q(LATEST).contains("|NO_LICENCE|"));
        // consumeScheduleCount false lets the same capped total give EXECUTING with enough count.
        hooked(false, map("id", "s1", "consumeScheduleCount", false));
        assertEquals(ExecuteStateEnum.EXECUTING, result.getExecuteStateEnum());
        assertTrue(result.isEnoughScheduleCount());
    }

    @Test
    public void pushTimeStampIsAcceptedOnceAndDeletedJobIsGone() throws Exception {
        // The executor gets its user context, transaction manager, DB executor and engine through
        // the setters below before any of its methods are called.
        AbstractScheduleExecutor executor = ScheduleExecuterFactory.getScheduleExecutor("SCHEDULE_DETAIL_REPAIR");
        executor.setUserContext(new IntegratedUserContext());
        executor.setTx(TransactionManagementImpl.getInstance());
        executor.setDBExecutor(DBExecutorImpl.getInstance());
        executor.setScheduleEngine(CustomStrategyRegistrar.getStrategy(IScheduleEngine.class));
        // The same timestamp is refused for user 101, accepted once for user 100, and refused on
        // the second check.
        String ts = executor.getServerTimeStampForDoPush();
        Main.bind(101);
        assertFalse(executor.checkDoPushRequest(ts));
        Main.bind(100);
        assertTrue(executor.checkDoPushRequest(ts));
        assertFalse(executor.checkDoPushRequest(ts));

        // deleteJob removes s1's row, leaving only s2, so a later run for s1 warns that it is not
        // found and adds no row.
        executor.deleteJob("s1");
        assertEquals("s2", q("SELECT FID FROM T_ABI_SCHEDULE"));
        capture();
        new AbiScheduleTask().execute(context, map("id", "s1"));
        assertEquals("4|1", q(COUNTS));
        assertTrue(logs.contains("W ABI schedule task check ABI license error, SchedulePO is not found. id:s1"));
    }
}
