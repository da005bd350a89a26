/*
 * Reads stored schedules (T_ABI_SCHEDULE) through the given DB executor.
 */
package kd.bos.mservice.abishared.common.schedule.domain;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.exception.AbstractIntegratedException;

import java.sql.SQLException;

import kd.bos.mservice.abishared.common.schedule.model.SchedulePO;

public class ScheduleDomain {
    /**
     * setDBExecutor must be called before findScheduleById; with the field still null the query
     * call throws NullPointerException.
     */
    private IDBExecutor dbExecutor;

    public void setDBExecutor(IDBExecutor dbExecutor) {
        this.dbExecutor = dbExecutor;
    }

    /**
     * Returns null when no schedule has the id.
     */
    public SchedulePO findScheduleById(String id) throws SQLException, AbstractIntegratedException {
        // Columns are read by name, so their order in the SELECT does not matter. If several rows
        // share the id, only the first is read; FID is matched but not copied into the result.
        return dbExecutor.query("SELECT FSOURCEID, FSOURCENAME, FSCHEDULENAME, FMETHODNAME, FTENANTID, FUSERID"
                + " FROM T_ABI_SCHEDULE WHERE FID = ?", new Object[] { id }, rs -> {
                    // An empty result returns null instead of throwing, so callers must check for
                    // null before using the schedule.
                    if (!rs.next()) {
                        return null;
                    }
                    SchedulePO schedulePO = new SchedulePO();
                    schedulePO.setSourceID(rs.getString("FSOURCEID"));
                    schedulePO.setSourceName(rs.getString("FSOURCENAME"));
                    schedulePO.setScheduleName(rs.getString("FSCHEDULENAME"));
                    schedulePO.setMethodName(rs.getString("FMETHODNAME"));
                    schedulePO.setTenantID(rs.getString("FTENANTID"));
                    schedulePO.setUserID(rs.getString("FUSERID"));
                    return schedulePO;
                });
    }
}
