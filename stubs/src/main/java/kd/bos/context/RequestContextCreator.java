// Stand-in for the platform's RequestContextCreator: binds a captured request context to a pooled thread.
package kd.bos.context;

public class RequestContextCreator {
    public static RequestContext restoreForThreadPool(RequestContext context) {
        RequestContext.set(context);
        return context;
    }
}
