/*
 * Checks whether a schedule execution has ended by probing the distributed lock named after its
 * id. The dependency fields are injected through setters.
 */
package kd.bos.mservice.abishared.common.schedule;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.exception.IntegratedRuntimeException;
import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.lock.LockRequireException;
import com.kingdee.abi.schedule.model.ScheduleExecuteVO;

import java.sql.SQLException;

public class ScheduleDetailRepairer {
    protected IDBExecutor dbExecutor;
    protected ITransactionManagement tx;
    protected UserContext userContext;

    public void setUserContext(UserContext userContext) {
        this.userContext = userContext;
    }

    public void setTx(ITransactionManagement tx) {
        this.tx = tx;
    }

    public void setDBExecutor(IDBExecutor dbExecutor) {
        this.dbExecutor = dbExecutor;
    }

    public boolean isScheduleFinished(ScheduleExecuteVO scheduleExecuteVO)
            throws AbstractIntegratedException, SQLException {
        ILock lock = null;
        boolean locked = false;
        try {
            lock = AbstractAbiScheduleTask.getLock(scheduleExecuteVO.getId());
            // A running execution holds this lock, so acquiring it without waiting is read as
            // finished; the finally block releases the probe lock, when taken, so the check does not
            // keep it.
            locked = lock.tryLock();
            return locked;
        } catch (LockRequireException | InterruptedException e) {
            // A lock acquisition failure or interruption is wrapped into an
            // IntegratedRuntimeException carrying only a fixed message.
            throw new IntegratedRuntimeException("try lock abi schedule failed.");
        } finally {
            if (lock != null && locked) {
                lock.unlock();
            }
        }
    }
}
