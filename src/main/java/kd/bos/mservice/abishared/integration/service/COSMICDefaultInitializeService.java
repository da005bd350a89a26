/*
 * Sets up the shared runtime at startup by writing system properties and by installing
 * implementations and registrations into static registries. These cover logging, locks,
 * strategies, the thread pool, files, resources, injectors, service endpoints, the message bus and
 * heartbeat checks. The class keeps no state of its own, and all of its effects live in those
 * utility registries. Every step runs once, in the fixed sequence of initialize, so moving a step
 * changes what is already registered when a later one runs.
 */
package kd.bos.mservice.abishared.integration.service;

import com.kingdee.abi.common.dao.IDBAccessable;
import com.kingdee.abi.common.extension.api.AbstractInitializeService;
import com.kingdee.abi.common.framework.server.dependency.ServiceFactory;
import com.kingdee.abi.common.framework.server.heartbeat.task.LocalHeartbeatCheckTask;
import com.kingdee.abi.common.i18n.Messages;
import com.kingdee.abi.common.lock.LockFactory;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.dbmanage.domain.BizSourceInfoCollector;
import com.kingdee.abi.filesystem.manager.heartbeat.FileHeartbeatManager;
import com.kingdee.abi.filesystem.manager.localimpl.HeartbeatLocalTempFileHandler;
import com.kingdee.abi.filesystem.manager.localimpl.LocalPersistentFile;
import com.kingdee.abi.filesystem.manager.localimpl.LocalTempFile;
import com.kingdee.abi.msgbus.MessageBusService;
import com.kingdee.abi.msgbus.deliver.DelivererFactory;
import com.kingdee.abi.msgbus.model.node.NodeType;
import com.kingdee.abi.msgbus.sort.NodeFactory;
import com.kingdee.abi.resource.ResourceService;
import com.kingdee.abi.schedule.IScheduleEngineable;
import com.kingdee.abi.util.EnvUtil;
import com.kingdee.abi.util.LogUtil;
import com.kingdee.abi.util.MethodInvokeUtil;
import com.kingdee.abi.util.SystemPropertyUtil;
import com.kingdee.abi.util.ThreadPoolManage;

import java.util.concurrent.ExecutorService;

import kd.bos.mservice.abi.common.security.COSMICLicenseChecker;
import kd.bos.mservice.abi.util.IntegratedHelperImpl;
import kd.bos.mservice.abishared.common.framework.OnlineSessionImpl;
import kd.bos.mservice.abishared.common.heartbeat.CosmicHeartbeatCheckWrapper;
import kd.bos.mservice.abishared.common.i18n.langmessage.ResManagerLangMessage;
import kd.bos.mservice.abishared.common.lock.CosmicLockFactory;
import kd.bos.mservice.abishared.common.log.IERPLogger;
import kd.bos.mservice.abishared.common.resource.ResourceManager;
import kd.bos.mservice.abishared.common.schedule.ImmediateScheduleSubmitterImpl;
import kd.bos.mservice.abishared.common.schedule.ScheduleEngine;
import kd.bos.mservice.abishared.dbmanage.CosmicDBCenterSourceInfoCollector;
import kd.bos.mservice.abishared.injector.DBAccessableInjector;
import kd.bos.mservice.abishared.injector.ScheduleEngineableInjector;
import kd.bos.mservice.abishared.integration.SessionFactoryStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.BizSourceConversionStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.CollaborationStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.MacroCheckPermissionStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.QingUserStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.TransactionFactoryStrategyImpl;
import kd.bos.mservice.abishared.msgbus.CosmicFormMsgDeliverer;
import kd.bos.mservice.abishared.msgbus.CosmicFormNodeCreator;
import kd.bos.thread.ThreadLifeCycleManager;

/**
 * 苍穹环境初始化服务类
 */
public class COSMICDefaultInitializeService extends AbstractInitializeService {

    /**
     * Runs top to bottom with no branching. A registration that throws stops the rest, leaving the
     * environment partly configured.
     */
    @Override
    public void initialize() {

        //环境变量初始化
        SystemPropertyUtil.setString("abi.product.code", "COSMIC");
        // Product name, version prefix and version strings are stored as plain properties for
        // other code to read by key.
        SystemPropertyUtil.setString("abi.behavior.product.name", "苍穹");
        SystemPropertyUtil.setString("abi.behavior.product.version.prefix", "苍穹V");
        SystemPropertyUtil.setString("abi.behavior.product.version", "8.0");
        SystemPropertyUtil.setString("abi.behavior.bos.version", "BOS_V8.0.012");
        SystemPropertyUtil.setString("abi.permission.service", "PermissionService");

        //日志
        LogUtil.setImpl(new IERPLogger());

        //初始化锁工厂
        setGlobalLockFactory();
        // The session and transaction factory strategies are registered right after the lock
        // factory and before the thread pool and user strategies.
        CustomStrategyRegistrar.register(new SessionFactoryStrategyImpl());
        CustomStrategyRegistrar.register(new TransactionFactoryStrategyImpl());

        //初始化线程池管理
        ThreadPoolManage.setExecutorService(new ThreadPoolManage.IExecutorServiceWrapper() {

            @Override
            public ExecutorService wrap(ExecutorService threadPool) {
                return ThreadLifeCycleManager.wrapExecutorService(threadPool);
            }

            @Override
            public Runnable wrapRunnable(Runnable runnable) {
                return ThreadLifeCycleManager.wrapRunnable(runnable);
            }
        });

        //初始化用户策略
        CustomStrategyRegistrar.register(new QingUserStrategyImpl());
        
        //表单转换
        CustomStrategyRegistrar.register(new BizSourceConversionStrategyImpl());
        
        CustomStrategyRegistrar.register(new MacroCheckPermissionStrategyImpl());
        
        //设置文件实现类
        SystemPropertyUtil.setString("abi.persistentfile.impl", LocalPersistentFile.class.getName());
        SystemPropertyUtil.setString("abi.tempfile.impl", LocalTempFile.class.getName());
        // Temp-file heartbeat handling uses the local handler, matching the local temp-file class
        // set just above.
        FileHeartbeatManager.setTempFileHandler(new HeartbeatLocalTempFileHandler());

        //设置资源管理类
        SystemPropertyUtil.setString("abi.resource.manager.impl", ResourceManager.class.getName());

        //注册私有Inject
        MethodInvokeUtil.registInterfaceInjector(IDBAccessable.class, new DBAccessableInjector());
        MethodInvokeUtil.registInterfaceInjector(IScheduleEngineable.class, new ScheduleEngineableInjector());

        //定时任务策略
        CustomStrategyRegistrar.register(new ScheduleEngine());
        CustomStrategyRegistrar.register(new ImmediateScheduleSubmitterImpl());

        //环境变量初始化
        EnvUtil.init();

        //注册提供服务
        ServiceFactory.regist("/abi/resource.do", ResourceService.class);
        ServiceFactory.regist("/abi/msgbus.do", MessageBusService.class);

        //形态节点树-批处理--消息总线
        DelivererFactory.regist(NodeType.cosmicForm, new CosmicFormMsgDeliverer());
        NodeFactory.registCreator(new CosmicFormNodeCreator());

        //辅助工具
        BizSourceInfoCollector.registerImpl(new CosmicDBCenterSourceInfoCollector());
        //执行在线离线会话生效
        CustomStrategyRegistrar.register(new OnlineSessionImpl());
        // Heartbeat checks run by LocalHeartbeatCheckTask go through this wrapper from here on.
        LocalHeartbeatCheckTask.setHeartbeatCheckWrapper(new CosmicHeartbeatCheckWrapper());

        //许可、集成帮助、协作空间策略
        CustomStrategyRegistrar.register(new COSMICLicenseChecker());
        CustomStrategyRegistrar.register(new IntegratedHelperImpl());
        CustomStrategyRegistrar.register(new CollaborationStrategyImpl());
        //多语言
        Messages.setLangMessage(new ResManagerLangMessage());
    }

    @Override
    public int initializationOrder() {
        // Always returns 0; how that ranks against other initialize services is up to the caller.
        return 0;
    }

    /**
     * 设置全局锁工厂
     */
    private void setGlobalLockFactory() {
        // Replaces the global lock implementation used through LockFactory.
        LockFactory.setImpl(new CosmicLockFactory());
    }

}
