// Stand-in for the platform's user date settings: time area and date/time patterns.
package kd.bos.servicehelper.inte;

public class UserDateFormat {
    private final String timeArea;
    private final String dateFormat;
    private final String timeFormat;

    UserDateFormat(String timeArea, String dateFormat, String timeFormat) {
        this.timeArea = timeArea;
        this.dateFormat = dateFormat;
        this.timeFormat = timeFormat;
    }

    public String getTimeArea() {
        return timeArea;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }
}
