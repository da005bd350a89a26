/*
 * Builds the platform's list permission filters of an entity for the current request's user: with org
 * isolation, the entity's main org must be one of the orgs where the user may view the entity in the
 * permission app, unless the user may view it in every org; a data rule the platform holds for the user
 * and entity is added as well.
 */
package kd.bos.mservice.abi.data.util;

import java.util.ArrayList;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class QingPermissionFilterUtil {
    /**
     * Permission item of viewing an entity.
     */
    private static final String PERM_ITEM_VIEW = "47150e89000000ac";

    public static List<QFilter> getListPermissionFilters(String entityNum, MainEntityType mainEntityType,
            boolean isIsolationOrg, String permAppId) {
        List<QFilter> filters = new ArrayList<>();
        long userId = RequestContext.get().getCurrUserId();
        if (isIsolationOrg && mainEntityType != null && mainEntityType.getMainOrg() != null) {
            List<Long> orgIds = PermissionServiceHelper.getAllPermOrgs(userId, permAppId, entityNum, PERM_ITEM_VIEW);
            if (orgIds != null) {
                filters.add(new QFilter(mainEntityType.getMainOrg(), "in", orgIds));
            }
        }
        QFilter dataRule = PermissionServiceHelper.getDataRule(userId, entityNum);
        if (dataRule != null) {
            filters.add(dataRule);
        }
        return filters;
    }
}
