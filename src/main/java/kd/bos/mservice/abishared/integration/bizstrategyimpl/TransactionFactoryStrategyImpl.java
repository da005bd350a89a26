/*
 * Gives the framework the platform-backed transaction manager and DB executor as one pair.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import com.kingdee.abi.common.strategy.ICustomDBStrategy;
import com.kingdee.abi.common.strategy.TXDBExecutor;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;

public class TransactionFactoryStrategyImpl implements ICustomDBStrategy {

    @Override
    public String getId() {
        // The id is the interface's own class name, the same pattern the other strategy classes
        // here follow, giving one id per strategy interface.
        return ICustomDBStrategy.class.getName();
    }

    @Override
    public TXDBExecutor getTXAndDBExecutor() {
        // Each call creates a new TXDBExecutor around whatever the two getInstance calls return,
        // with the transaction manager passed first and the DB executor second.
        return new TXDBExecutor(TransactionManagementImpl.getInstance(), DBExecutorImpl.getInstance());
    }
}
