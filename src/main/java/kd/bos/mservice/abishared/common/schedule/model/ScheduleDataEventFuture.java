/*
 * The outcome of one schedule-data event, set once by the batch executor. A waiter gives up after
 * longer than the batch lock's 60 s wait and gets a result marked timeOut.
 */
package kd.bos.mservice.abishared.common.schedule.model;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ScheduleDataEventFuture {
    private static final long WAIT_SECONDS = 70;

    private final CountDownLatch done = new CountDownLatch(1);
    private volatile ScheduleDataUpdateResult result;

    public void setResult(ScheduleDataUpdateResult result) {
        this.result = result;
        done.countDown();
    }

    public ScheduleDataUpdateResult waitResult() {
        try {
            if (done.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
                return result;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ScheduleDataUpdateResult timeOut = new ScheduleDataUpdateResult();
        timeOut.setTimeOut(true);
        return timeOut;
    }
}
