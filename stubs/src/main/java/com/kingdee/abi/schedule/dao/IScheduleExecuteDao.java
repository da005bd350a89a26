// Stand-in for the framework's schedule execution DAO contract (T_ABI_SCHEDULE_EXECUTE).
package com.kingdee.abi.schedule.dao;

import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.schedule.model.ScheduleExecuteVO;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public interface IScheduleExecuteDao {
    void deleteScheduleExecuteListByExecuteTime(Date before) throws AbstractIntegratedException, SQLException;

    List<ScheduleExecuteVO> findScheduleExecuteByState(ExecuteStateEnum state, Date after)
            throws AbstractIntegratedException, SQLException;

    void updateExecuteState(String id, ExecuteStateEnum state) throws AbstractIntegratedException, SQLException;
}
