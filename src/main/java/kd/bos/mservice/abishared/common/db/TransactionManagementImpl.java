/*
 * Bridges the ITransactionManagement contract onto the platform TX API. beginRequired opens a
 * required-propagation handle and keeps it in a per-thread slot, and markRollback and end on the
 * same thread act on that handle until end clears the slot. isInTX and addCommitListener read the
 * platform's current transaction state directly.
 */
package kd.bos.mservice.abishared.common.db;

import com.kingdee.abi.common.dao.ITransactionManagement;

import kd.bos.db.tx.CommitListener;
import kd.bos.db.tx.Propagation;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;

public class TransactionManagementImpl implements ITransactionManagement{
    private static ITransactionManagement instance;
    /**
     * One handle slot per thread, so concurrent tasks never see each other's transaction handle.
     */
    private static ThreadLocal<TXHandle> threadLocal = new ThreadLocal<>();

    public static synchronized ITransactionManagement getInstance(){
        if (instance == null){
            instance = new TransactionManagementImpl();
        }
        return instance;
    }

    @Override
    public void beginRequired() {
        TXHandle required = TX.required();
        threadLocal.set(required);
    }

    @Override
    public void markRollback() {
        TXHandle txHandle = threadLocal.get();
        // With no stored handle, a required handle is obtained on the spot, marked and closed again.
        if (txHandle == null) {
            txHandle = TX.required();
            txHandle.markRollback();
            txHandle.close();
            return;
        }
        txHandle.markRollback();
    }

    @Override
    public void end() {
        TXHandle txHandle = threadLocal.get();
        if (txHandle == null) {
            txHandle = TX.required();
        }
        txHandle.close();
        threadLocal.remove();
    }

    public boolean isInTX() {
        // Only NOT_SUPPORTED propagation counts as being outside a transaction.
        return TX.getPropagation() != Propagation.NOT_SUPPORTED;
    }

    public void addCommitListener(ICommitListener listener) {
        if (listener == null) {
            return;
        }
        // Without a transaction the callback runs synchronously before this method returns;
        // otherwise it is deferred until the platform transaction ends.
        if (!isInTX()) {
            // 无需回滚仍认为事务提交成功
            listener.onEnded(false);
        } else {
            TX.addCommitListener(new CommitListener() {
                public void onEnded(boolean rollbacked) {
                    listener.onEnded(rollbacked);
                }
            });
        }
    }

}
