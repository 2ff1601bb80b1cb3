/*
 * Defines the tracks table of location fixes and a getter/setter holder for one row. COLS feeds
 * SQL_CREATE_TABLE by index. Every column except _id is NOT NULL with a default, so an insert may
 * name only the columns it knows.
 */
package co.allalio.mventasg.data;

import android.provider.BaseColumns;

public class Track {

    public static String[] COLS ={BaseColumns._ID,"longitude","latitude","precision","date","gps_info","date_final","counter","lastZone","actualZone"};
    public static String TABLE_NAME = "tracks";
    /**
     * Defaults apply only when a column is left out. An insert that gives just longitude and
     * latitude gets '' for precision, date, gps_info and date_final, 1 for counter, and 'none' for
     * both zones. An explicit null for any of them breaks the NOT NULL rule instead. The
     * coordinates default to the text '0', not a number.
     */
    public static String SQL_CREATE_TABLE="create table if not exists "+TABLE_NAME+" ("
            +COLS[0]+" integer primary key autoincrement, "+
            COLS[1]+" char(20) NOT NULL DEFAULT '0', "+
            COLS[2]+" char(20) NOT NULL DEFAULT '0', "+
            COLS[3]+" char(9) NOT NULL DEFAULT '', "+
            COLS[4]+" char(20) NOT NULL DEFAULT '', "+
            COLS[5]+" char(100) NOT NULL DEFAULT '', "+
            COLS[6]+" char(20) NOT NULL DEFAULT '', "+
            COLS[7]+" unsigned integer NOT NULL DEFAULT 1, "+
            COLS[8]+" char(45) NOT NULL DEFAULT 'none', "+
            COLS[9]+" char(45) NOT NULL DEFAULT 'none' );" ;

    /**
     * counter is the only numeric value. Its column is declared "unsigned integer", which SQLite
     * treats as plain integer affinity and does not use to reject negatives.
     */
    private int id,counter;
    private String longitude,latitude,precision,date,gpsInfo,dateFinal,lastZone,actualZone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPrecision() {
        return precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGpsInfo() {
        return gpsInfo;
    }

    public void setGpsInfo(String gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public String getDateFinal() {
        return dateFinal;
    }

    public void setDateFinal(String dateFinal) {
        this.dateFinal = dateFinal;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public String getLastZone() {
        return lastZone;
    }

    public void setLastZone(String lastZone) {
        this.lastZone = lastZone;
    }

    public String getActualZone() {
        return actualZone;
    }

    public void setActualZone(String actualZone) {
        this.actualZone = actualZone;
    }


}
