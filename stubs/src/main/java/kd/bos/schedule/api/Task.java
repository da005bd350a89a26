// Stand-in for the platform scheduler's Task: a job the scheduler runs for a request context.
package kd.bos.schedule.api;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;

public interface Task {
    void execute(RequestContext context, Map<String, Object> map) throws KDException;
}
