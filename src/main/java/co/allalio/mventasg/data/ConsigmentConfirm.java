/*
 * Holds only a create statement for a "collections" table. Instead of declaring its own names, it
 * borrows positions 0 to 2 of Collection.COLS.
 */
package co.allalio.mventasg.data;

public class ConsigmentConfirm {
    public static String TABLE_NAME = "collections";

    public static String SQL_CREATE_TABLE =
            "create table if not exists " + TABLE_NAME + " ("
                    + Collection.COLS[0] + " integer primary key autoincrement, "
                    + Collection.COLS[1] + " char(15) NOT NULL, "
                    + Collection.COLS[2] + " char(30) NOT NULL);";
}
