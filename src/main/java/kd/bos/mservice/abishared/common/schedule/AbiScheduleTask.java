/*
 * The platform scheduler's task for ABI schedules; all of its work is AbstractAbiScheduleTask's.
 */
package kd.bos.mservice.abishared.common.schedule;

public class AbiScheduleTask extends AbstractAbiScheduleTask {
}
