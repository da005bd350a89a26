/*
 * Told when the transaction it was added to ends; rollbacked is true when the transaction rolled back.
 */
package kd.bos.mservice.abishared.common.db;

public interface ICommitListener {
    void onEnded(boolean rollbacked);
}
