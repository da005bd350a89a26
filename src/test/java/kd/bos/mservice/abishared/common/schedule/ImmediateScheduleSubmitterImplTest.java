/*
 * Submits immediate tasks through the registered IImmediateScheduleSubmitter and reads each
 * execution row back by the returned id. It checks that a capped schedule count does not block
 * submission, that a null trigger type is stored as MANUAL while a given one is kept, and that an
 * unknown method name makes submit return null, log an error and add no row.
 */
package kd.bos.mservice.abishared.common.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.schedule.IImmediateScheduleSubmitter;
import com.kingdee.abi.schedule.model.TriggerTypeEnum;
import com.kingdee.abi.util.ILogger;
import com.kingdee.abi.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.mservice.PluginTestBase;

public class ImmediateScheduleSubmitterImplTest extends PluginTestBase {

    /**
     * The ten selected columns of the row with this id, joined by "|" with nulls as "null"; an
     * unknown id gives "". The loop bound of 10 must match the select list.
     */
    private static String row(String id) throws Exception {
        return DB.query(DBRoute.basedata, "SELECT FUSERID, FTENANTID, FSCHEDULENAME, FSOURCEID, FSOURCENAME, FEXECUTERNAME, FSTATE,"
                + " FAPPTYPE, FSPACEID, FTRIGGERTYPE FROM T_ABI_SCHEDULE_EXECUTE WHERE FID = ?", new Object[] { id }, rs -> {
                    StringBuilder b = new StringBuilder();
                    while (rs.next()) {
                        for (int i = 1; i <= 10; i++) {
                            b.append(i > 1 ? "|" : "").append(rs.getString(i));
                        }
                    }
                    return b.toString();
                });
    }

    @Test
    public void submitsWithoutScheduleCountAndFailsOnUnknownMethod() throws Exception {
        // With FTOTAL capped at 4, the submissions below still succeed.
        DB.execute(DBRoute.basedata, "UPDATE T_ABI_SCHEDULE_COUNT SET FTOTAL = 4", null);
        IImmediateScheduleSubmitter submitter = CustomStrategyRegistrar.getStrategy(IImmediateScheduleSubmitter.class);
        // Arguments are method, source id, source name, user, tenant, space and trigger type. The
        // source name is also stored as FSCHEDULENAME, and the null trigger type becomes MANUAL.
        String id = submitter.submitImmediateTask("SCHEDULE_DETAIL_REPAIR", "src9", "名九", "101", "t1", "sp1", null);
        assertEquals("101|t1|名九|src9|名九|SCHEDULE_DETAIL_REPAIR|EXECUTING|ABI|sp1|MANUAL", row(id));
        // A null space id is stored as null, and the given SCHEDULED trigger is kept.
        id = submitter.submitImmediateTask("SCHEDULE_DETAIL_REPAIR", "src9", "名九", "101", "t1", null, TriggerTypeEnum.SCHEDULED);
        assertEquals("101|t1|名九|src9|名九|SCHEDULE_DETAIL_REPAIR|EXECUTING|ABI|null|SCHEDULED", row(id));

        List<String> errors = new CopyOnWriteArrayList<>();
        // Only errors are collected; info and warn are dropped.
        LogUtil.setImpl(new ILogger() {
            public void info(String m) {
            }

            public void warn(String m) {
            }

            public void error(String m, Throwable t) {
                errors.add(m + " " + t);
            }
        });
        // The unknown method gives null instead of an exception.
        assertNull(submitter.submitImmediateTask("NO_SUCH_METHOD", "src8", "n8", "100", "t1", "sp1", null));
        assertEquals("[Framework event pipeline failed for immediate task, sourceId=src8 java.lang.IllegalArgumentException: "
                + "un supported method name type, methodName=NO_SUCH_METHOD]", errors.toString());
        // The failed submission adds nothing, so the count stays at 6, which includes the two rows
        // submitted above.
        assertEquals(Integer.valueOf(6), DB.query(DBRoute.basedata, "SELECT COUNT(*) FROM T_ABI_SCHEDULE_EXECUTE", null,
                rs -> rs.next() ? rs.getInt(1) : null));
    }
}
