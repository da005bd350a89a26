/*
 * Exercises the transaction manager singleton through one transaction marked for rollback and one
 * that ends normally, with commit listeners on each. It then checks that markRollback also rolls
 * back a transaction opened directly through the platform TX API. The final query shows which
 * inserted rows survived.
 */
package kd.bos.mservice.abishared.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.mservice.PluginTestBase;

public class TransactionManagementImplTest extends PluginTestBase {

    @Test
    public void endCommitsOrRollsBackAndTellsListeners() throws Exception {
        // getInstance is called once, and both transactions and all listener registrations below
        // go through this one object.
        TransactionManagementImpl tx = (TransactionManagementImpl) TransactionManagementImpl.getInstance();
        List<Boolean> ended = new ArrayList<>();
        String insert = "INSERT INTO T_ABI_SCHEDULE (FID) VALUES (?)";
        tx.beginRequired();
        DB.execute(DBRoute.basedata, insert, new Object[] { "rolledBack" });
        tx.addCommitListener(ended::add);
        tx.markRollback();
        // Marking for rollback does not call any listener; listeners are only told when the
        // transaction ends.
        assertTrue(ended.isEmpty());
        tx.end();
        tx.beginRequired();
        DB.execute(DBRoute.basedata, insert, new Object[] { "kept" });
        tx.addCommitListener(ended::add);
        tx.end();
        // The list reads true, false. The rolled-back transaction ended first and the committed
        // one second.
        assertEquals(Arrays.asList(true, false), ended);
        tx.addCommitListener(ended::add);
        // With no transaction open, adding a listener calls it at once with false.
        assertEquals(Arrays.asList(true, false, false), ended);
        // This transaction is opened on the platform API, not through the manager, yet the
        // manager's markRollback still applies to it, so closing the handle discards
        // "markedAfterEnd".
        TXHandle platformTx = TX.required();
        DB.execute(DBRoute.basedata, insert, new Object[] { "markedAfterEnd" });
        tx.markRollback();
        platformTx.close();
        assertFalse(tx.isInTX());
        // Of this test's inserts only "kept" remains. s1 and s2 were already in the table, and
        // GROUP_CONCAT sorts by FID.
        assertEquals("kept,s1,s2", DB.query(DBRoute.basedata, "SELECT GROUP_CONCAT(FID ORDER BY FID) FROM T_ABI_SCHEDULE", null,
                rs -> rs.next() ? rs.getString(1) : null));
    }
}
