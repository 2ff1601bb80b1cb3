/*
 * Defines the toparticles table, which pairs an article reference with a quantity, and a
 * getter/setter holder for one row; SQL_CREATE_TABLE builds its columns from COLS by index.
 */
package co.allalio.mventasg.data;

import android.provider.BaseColumns;

public class TopArticles {
    public static String[] COLS = {BaseColumns._ID,"ref_articulo","cantidad"};
    public static String TABLE_NAME = "toparticles";
    public static String SQL_CREATE_TABLE="create table if not exists "+TABLE_NAME+" ("
            +COLS[0]+" integer primary key autoincrement, "+
            COLS[1]+" char(40) NOT NULL, "+
            COLS[2]+" char(20) NOT NULL "+
            ");" ;

    private int id;
    private String refArticle;
    /**
     * The quantity is kept as text, matching its char(20) NOT NULL column, so any arithmetic needs
     * parsing first.
     */
    private String cantidad;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getRefArticle() {
        return refArticle;
    }

    public void setRefArticle(String refArticle) {
        this.refArticle = refArticle;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }


}
