/*
 * Saves and reads visit rows in a local SQLite table through the helper from
 * PersistenceHelper.getInstance, mapping Visit objects to and from ContentValues and cursors by
 * position in Visit.COLS. Besides single-row saves and lookups, it serves a keyset pager for
 * ListVisitSummaryActivity: firstPage, NextPage, previosPage and lastPage each filter on a
 * substring of cod_cliente and write the page number and the first and last _id shown back into
 * the activity's fields. Paging state lives in that activity, not here, and lastPage depends on
 * the total that firstPage stored in it. Other methods find one visit with an unsent photo and
 * then mark it sent, close a pending visit, read the highest _id or sequence, and swap one
 * customer id for another across visits.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.Visit;
import co.allalio.mventasg.ui.ListVisitSummaryActivity;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the helper reference, instances keep no state between calls. Each query opens and
 * closes its own cursor, and the paging methods write their results into the activity passed in.
 */
public class VisitDAO {

    private static final String TAG = "VisitDAO.java";

    private PersistenceHelper helper;
    private DataUtil dataUtil;

    public VisitDAO(Context context){
        // Every instance opens the "AllaLio" database at schema version 2 with the visits
        // table definition.
        helper = PersistenceHelper.getInstance(context, "AllaLio", Visit.SQL_CREATE_TABLE, Visit.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
        dataUtil = new DataUtil(context);
    }

    /**
     * Writes columns 0 to 27 and 29 from the visit's getters. Index 28, the sent-order count that
     * updateVisita sets later, is not written, so a new row gets that column's default or NULL.
     * Returns true when the helper's insert result is above -1.
     */
    public boolean guardar(Visit visit){
        ContentValues values = new ContentValues();
        values.put(Visit.COLS[0],visit.getId());
        values.put(Visit.COLS[1],visit.getCliente());
        values.put(Visit.COLS[2],visit.getVendedor());
        values.put(Visit.COLS[3],visit.getHora_llegada());
        values.put(Visit.COLS[4],visit.getHora_salida());
        // Stored as the text "1" or "0". Readers test getInt(...) > 0, and SQLite converts the
        // text "1" to the number 1 for that.
        values.put(Visit.COLS[5], visit.isEstado()?"1":"0");
        values.put(Visit.COLS[6],visit.getNombreFoto());
        values.put(Visit.COLS[7],visit.getValidacionGuarda());
        values.put(Visit.COLS[8],visit.getCodigoGuarda());
        values.put(Visit.COLS[9],visit.getIsGeo());
        values.put(Visit.COLS[10],visit.getInitialImage());
        values.put(Visit.COLS[11],visit.getFinalImage());
        values.put(Visit.COLS[12],visit.getInitialImagePath());
        values.put(Visit.COLS[13],visit.getFinalImagePath());
        values.put(Visit.COLS[14],visit.getInitialImageStatus());
        values.put(Visit.COLS[15],visit.getFinalImageStatus());
        values.put(Visit.COLS[16],visit.getSequence());
        // A Boolean put through ContentValues is stored by SQLite as 1 or 0, which is the value
        // traerVisita matches with "= 1".
        values.put(Visit.COLS[17],visit.isConfirmation());
        values.put(Visit.COLS[18], visit.getLatitude());
        values.put(Visit.COLS[19], visit.getLongitude());
        values.put(Visit.COLS[20], visit.getZone());
        values.put(Visit.COLS[21], visit.getCity());
        values.put(Visit.COLS[22], visit.getVisitDay());
        values.put(Visit.COLS[23], visit.getFrequency());
        values.put(Visit.COLS[24], visit.getSignature());
        values.put(Visit.COLS[25], visit.getWaitTime());
        values.put(Visit.COLS[26], visit.getDistance());
        values.put(Visit.COLS[27], visit.getCustomer_seq());
        values.put(Visit.COLS[29], visit.getLocalId());
        return  helper.insert(Visit.TABLE_NAME,values) > -1;
    }

    /**
     * Takes the largest _id by sorting descending and keeping one row. For example, ids 3, 7 and 5
     * give 7. Returns 0 when the table is empty or no cursor comes back.
     */
    public int lastid(){
        String sql = "SELECT _id as lastid FROM visits order by _id desc limit 1";
        Cursor cursor = helper.customQuery(sql,null);
        int lastid = 0;
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            lastid = cursor.getInt(0);
        }
        if(cursor != null)
            cursor.close();
        return lastid;
    }

    /**
     * Loads the row whose COLS[0] equals id and fills only the first ten fields. Image, location
     * and sequence fields keep Visit's defaults. Returns null when no row matches.
     */
    private Visit getVisitaById(int id){

        Visit visita = new Visit();
        Cursor cursor = helper.queryByColumn(true,Visit.TABLE_NAME,Visit.COLS,Visit.COLS[0] + "=" + id);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            visita.setId(id);
            visita.setCliente(cursor.getString(cursor.getColumnIndex(Visit.COLS[1])));
            visita.setVendedor(cursor.getString(cursor.getColumnIndex(Visit.COLS[2])));
            visita.setHora_llegada(cursor.getString(cursor.getColumnIndex(Visit.COLS[3])));
            visita.setHora_salida(cursor.getString(cursor.getColumnIndex(Visit.COLS[4])));
            // Any stored value above zero reads as true, so both 1 and "1" become true.
            visita.setEstado(cursor.getInt(cursor.getColumnIndex(Visit.COLS[5])) > 0 ? true : false);
            visita.setNombreFoto(cursor.getString(cursor.getColumnIndex(Visit.COLS[6])));
            visita.setValidacionGuarda(cursor.getString(cursor.getColumnIndex(Visit.COLS[7])));
            visita.setCodigoGuarda(cursor.getString(cursor.getColumnIndex(Visit.COLS[8])));
            visita.setIsGeo(cursor.getString(cursor.getColumnIndex(Visit.COLS[9])));
            cursor.close();
            return visita;
        } else {
            return null;
        }

    }

    /**
     * Picks the visit with the lowest _id whose COLS[17] flag is 1 and whose estado is still 0, so
     * repeated calls return the same row until its estado changes. Returns null when no row
     * qualifies.
     */
    public Visit traerVisita(){

        String sql = "select * from visits " +
                "where "+ Visit.COLS[17] +" = 1 and estado=0 " +
                " order by _id asc limit 1";

        Cursor cursor = helper.customQuery(sql,null);
        Visit visita = new Visit();
        if(cursor!=null && cursor.getCount()!=0) {
            cursor.moveToFirst();
            // The estado, confirmation and sent-order columns (5, 17 and 28) are not copied, so
            // the returned Visit keeps Visit's defaults for them.
            visita.setId(cursor.getInt(cursor.getColumnIndex(Visit.COLS[0])));
            visita.setCliente(cursor.getString(cursor.getColumnIndex(Visit.COLS[1])));
            visita.setVendedor(cursor.getString(cursor.getColumnIndex(Visit.COLS[2])));
            visita.setHora_llegada(cursor.getString(cursor.getColumnIndex(Visit.COLS[3])));
            visita.setHora_salida(cursor.getString(cursor.getColumnIndex(Visit.COLS[4])));
            visita.setNombreFoto(cursor.getString(cursor.getColumnIndex(Visit.COLS[6])));
            visita.setValidacionGuarda(cursor.getString(cursor.getColumnIndex(Visit.COLS[7])));
            visita.setCodigoGuarda(cursor.getString(cursor.getColumnIndex(Visit.COLS[8])));
            visita.setIsGeo(cursor.getString(cursor.getColumnIndex(Visit.COLS[9])));
            visita.setInitialImage(cursor.getString(cursor.getColumnIndex(Visit.COLS[10])));
            visita.setFinalImage(cursor.getString(cursor.getColumnIndex(Visit.COLS[11])));
            visita.setInitialImagePath(cursor.getString(cursor.getColumnIndex(Visit.COLS[12])));
            visita.setFinalImagePath(cursor.getString(cursor.getColumnIndex(Visit.COLS[13])));
            visita.setInitialImageStatus(cursor.getString(cursor.getColumnIndex(Visit.COLS[14])));
            visita.setFinalImageStatus(cursor.getString(cursor.getColumnIndex(Visit.COLS[15])));
            visita.setSequence(cursor.getInt(cursor.getColumnIndex(Visit.COLS[16])));
            visita.setLatitude(cursor.getString(cursor.getColumnIndex(Visit.COLS[18])));
            visita.setLongitude(cursor.getString(cursor.getColumnIndex(Visit.COLS[19])));
            visita.setZone(cursor.getString(cursor.getColumnIndex(Visit.COLS[20])));
            visita.setCity(cursor.getString(cursor.getColumnIndex(Visit.COLS[21])));
            visita.setVisitDay(cursor.getString(cursor.getColumnIndex(Visit.COLS[22])));
            visita.setFrequency(cursor.getInt(cursor.getColumnIndex(Visit.COLS[23])));
            visita.setSignature(cursor.getString(cursor.getColumnIndex(Visit.COLS[24])));
            visita.setWaitTime(cursor.getString(cursor.getColumnIndex(Visit.COLS[25])));
            visita.setDistance(cursor.getDouble(cursor.getColumnIndex(Visit.COLS[26])));
            visita.setCustomer_seq(cursor.getString(cursor.getColumnIndex(Visit.COLS[27])));
            visita.setLocalId(cursor.getString(cursor.getColumnIndex(Visit.COLS[29])));
            cursor.close();
            return  visita;
        }else {
            if(cursor!=null)
                cursor.close();
            return null;
        }
    }
    // Actualiza Estado y Ordenes enviadas
    public boolean updateVisita(int id, int ordenes_enviadas){
        // The where clause matches only a row whose estado is still '0'. Calling this twice for
        // the same id therefore changes the row only the first time.
        ContentValues values = new ContentValues();
        values.put(Visit.COLS[5],true);
        values.put(Visit.COLS[28], ordenes_enviadas);
        return helper.updateColumn(Visit.TABLE_NAME,values,"estado = '0' and _id="+id);
    }

    /**
     * Matches cod_cliente containing apv anywhere, because apv is wrapped in % on both sides. For
     * example, "12" matches both "A123" and "120". SQLite's LIKE ignores ASCII case. count(*)
     * always returns exactly one row, so moveToFirst has a row to land on.
     */
    public int contarDatos(String apv){
        String sql = "SELECT count(*) as num FROM visits where cod_cliente like ?";
        Cursor cursor = helper.customQuery(sql,new String[]{"%"+apv+"%"});
        int num = 0;
        if(cursor != null){
            cursor.moveToFirst();
            num = cursor.getInt(0);
            cursor.close();
        }
        return num;
    }
    /**
     * Keyset paging forward: returns rows with _id greater than ultimoid, in ascending order, at
     * most limit of them, using the same cod_cliente filter as contarDatos. ultimoid and limit are
     * spliced into the SQL text, so both must be numeric strings. For example, ultimoid "6" and
     * limit "3" return the matching ids just after 6, such as 7, 8 and 9.
     */
    public List<Object> NextPage(String ultimoid,String limit,String apv, ListVisitSummaryActivity view) {
        String sql = "SELECT * FROM visits where cod_cliente like ? and _id>"+ultimoid+" order by _id asc limit "+limit;
        // The page counter moves forward before the query runs, whatever the query returns.
        view.currentPage = view.currentPage + 1;
        List<Object> lstCadena = new ArrayList<Object>();
        Cursor cursor = helper.customQuery(sql, new String[]{"%"+apv+"%"});
        if(cursor==null)
            return lstCadena;
        int tamano = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < tamano; i++) {
            Visit v = new Visit();
            int id = cursor.getInt(cursor.getColumnIndex(Visit.COLS[0]));
            String cliente = cursor.getString(cursor.getColumnIndex(Visit.COLS[1]));
            String vendedor = cursor.getString(cursor.getColumnIndex(Visit.COLS[2]));
            String hora_ingreso = cursor.getString(cursor.getColumnIndex(Visit.COLS[3]));
            String hora_salida = cursor.getString(cursor.getColumnIndex(Visit.COLS[4]));
            v.setHora_llegada(hora_ingreso);
            v.setHora_salida(hora_salida);
            // List rows carry only the summary fields: id, customer, seller, both times, estado
            // and columns 7 to 9. Image and location data are never read here.
            boolean my_boo = cursor.getInt(cursor.getColumnIndex(Visit.COLS[5])) > 0;
            // Stores the page's first id. The check below stores the last one. On a one-row page
            // both get the same id.
            if(i==0){
                String myId = ""+id;
                view.primerId = myId;
            }
            if(i==tamano-1){
                String myId = ""+id;
                view.ultimoId = myId;
            }
            v.setId(id);
            v.setCliente(cliente);
            v.setVendedor(vendedor);
            v.setEstado(my_boo);
            v.setValidacionGuarda(cursor.getString(cursor.getColumnIndex(Visit.COLS[7])));
            v.setCodigoGuarda(cursor.getString(cursor.getColumnIndex(Visit.COLS[8])));
            v.setIsGeo(cursor.getString(cursor.getColumnIndex(Visit.COLS[9])));
            lstCadena.add(v);
            cursor.moveToNext();
        }
        cursor.close();
        return lstCadena;
    }
    /**
     * Keyset paging backward: the inner query takes the limit rows with the largest _id below
     * ultimoid, newest first, and the outer query sorts them ascending again. For example, with
     * matching ids 1 to 9, ultimoid 7 and limit 3, the inner query picks 6, 5 and 4, and the
     * method returns 4, 5 and 6.
     */
    public List<Object> previosPage(String ultimoid,String limit,String apv, ListVisitSummaryActivity view) {
        String sql = "select * from ( " +
                "   SELECT * FROM visits where cod_cliente like ? and _id<"+ultimoid+" order by _id desc limit "+limit+" " +
                ") as u order by _id asc";
        // The page counter moves back before the query runs, as NextPage does going forward.
        view.currentPage = view.currentPage - 1;
        List<Object> lstCadena = new ArrayList<Object>();
        Cursor cursor = helper.customQuery(sql, new String[]{"%"+apv+"%"});
        if(cursor==null){
            return lstCadena;
        }
        // With no earlier rows, it returns an empty list and leaves primerId and ultimoId as they
        // were.
        if(cursor.getCount()==0){
            cursor.close();
            return lstCadena;
        }
        int tamano = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            Visit v = new Visit();
            int id = cursor.getInt(cursor.getColumnIndex(Visit.COLS[0]));
            String cliente = cursor.getString(cursor.getColumnIndex(Visit.COLS[1]));
            String vendedor = cursor.getString(cursor.getColumnIndex(Visit.COLS[2]));
            String hora_ingreso = cursor.getString(cursor.getColumnIndex(Visit.COLS[3]));
            String hora_salida = cursor.getString(cursor.getColumnIndex(Visit.COLS[4]));
            v.setHora_llegada(hora_ingreso);
            v.setHora_salida(hora_salida);
            boolean my_boo = cursor.getInt(cursor.getColumnIndex(Visit.COLS[5])) > 0;
            if(i==0){
                String myId = ""+id;
                view.primerId = myId;
            }
            if(i==tamano-1){
                String myId = ""+id;
                view.ultimoId = myId;
            }
            v.setId(id);
            v.setCliente(cliente);
            v.setVendedor(vendedor);
            v.setEstado(my_boo);
            v.setValidacionGuarda(cursor.getString(cursor.getColumnIndex(Visit.COLS[7])));
            v.setCodigoGuarda(cursor.getString(cursor.getColumnIndex(Visit.COLS[8])));
            v.setIsGeo(cursor.getString(cursor.getColumnIndex(Visit.COLS[9])));
            lstCadena.add(v);
            cursor.moveToNext();
        }

        cursor.close();
        return lstCadena;
    }
    /**
     * Restarts paging. It stores the total match count from contarDatos in the activity, where
     * lastPage reads it back through getSize. It sets currentPage to 1 and returns the lowest
     * limit matching ids in ascending order.
     */
    public List<Object> firstPage(String limit,String apv, ListVisitSummaryActivity view) {
        int size = this.contarDatos(apv);
        view.setSize(size);
        view.currentPage = 1;
        String sql = "SELECT * FROM visits where cod_cliente like ? order by _id asc limit "+limit;
        List<Object> lstCadena = new ArrayList<Object>();
        Cursor cursor = helper.customQuery(sql,new String[]{"%"+apv+"%"});
        if(cursor==null)
            return lstCadena;
        if(cursor.getCount()==0){
            cursor.close();
            return lstCadena;
        }
        int tamano = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < tamano; i++) {
            Visit e = new Visit();
            int id = cursor.getInt(cursor.getColumnIndex(Visit.COLS[0]));
            String cliente = cursor.getString(cursor.getColumnIndex(Visit.COLS[1]));
            String vendedor = cursor.getString(cursor.getColumnIndex(Visit.COLS[2]));
            String hora_ingreso = cursor.getString(cursor.getColumnIndex(Visit.COLS[3]));
            String hora_salida = cursor.getString(cursor.getColumnIndex(Visit.COLS[4]));
            e.setHora_llegada(hora_ingreso);
            e.setHora_salida(hora_salida);
            boolean my_boo = cursor.getInt(cursor.getColumnIndex(Visit.COLS[5])) > 0;
            if(i==0){
                String myId = ""+id;
                view.primerId = myId;
            }
            if(i==tamano-1){
                String myId = ""+id;
                view.ultimoId = myId;
            }
            e.setId(id);
            e.setCliente(cliente);
            e.setVendedor(vendedor);
            e.setEstado(my_boo);
            e.setValidacionGuarda(cursor.getString(cursor.getColumnIndex(Visit.COLS[7])));
            e.setCodigoGuarda(cursor.getString(cursor.getColumnIndex(Visit.COLS[8])));
            e.setIsGeo(cursor.getString(cursor.getColumnIndex(Visit.COLS[9])));
            lstCadena.add(e);
            cursor.moveToNext();
        }
        cursor.close();
        return lstCadena;
    }
    /**
     * Builds the last page from the end of the table instead of walking forward from ultimoid. It
     * takes the newest total matching rows and sorts them ascending, so the page holds only the
     * remainder left after the full pages.
     */
    public List<Object> lastPage(String limit,String apv, ListVisitSummaryActivity view) {
        int total = 0;
        try {
            // For example, a stored size of 23 with limit "10" gives 3 rows. A size of 20 divides
            // evenly, so the check below uses a full page of 10.
            total = view.getSize() % Integer.parseInt(limit);
            if(total==0)
                total = Integer.parseInt(limit);
        } catch (NumberFormatException e){
            e.printStackTrace();
        }

        String sql = "select * from ( SELECT * FROM visits where cod_cliente like ? " +
                "order by _id desc limit "+total+"" +
                ") as u order by _id asc";

        // The page number comes from the activity's getLastPage rather than being worked out from
        // total here.
        view.currentPage = view.getLastPage();
        List<Object> lstCadena = new ArrayList<Object>();
        Cursor cursor = helper.customQuery(sql,new String[]{"%"+apv+"%"});
        if(cursor==null || cursor.getCount()==0) {
            if(cursor!=null)
                cursor.close();
            return lstCadena;
        }
        int tamano = cursor.getCount();
        cursor.moveToFirst();
        for (int i = 0; i < tamano; i++) {
            Visit e = new Visit();
            int id = cursor.getInt(cursor.getColumnIndex(Visit.COLS[0]));
            String cliente = cursor.getString(cursor.getColumnIndex(Visit.COLS[1]));
            String vendedor = cursor.getString(cursor.getColumnIndex(Visit.COLS[2]));
            String hora_ingreso = cursor.getString(cursor.getColumnIndex(Visit.COLS[3]));
            String hora_salida = cursor.getString(cursor.getColumnIndex(Visit.COLS[4]));
            e.setHora_llegada(hora_ingreso);
            e.setHora_salida(hora_salida);
            boolean my_boo = cursor.getInt(cursor.getColumnIndex(Visit.COLS[5])) > 0;
            if(i==0){
                String myId = ""+id;
                view.primerId = myId;
            }
            if(i==tamano-1){
                String myId = ""+id;
                view.ultimoId = myId;
            }
            e.setId(id);
            e.setCliente(cliente);
            e.setVendedor(vendedor);
            e.setEstado(my_boo);
            e.setValidacionGuarda(cursor.getString(cursor.getColumnIndex(Visit.COLS[7])));
            e.setCodigoGuarda(cursor.getString(cursor.getColumnIndex(Visit.COLS[8])));
            e.setIsGeo(cursor.getString(cursor.getColumnIndex(Visit.COLS[9])));
            lstCadena.add(e);
            cursor.moveToNext();
        }
        cursor.close();
        return lstCadena;
    }

    /**
     * Finds one visit whose initial-image status (COLS[14]) is still '0' and whose initial image
     * name is not 'nodisponible.jpg'. It returns only the id, image name and path. With no ORDER
     * BY, SQLite decides which qualifying row comes back. Returns null when none qualify.
     */
    public Visit getOneByNotSendPhotoInitial(){
        String sql = "SELECT * FROM visits where "+Visit.COLS[14]+"='0' AND  "
                +Visit.COLS[10]+" <> 'nodisponible.jpg' "+" limit 1";

        Cursor cursor = helper.customQuery(sql,null);

        if(cursor != null && cursor.getCount()!=0){
            cursor.moveToFirst();
            Visit v = new Visit();
            v.setId(cursor.getInt(cursor.getColumnIndex(Visit.COLS[0])));
            v.setInitialImage(cursor.getString(cursor.getColumnIndex(Visit.COLS[10])));
            v.setInitialImagePath(cursor.getString(cursor.getColumnIndex(Visit.COLS[12])));
            cursor.close();
            return v;
        }
        if(cursor != null)
            cursor.close();
        return null;
    }

    /**
     * Once COLS[14] is "1", the row stops matching getOneByNotSendPhotoInitial, so the next call
     * returns another pending visit or null.
     */
    public boolean updatePhotoInitialStatusById(int id){
        ContentValues values = new ContentValues();
        values.put(Visit.COLS[14],"1");
        return helper.updateColumn(Visit.TABLE_NAME,values, Visit.COLS[0]+"="+id);
    }

    /**
     * Same search as getOneByNotSendPhotoInitial, but it tests the final-image status and name
     * (columns 15 and 11) and returns the final image name and path.
     */
    public Visit getOneByNotSendPhotoFinal(){
        String sql = "SELECT * FROM visits where "+Visit.COLS[15]+"='0' AND  "
                +Visit.COLS[11]+" <> 'nodisponible.jpg' "+" limit 1";

        Cursor cursor = helper.customQuery(sql,null);

        if(cursor != null && cursor.getCount()!=0){
            cursor.moveToFirst();
            Visit v = new Visit();
            v.setId(cursor.getInt(cursor.getColumnIndex(Visit.COLS[0])));
            v.setFinalImage(cursor.getString(cursor.getColumnIndex(Visit.COLS[11])));
            v.setFinalImagePath(cursor.getString(cursor.getColumnIndex(Visit.COLS[13])));
            cursor.close();
            return v;
        }
        if(cursor != null)
            cursor.close();
        return null;
    }

    /**
     * Setting COLS[15] to "1" takes the row out of getOneByNotSendPhotoFinal's results.
     */
    public boolean updatePhotoFinalStatusById(int id){
        ContentValues values = new ContentValues();
        values.put(Visit.COLS[15],"1");
        return  helper.updateColumn(Visit.TABLE_NAME,values,Visit.COLS[0]+"="+id);
    }

    /**
     * Returns the highest sequence stored. For example, sequences 2, 5 and 4 give 5. SQLite sorts
     * NULL below every value, so with a descending sort NULL sequences come last and are read only
     * if every row is NULL. An empty table gives 0.
     */
    public int getSequence(){
        String sql = "SELECT sequence as lastSequence FROM visits order by sequence desc limit 1";
        Cursor cursor = helper.customQuery(sql,null);
        int lastid = 0;
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            lastid = cursor.getInt(0);
        }
        if(cursor != null)
            cursor.close();
        return lastid;
    }

    /**
     * Replaces oldCustId with newCustId in COLS[1] on every visit that holds it. The old value is
     * compared as quoted text, while the new one is stored as a long.
     */
    public boolean updateCustomerTempId(long newCustId, String oldCustId){
        ContentValues values = new ContentValues();
        values.put(Visit.COLS[1],newCustId);
        return helper.updateColumn(Visit.TABLE_NAME,values, Visit.COLS[1]+"= '"+oldCustId+"'");
    }

    /**
     * Counts visits whose COLS[1] equals custId, with custId compared as an unquoted number.
     * Returns 0 when the count cannot be read.
     */
    public int getCountByCustomer(long custId){
        String sql  = "SELECT count(*) as count FROM "+Visit.TABLE_NAME
                +" WHERE "+Visit.COLS[1]+" = "+custId;
        Cursor cursor  = helper.customQuery(sql,null);
        int cCount = 0;
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            cCount = cursor.getInt(0);
            cursor.close();
        }
        return cCount;
    }

    /**
     * Joins the order table to visits through o.visit_id = v._id. Returns the mysql_id of the
     * visit that owns the order with local _id orderId, or 0 when no order or visit matches.
     * orderId is placed in the SQL unquoted, so it must be a numeric string.
     */
    public int getMySqlVisitIdByOrderId(String orderId){
        String sql = "SELECT v.mysql_id as id FROM " + Order.TABLE_NAME
                + " AS o JOIN visits AS v ON o.visit_id = v._id"
                + " WHERE o._id = " + orderId;
        Cursor cursor = helper.customQuery(sql,null);
        int visitId = 0;
        if(cursor != null && cursor.getCount() != 0){
            cursor.moveToFirst();
            visitId = cursor.getInt(0);
        }
        if(cursor != null)
            cursor.close();
        return visitId;
    }
}
