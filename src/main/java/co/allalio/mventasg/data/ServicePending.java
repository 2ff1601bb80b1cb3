/*
 * Describes a small table of per-module pending counts with a date, plus a matching row object.
 * The table has no key, so nothing in the schema prevents several rows for the same module.
 */
package co.allalio.mventasg.data;

public class ServicePending {
    public static String COLS[] = {"module", "pending", "date"};
    public static String TABLE_NAME = "servicePending";
    public static String SQL_CREATE_TABLE = "create table if not exists " + ServicePending.TABLE_NAME  + " (" +
            ServicePending.COLS[0] + " char(50), " +
            ServicePending.COLS[1] + " int(4), " +
            ServicePending.COLS[2] + " char(50) DEFAULT '');";

private String module;
    /**
     * envio backs the pending column. It is read with getPending and written with setPendig.
     */
    private int envio;
    private String date;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getPending() {
        return envio;
    }

    public void setPendig(int envio) {
        this.envio = envio;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
