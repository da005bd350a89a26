/*
 * Serves collaboration-space creator lookups by delegating to a space domain object that is built
 * on first use from the registered DB strategy's transaction and executor plus the current user
 * context. The domain is cached in a field, so the user context captured on the first call is
 * reused by every later call on the same instance.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import com.kingdee.abi.collaborationspace.domain.CollaborationSpaceDomain;
import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.ICustomDBStrategy;
import com.kingdee.abi.common.strategy.TXDBExecutor;
import com.kingdee.abi.common.strategy.collaboration.ICollaborationStrategy;

public class CollaborationStrategyImpl implements ICollaborationStrategy {

    private CollaborationSpaceDomain collaborationSpaceDomain;

    private CollaborationSpaceDomain getCollaborationSpaceDomain() {

        if (collaborationSpaceDomain == null) {
            // Needs an ICustomDBStrategy already registered with the registrar, since its executor
            // supplies both the transaction and the DB executor.
            ICustomDBStrategy strategy = CustomStrategyRegistrar.getStrategy(ICustomDBStrategy.class);
            TXDBExecutor txAndDBExecutor = strategy.getTXAndDBExecutor();
            collaborationSpaceDomain = new CollaborationSpaceDomain(txAndDBExecutor.getTx(), txAndDBExecutor.getDBExecutor(),
                    UserContext.getCurrent());
        }

        return collaborationSpaceDomain;
    }

    @Override
    public String getId() {
        return ICollaborationStrategy.class.getName();
    }

    @Override
    public String getSpaceCreator(String spaceId) {
        try {
            return getCollaborationSpaceDomain().getSpaceCreator(spaceId);
        } catch (Exception e) {
            // Any exception from the domain is rethrown unchecked, because the interface method
            // declares none.
            throw new RuntimeException(e);
        }
    }

}
