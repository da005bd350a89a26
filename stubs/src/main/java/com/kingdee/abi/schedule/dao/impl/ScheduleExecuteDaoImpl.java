// Stand-in for the framework's schedule execution DAO: reads and writes T_ABI_SCHEDULE_EXECUTE through the given IDBExecutor.
package com.kingdee.abi.schedule.dao.impl;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.schedule.dao.IScheduleExecuteDao;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.schedule.model.ScheduleExecuteVO;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleExecuteDaoImpl implements IScheduleExecuteDao {
    private final IDBExecutor dbExecutor;

    public ScheduleExecuteDaoImpl(IDBExecutor dbExecutor) {
        this.dbExecutor = dbExecutor;
    }

    public void deleteScheduleExecuteListByExecuteTime(Date before) throws AbstractIntegratedException, SQLException {
        dbExecutor.execute("DELETE FROM T_ABI_SCHEDULE_EXECUTE WHERE FEXECUTETIME < ?",
                new Object[] { new Timestamp(before.getTime()) });
    }

    public List<ScheduleExecuteVO> findScheduleExecuteByState(ExecuteStateEnum state, Date after)
            throws AbstractIntegratedException, SQLException {
        return dbExecutor.query("SELECT FID, FSTATE FROM T_ABI_SCHEDULE_EXECUTE WHERE FSTATE = ? AND FEXECUTETIME >= ?",
                new Object[] { state.name(), new Timestamp(after.getTime()) }, rs -> {
                    List<ScheduleExecuteVO> list = new ArrayList<>();
                    while (rs.next()) {
                        ScheduleExecuteVO vo = new ScheduleExecuteVO();
                        vo.setId(rs.getString(1));
                        vo.setExecuteState(ExecuteStateEnum.valueOf(rs.getString(2)));
                        list.add(vo);
                    }
                    return list;
                });
    }

    public void updateExecuteState(String id, ExecuteStateEnum state) throws AbstractIntegratedException, SQLException {
        dbExecutor.execute("UPDATE T_ABI_SCHEDULE_EXECUTE SET FSTATE = ? WHERE FID = ?", new Object[] { state.name(), id });
    }
}
