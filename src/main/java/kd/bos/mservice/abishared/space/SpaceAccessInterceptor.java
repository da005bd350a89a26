/*
 * Leaves space access decisions untouched and only rewrites the message of a denied result, so
 * that it names the user's default space and, when available, the denied space. beforeAccess does
 * nothing. afterAccess hands back the same result object it received, changed in place when
 * denied. redefineResult reads space names through a collaboration space domain built on the
 * shared transaction and DB executor singletons.
 */
package kd.bos.mservice.abishared.space;

import com.kingdee.abi.access.AccessContext;
import com.kingdee.abi.access.AccessResult;
import com.kingdee.abi.access.IAccessAroundInterceptor;
import com.kingdee.abi.collaboration.access.CheckSpacePermit;
import com.kingdee.abi.collaboration.access.SpaceAccessDecider;
import com.kingdee.abi.collaborationspace.domain.CollaborationSpaceDomain;
import com.kingdee.abi.collaborationspace.model.CollaborationSpacePO;
import com.kingdee.abi.collaborationspace.model.CollaborationSpaceVO;
import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.exception.SpacePermissionInjectorException;
import com.kingdee.abi.util.LogUtil;

import java.sql.SQLException;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;

public class SpaceAccessInterceptor implements IAccessAroundInterceptor<SpaceAccessDecider, CheckSpacePermit> {

    @Override
    public Class<SpaceAccessDecider> getInterceptClass() {
        return SpaceAccessDecider.class;
    }

    @Override
    public AccessResult beforeAccess(SpaceAccessDecider accesser, CheckSpacePermit checkSpacePermit,
            AccessContext context) {
        // Always null; no work is done before the decision.
        return null;
    }

    @Override
    public AccessResult afterAccess(SpaceAccessDecider accesser, CheckSpacePermit checkSpacePermit,
            AccessContext context, AccessResult accessResult) {
        // Only denials are rewritten; null or non-denied results pass through unchanged.
        if (accessResult != null && accessResult.isDenied()) {
        	// The app type's value is passed on as appId, though redefineResult does not currently
        	// use it.
        	String appId = checkSpacePermit.appType().getValue();
            redefineResult(accessResult, context.getUserContext(), appId);
            return accessResult;
        }

        return accessResult;
    }

    public void redefineResult(AccessResult result, UserContext userContext, String appId) {
        CollaborationSpaceDomain spaceDomain = new CollaborationSpaceDomain(
                TransactionManagementImpl.getInstance(), DBExecutorImpl.getInstance(), userContext);
        // Both names start empty, so a missing or failed lookup still produces a message, only
        // without that name.
        String defaultSpaceName = "";
        String curSpaceName = "";
        try {
            CollaborationSpaceVO defaultSpace = spaceDomain.queryUserDefaultSpace(userContext.getUserId(), false);
            if (defaultSpace != null) {
                defaultSpaceName = defaultSpace.getName();
            }
            // the result data carries the id of the space that was denied
            if (result.getCode() == 3371003 && result.getData() != null) {
                // The data is turned into a string by concatenation, so any object type serves as
                // the space id.
                CollaborationSpacePO curSpace = spaceDomain.queryCollaborationSpace(result.getData() + "");
                if (curSpace != null) {
                    curSpaceName = curSpace.getName();
                }
            }
        } catch (AbstractIntegratedException | SQLException e) {
            // Query failures are logged and swallowed, and the message is still rebuilt from
            // whichever names were found.
            LogUtil.error("Failed to query default space.", e);
        }

        // Codes 3371003 and 3371002 build the message the same way. For 3371002 the current space
        // name stays empty, because only 3371003 looks it up. Any other denial code keeps its
        // original message.
        if (result.getCode() == 3371003) {
            result.setMsg(SpacePermissionInjectorException.getExceptionMsg(result.getCode(),
                    defaultSpaceName, curSpaceName));
        }
        if (result.getCode() == 3371002) {
            result.setMsg(SpacePermissionInjectorException.getExceptionMsg(result.getCode(),
                    defaultSpaceName, curSpaceName));
        }
        
    }

}
