// Stand-in for the platform's I18nServiceHelper: formats dates and times of day with the patterns the
// current request's user has in bos_user.
package kd.bos.i18n.mservice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import kd.bos.context.RequestContext;
import kd.bos.servicehelper.inte.InteServiceHelper;
import kd.bos.servicehelper.inte.UserDateFormat;

public class I18nServiceHelper {
    public static String dateFormat(Date date) {
        return new SimpleDateFormat(userFormat().getDateFormat()).format(date);
    }

    public static String timeFormat(int secondsOfDay) {
        SimpleDateFormat format = new SimpleDateFormat(userFormat().getTimeFormat());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(secondsOfDay * 1000L));
    }

    private static UserDateFormat userFormat() {
        return InteServiceHelper.getUserFormat(RequestContext.get().getCurrUserId()).getDateFormat();
    }
}
