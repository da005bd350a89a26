// Stand-in for the platform's InteServiceHelper: a user's time area and date/time patterns from bos_user.
package kd.bos.servicehelper.inte;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class InteServiceHelper {
    /** Null when the user is unknown. */
    public static UserFormat getUserFormat(long userId) {
        DynamicObject user = BusinessDataServiceHelper.loadSingle(userId, "bos_user");
        return user == null ? null : new UserFormat(new UserDateFormat(user.getString("time_area"),
                user.getString("date_format"), user.getString("time_format")));
    }
}
