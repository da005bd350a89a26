// Stand-in for the platform's CommitListener: told when a transaction ends, and whether it rolled back.
package kd.bos.db.tx;

public interface CommitListener {
    void onEnded(boolean rollbacked);
}
