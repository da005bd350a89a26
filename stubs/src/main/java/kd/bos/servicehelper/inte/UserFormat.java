// Stand-in for the platform's user format settings: holds the user's date settings.
package kd.bos.servicehelper.inte;

public class UserFormat {
    private final UserDateFormat dateFormat;

    UserFormat(UserDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public UserDateFormat getDateFormat() {
        return dateFormat;
    }
}
