/*
 * Checks that the strategy registrar returns this project's class for each of seven ABI strategy
 * interfaces, and that the product code and BOS behaviour version properties are set. It also
 * checks that two locks from LockFactory with the same name exclude each other.
 */
package kd.bos.mservice.abishared.integration.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.lock.LockFactory;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.ICustomDBStrategy;
import com.kingdee.abi.common.strategy.collaboration.ICollaborationStrategy;
import com.kingdee.abi.common.strategy.integrated.IIntegratedHelperStrategy;
import com.kingdee.abi.common.strategy.license.ILicenceChecker;
import com.kingdee.abi.preset.strategy.IQingUserStrategy;
import com.kingdee.abi.schedule.IImmediateScheduleSubmitter;
import com.kingdee.abi.schedule.IScheduleEngine;
import com.kingdee.abi.util.SystemPropertyUtil;

import org.junit.Test;

import kd.bos.mservice.PluginTestBase;
import kd.bos.mservice.abi.common.security.COSMICLicenseChecker;
import kd.bos.mservice.abi.util.IntegratedHelperImpl;
import kd.bos.mservice.abishared.common.schedule.ImmediateScheduleSubmitterImpl;
import kd.bos.mservice.abishared.common.schedule.ScheduleEngine;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.CollaborationStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.QingUserStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.TransactionFactoryStrategyImpl;

public class COSMICDefaultInitializeServiceTest extends PluginTestBase {

    @Test
    public void initializeRegistersTheProjectsImplementations() throws Exception {
        // instanceof is false for null, so each check covers both that a strategy is registered
        // and its type.
        assertTrue(CustomStrategyRegistrar.getStrategy(IIntegratedHelperStrategy.class) instanceof IntegratedHelperImpl);
        assertTrue(CustomStrategyRegistrar.getStrategy(ICustomDBStrategy.class) instanceof TransactionFactoryStrategyImpl);
        assertTrue(CustomStrategyRegistrar.getStrategy(IQingUserStrategy.class) instanceof QingUserStrategyImpl);
        assertTrue(CustomStrategyRegistrar.getStrategy(ILicenceChecker.class) instanceof COSMICLicenseChecker);
        assertTrue(CustomStrategyRegistrar.getStrategy(IImmediateScheduleSubmitter.class) instanceof ImmediateScheduleSubmitterImpl);
        assertTrue(CustomStrategyRegistrar.getStrategy(ICollaborationStrategy.class) instanceof CollaborationStrategyImpl);
        assertTrue(CustomStrategyRegistrar.getStrategy(IScheduleEngine.class) instanceof ScheduleEngine);
        assertEquals("COSMIC", SystemPropertyUtil.getString("abi.product.code"));
        assertEquals("BOS_V8.0.012", SystemPropertyUtil.getString("abi.behavior.bos.version"));

        // Two lock objects are made for one name. While held has it, other's tryLock fails, and
        // other.unlock without holding does not free it. Only held.unlock lets other take it. The
        // last unlock leaves the name free again.
        ILock held = LockFactory.createLock("j1.lock");
        ILock other = LockFactory.createLock("j1.lock");
        assertTrue(held.tryLock());
        assertFalse(other.tryLock());
        other.unlock();
        assertFalse(other.tryLock());
        held.unlock();
        assertTrue(other.tryLock());
        other.unlock();
    }
}
