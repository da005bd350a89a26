// Stand-in for the platform's DBRoute: names the database a statement goes to; the stand-in has one.
package kd.bos.db;

public class DBRoute {
    public static final DBRoute basedata = new DBRoute();
}
