/*
 * The start: does the hosts' part for one command and no more. It loads a seed SQL file into the
 * stand-in database, binds a RequestContext for the user (tenant, account, name and language from the
 * seed's bos_user row), runs the plug-in's initialize(), runs one command through the plug-in's
 * classes as the hosts would (strategies through CustomStrategyRegistrar), prints what came back and
 * exits.
 * Usage: SEED USERID COMMAND [ARGS...]; the commands are listed in the README.
 */
package example;

import com.alibaba.fastjson.JSON;
import com.kingdee.abi.access.AccessContext;
import com.kingdee.abi.access.AccessResult;
import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.ICustomDBStrategy;
import com.kingdee.abi.common.strategy.collaboration.ICollaborationStrategy;
import com.kingdee.abi.common.strategy.integrated.IIntegratedHelperStrategy;
import com.kingdee.abi.common.strategy.license.ILicenceChecker;
import com.kingdee.abi.common.strategy.license.LicenseCheckResult;
import com.kingdee.abi.common.xml.IXmlElement;
import com.kingdee.abi.common.xml.XmlUtil;
import com.kingdee.abi.data.model.designtime.source.AbstractBizMetaSource;
import com.kingdee.abi.preset.strategy.IQingUserStrategy;
import com.kingdee.abi.schedule.IImmediateScheduleSubmitter;
import com.kingdee.abi.schedule.IScheduleEngine;
import com.kingdee.abi.schedule.model.AppTypeEnum;
import com.kingdee.abi.util.SystemPropertyUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSetMetaData;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.qing.FlexBaseDataProp;
import kd.bos.entity.qing.FlexField;
import kd.bos.entity.qing.FlexFieldDetail;
import kd.bos.lang.Lang;
import kd.bos.mservice.abi.common.security.QingLicenseHelper;
import kd.bos.mservice.abi.data.extend.util.EntityFilterExtendUtil;
import kd.bos.mservice.abi.data.model.ERPCloudDBCenterSource;
import kd.bos.mservice.abi.data.model.ERPCloudEntitySource;
import kd.bos.mservice.abi.data.util.CommonEntityHelper;
import kd.bos.mservice.abi.util.AppUtil;
import kd.bos.mservice.abi.util.IntegratedHelperImpl;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;
import kd.bos.mservice.abishared.common.schedule.AbiScheduleTask;
import kd.bos.mservice.abishared.common.schedule.domain.ScheduleDetailDomain;
import kd.bos.mservice.abishared.common.schedule.executer.AbstractScheduleExecutor;
import kd.bos.mservice.abishared.common.schedule.executer.ScheduleExecuterFactory;
import kd.bos.mservice.abishared.integration.service.COSMICDefaultInitializeService;
import kd.bos.mservice.abishared.space.SpaceAccessInterceptor;

/**
 * Every command runs on the calling thread under the RequestContext that bind puts there, and the
 * plug-in classes reach the user through that thread-bound context rather than through arguments.
 */
public class Main {

    /**
     * args[0] is the seed SQL path, args[1] the user id, args[2] the command and the rest its
     * arguments. The seed must run before bind, because bind reads the user's bos_user row from
     * it.
     */
    public static void main(String[] args) throws Exception {
        // With fewer than three arguments, or a user id that is not a number, the failure happens
        // here or in bind, outside the try below, so it is not turned into a printed line.
        DB.runScript(args[0]);
        RequestContext context = bind(Long.parseLong(args[1]));
        new COSMICDefaultInitializeService().initialize();
        try {
            // With exactly three arguments the argument array is empty, so a command that reads
            // a[0] throws ArrayIndexOutOfBoundsException, which the catch prints like any other
            // failure.
            System.out.println(run(args[2], Arrays.copyOfRange(args, 3, args.length), context));
        } catch (Throwable t) {
            // The helper command calls its target through Method.invoke, which wraps the called
            // method's exception in InvocationTargetException. Unwrapping it prints the real class
            // and message, for example "java.lang.IllegalArgumentException: x" rather than the
            // wrapper's.
            Throwable cause = t instanceof InvocationTargetException ? t.getCause() : t;
            System.out.println(cause.getClass().getName() + ": " + cause.getMessage());
        }
        // The exit status is 0 whether or not the command failed. Exiting explicitly also ends the
        // JVM while threads started by the plug-in may still be running.
        System.exit(0);
    }

    /** Binds a request of the user (tenant, account, name and language from the user's row) and its user context to this thread. */
    public static RequestContext bind(long userId) throws Exception {
        RequestContext context = new RequestContext();
        // When no bos_user row has the id, tenant, account, name and language stay unset, while
        // the user id and session id below are still set.
        DB.query(DBRoute.basedata, "SELECT tenant_id, account_id, name, lang FROM bos_user WHERE id = ?", new Object[] { userId }, rs -> {
            if (rs.next()) {
                context.setTenantId(rs.getString(1));
                context.setAccountId(rs.getString(2));
                context.setUserName(rs.getString(3));
                context.setLang(Lang.valueOf(rs.getString(4)));
            }
            // The handler's return value is discarded; only the setter calls inside it matter.
            return null;
        });
        context.setCurrUserId(userId);
        // The session id is derived from the user id, so user 42 always gets "session-42".
        context.setGlobalSessionId("session-" + userId);
        RequestContext.set(context);
        // IntegratedUserContext keeps no user of its own; each getUserId call reads the request
        // context bound on the line above.
        UserContext.setCurrent(new IntegratedUserContext());
        return context;
    }

    private static Object run(String command, String[] a, RequestContext context) throws Exception {
        // This string is the default user for the license and submit commands.
        String userId = String.valueOf(context.getCurrUserId());
        switch (command) {
            case "init":
                // LinkedHashMap keeps insertion order, so the printed JSON lists the seven
                // strategy types first and then the six properties, each in the order given.
                Map<String, Object> out = new LinkedHashMap<>();
                for (Class<?> type : Arrays.asList(IIntegratedHelperStrategy.class, ICustomDBStrategy.class, IQingUserStrategy.class,
                        ILicenceChecker.class, IImmediateScheduleSubmitter.class, ICollaborationStrategy.class, IScheduleEngine.class)) {
                    Object strategy = CustomStrategyRegistrar.getStrategy(type);
                    // Null means nothing is registered for that type; otherwise the entry holds
                    // the implementing class name, not the instance.
                    out.put(type.getSimpleName(), strategy == null ? null : strategy.getClass().getName());
                }
                for (String key : Arrays.asList("abi.product.code", "abi.behavior.product.name", "abi.behavior.product.version",
                        "abi.behavior.bos.version", "abi.permission.service", "abi.resource.manager.impl")) {
                    out.put(key, SystemPropertyUtil.getString(key));
                }
                return JSON.toJSONString(out, true);
            case "license":
                LicenseCheckResult result = CustomStrategyRegistrar.getStrategy(ILicenceChecker.class)
                        .checkAppLicense(a[0], a.length > 1 ? a[1] : userId);
                return "hasLicense=" + result.isHasLicense() + " message=" + result.getMessage();
            case "storage":
                return QingLicenseHelper.getQingStorageSize();
            case "helper":
                return helper(a);
            case "app":
                String name = AppUtil.loadAppNameByAppNumber(a[0]);
                // checkAppPerm reports a problem by throwing one of the app exceptions, which main
                // prints, so "usable" is returned only when it returns normally.
                AppUtil.checkAppPerm(a[0]);
                return "name=" + name + " usable";
            case "flex":
                FlexFieldDetail detail = CommonEntityHelper.convertToFlexDetail(new FlexField(a[0], a[1]), a[2], new HashSet<>());
                StringBuilder text = new StringBuilder("base:");
                for (FlexBaseDataProp prop : detail.getBaseFlexDatas()) {
                    // Each base-data prop prints as its entity name, then "=", then the "number"
                    // field of its dynamic object.
                    text.append(' ').append(prop.getEntityName()).append('=').append(prop.getDynamicObject().getString("number"));
                }
                return text.append("\ntext: ").append(detail.getTextFlexPropDatas());
            case "entityperm":
                Long uid = context.getCurrUserId();
                // a[1] names the entity, since it is also what getMainEntityType receives; all
                // four answers are for the bound user.
                return "usableEntities=" + EntityFilterExtendUtil.getUsableEntitiesJsonStr(new IntegratedUserContext())
                        + "\ncannotReadFields=" + EntityFilterExtendUtil.getCannotReadFields(uid, a[0], a[1])
                        + "\nlistFilters=" + EntityFilterExtendUtil.getQFilter(CommonEntityHelper.getMainEntityType(a[1]), uid, a[0], a[1], true, null, null)
                        + "\nhasViewPerm=" + EntityFilterExtendUtil.hasEntityViewPerm(uid, a[0], a[1]);
            case "source":
                IXmlElement root = XmlUtil.parse(new String(Files.readAllBytes(Paths.get(a[0])), StandardCharsets.UTF_8));
                // An element whose bizMetaType equals ERPCloudEntitySource.BIZ_META_TYPE becomes
                // an entity source. Any other value, or no attribute, becomes a DB-center source.
                AbstractBizMetaSource source = ERPCloudEntitySource.BIZ_META_TYPE.equals(root.getAttribute("bizMetaType"))
                        ? new ERPCloudEntitySource() : new ERPCloudDBCenterSource();
                source.fromXml(root);
                return "changeKey=" + source.getSourceChangeKey() + "\nhash=" + source.getSourceHashCode()
                        + "\nuserRelated=" + source.checkUserRelated() + "\nxml=" + source.toXml().toXml();
            case "schedule":
                Map<String, Object> params = new HashMap<>();
                params.put("id", a[0]);
                // consumeScheduleCount is put only when a second argument is given.
                // Boolean.parseBoolean turns anything but "true" (in any case) into false.
                if (a.length > 1) {
                    params.put("consumeScheduleCount", Boolean.parseBoolean(a[1]));
                }
                new AbiScheduleTask().execute(context, params);
                // Re-binding the command's own context makes rows() and later steps run under the
                // starting user, whatever context the task left on the thread.
                RequestContext.set(context);
                return rows();
            case "submit":
                String executeId = CustomStrategyRegistrar.getStrategy(IImmediateScheduleSubmitter.class)
                        .submitImmediateTask(a[0], a[1], a[2], userId, context.getTenantId(), a.length > 3 ? a[3] : null, null);
                return "executeId=" + executeId + "\n" + rows();
            case "repair":
                ScheduleDetailDomain domain = new ScheduleDetailDomain(DBExecutorImpl.getInstance(), TransactionManagementImpl.getInstance(),
                        new IntegratedUserContext());
                // Same order as ScheduleDetailRepairExecutor: unfinished executions are closed
                // before old records are deleted.
                domain.closeExecutingSchedule();
                domain.deleteScheduleRecordsOlderThanOneYear();
                return rows();
            case "push":
                AbstractScheduleExecutor pusher = executor();
                String timeStamp = pusher.getServerTimeStampForDoPush();
                // checkDoPushRequest is called twice with the same timestamp, so the output shows
                // both answers side by side.
                return "timeStamp=" + timeStamp + " first=" + pusher.checkDoPushRequest(timeStamp)
                        + " second=" + pusher.checkDoPushRequest(timeStamp);
            case "deletejob":
                executor().deleteJob(a[0]);
                // The query prints an empty list when the schedule row is gone after deleteJob.
                return "schedules left with id " + a[0] + ": " + query("SELECT FID FROM T_ABI_SCHEDULE WHERE FID = ?", a[0]);
            case "space-creator":
                return CustomStrategyRegistrar.getStrategy(ICollaborationStrategy.class).getSpaceCreator(a[0]);
            case "space-denied":
                // a[0] must parse as an int or NumberFormatException is thrown; a[1] is optional
                // and null when missing.
                AccessResult denied = new AccessResult(true, Integer.parseInt(a[0]), a.length > 1 ? a[1] : null, "denied");
                return new SpaceAccessInterceptor().afterAccess(null, () -> AppTypeEnum.ABI,
                        new AccessContext(new IntegratedUserContext()), denied).getMsg();
            default:
                // An unknown command is reported as a result rather than thrown, so it prints
                // without an exception class.
                return "unknown command: " + command;
        }
    }

    /** Calls one IntegratedHelperImpl method by name on the registered strategy, string arguments converted to its types. */
    private static Object helper(String[] a) throws Exception {
        // Method.invoke throws IllegalArgumentException unless the registered strategy is an
        // IntegratedHelperImpl, because the methods are looked up on that class.
        Object target = CustomStrategyRegistrar.getStrategy(IIntegratedHelperStrategy.class);
        Method[] methods = IntegratedHelperImpl.class.getMethods();
        // of two overloads, a comma-separated argument goes to the list one, any other to the plain one
        Arrays.sort(methods, Comparator.comparing((Method m) -> Arrays.stream(m.getGenericParameterTypes())
                .anyMatch(ParameterizedType.class::isInstance) != String.join("", a).contains(",")));
        for (Method m : methods) {
            // The first method in sorted order whose name and parameter count match is the one
            // called.
            if (!m.getName().equals(a[0]) || m.getParameterCount() != a.length - 1) {
                continue;
            }
            Object[] values = new Object[a.length - 1];
            Type[] types = m.getGenericParameterTypes();
            for (int i = 0; i < values.length; i++) {
                values[i] = convert(types[i], a[i + 1]);
            }
            Object value = m.invoke(target, values);
            // A Date result is returned as a LocalDateTime in the system zone, so it prints with
            // toString. Any other result becomes JSON, so null prints as "null" and a string
            // prints quoted.
            return value instanceof Date ? ((Date) value).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime() : JSON.toJSONString(value);
        }
        return "no IntegratedHelperImpl method " + a[0] + " with " + (a.length - 1) + " arguments";
    }

    private static Object convert(Type type, String value) {
        if (type instanceof ParameterizedType) {
            List<Object> list = new ArrayList<>();
            // Only the first type argument is checked. List<Long> gets Long items, and any other
            // parameterized type gets the raw strings.
            boolean longs = ((ParameterizedType) type).getActualTypeArguments()[0] == Long.class;
            // An empty value gives an empty list, because splitting "" would give one empty item.
            // "1,2" for List<Long> gives [1, 2], while " 2" with a space throws
            // NumberFormatException.
            for (String item : value.isEmpty() ? new String[0] : value.split(",")) {
                list.add(longs ? Long.valueOf(item) : item);
            }
            return list;
        }
        if (type == Date.class) {
            // The value must be an ISO local date-time such as yyyy-MM-ddTHH:mm:ss. It is read in
            // the system default zone, the same zone the result conversion in helper uses.
            return Date.from(LocalDateTime.parse(value).atZone(ZoneId.systemDefault()).toInstant());
        }
        if (type == UserContext.class) {
            // A plain UserContext carries the given id as a fixed user, unlike
            // IntegratedUserContext, which follows the request.
            UserContext userContext = new UserContext();
            userContext.setUserId(value);
            return userContext;
        }
        // Any other parameter type gets the string as it is, so a primitive or numeric parameter
        // makes invoke throw IllegalArgumentException.
        return value;
    }

    private static AbstractScheduleExecutor executor() throws Exception {
        // The executor registered under "SCHEDULE_DETAIL_REPAIR" is used; the setters below give
        // it its collaborators before push or deletejob use it.
        AbstractScheduleExecutor executor = ScheduleExecuterFactory.getScheduleExecutor("SCHEDULE_DETAIL_REPAIR");
        executor.setUserContext(new IntegratedUserContext());
        executor.setTx(TransactionManagementImpl.getInstance());
        executor.setDBExecutor(DBExecutorImpl.getInstance());
        // This is null when no IScheduleEngine strategy is registered.
        executor.setScheduleEngine(CustomStrategyRegistrar.getStrategy(IScheduleEngine.class));
        return executor;
    }

    private static String rows() throws Exception {
        // Both listings are ordered by time, so the newest executions and logs come last.
        return "executions:\n" + query("SELECT FID, FUSERID, FEXECUTERNAME, FSTATE, FAPPTYPE, FSPACEID, FTRIGGERTYPE, FEXECUTETIME"
                + " FROM T_ABI_SCHEDULE_EXECUTE ORDER BY FEXECUTETIME") + "\nexception logs:\n"
                + query("SELECT FBIZID, FCODE, FMESSAGE, FCREATETIME FROM T_ABI_EXCEPTION_LOG ORDER BY FCREATETIME");
    }

    private static String query(String sql, Object... params) throws Exception {
        // Each row becomes one line starting with two spaces, with columns joined by " | ". A row
        // (1, a) prints as "  1 | a"; null columns print "null"; no rows give an empty string.
        return DB.query(DBRoute.basedata, sql, params, rs -> {
            StringBuilder text = new StringBuilder();
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    text.append(i > 1 ? " | " : "  ").append(rs.getObject(i));
                }
                text.append('\n');
            }
            return text.toString();
        });
    }
}
