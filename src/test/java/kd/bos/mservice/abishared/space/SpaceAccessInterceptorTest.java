/*
 * Checks the collaboration strategy's lookup of a space's creator, and how
 * SpaceAccessInterceptor.afterAccess rewrites the message of a denied result.
 */
package kd.bos.mservice.abishared.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.kingdee.abi.access.AccessContext;
import com.kingdee.abi.access.AccessResult;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.collaboration.ICollaborationStrategy;
import com.kingdee.abi.schedule.model.AppTypeEnum;

import org.junit.Test;

import kd.bos.mservice.PluginTestBase;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;

public class SpaceAccessInterceptorTest extends PluginTestBase {

    @Test
    public void collaborationStrategyGivesSpaceCreator() {
        ICollaborationStrategy strategy = CustomStrategyRegistrar.getStrategy(ICollaborationStrategy.class);
        assertEquals("101", strategy.getSpaceCreator("sp2"));
        // An unknown space gives null rather than an exception.
        assertNull(strategy.getSpaceCreator("nospace"));
    }

    /**
     * The result carries spaceId as its data. The accesser is null and the permit a lambda
     * returning ABI. assertSame proves the message is changed on the same object, which is then
     * returned.
     */
    private static String after(boolean denied, int code, Object spaceId) {
        AccessResult result = new AccessResult(denied, code, spaceId, "denied");
        AccessResult back = new SpaceAccessInterceptor().afterAccess(null, () -> AppTypeEnum.ABI,
                new AccessContext(new IntegratedUserContext()), result);
        assertSame(result, back);
        return back.getMsg();
    }

    @Test
    public void deniedMessageNamesDefaultAndDeniedSpace() {
        // Code 3371003 names the denied space and the default one, and 3371002 only the default.
        // Any other code, or a result that is not denied, keeps "denied".
        assertEquals("您没有空间“人力空间”的权限，已进入默认空间“财务空间”", after(true, 3371003, "sp2"));
        assertEquals("您没有该空间的权限，已进入默认空间“财务空间”", after(true, 3371002, "sp2"));
        assertEquals("denied", after(true, 3371001, "sp2"));
        assertEquals("denied", after(false, 3371003, "sp2"));
    }
}
