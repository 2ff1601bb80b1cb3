/*
 * Records which rotation, detail and order a customer picked, and reads those links back by visit
 * or by rotation. add_rotation inserts a link without a visit. updateRotation then stamps the
 * visit id onto every link of the customer saved in preferences under "selectedcustomercode".
 * selecRotationAdd and rotationAddList read the links back. select resolves a detail id or an
 * order id to its rotation by joining the orders and details tables, and selecVerifique checks
 * whether a given link already exists.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.RotationAdd;
import co.allalio.mventasg.data.RotationDetails;
import co.allalio.mventasg.data.RotationOrders;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class RotationAddDao {
    private PersistenceHelper helper;
    /**
     * Kept so that updateRotation can read the selected customer through DataUtil.
     */
    private Context context;
    /**
     * Supplies COLS and NAME_TABLE for the table's columns. The read methods reassign it to each
     * row object they build, so after a read it holds the last row.
     */
    private RotationAdd rotationAdd;
    public RotationAddDao(Context context){
        rotationAdd = new RotationAdd();
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", rotationAdd.CREATE_TABLE, rotationAdd.NAME_TABLE, AllaLioSystem.Constants.DATABASE_VERSION);
        this.context=context;
    }




    /**
     * Leaves the visit column COLS[2] empty; updateRotation fills it in later. Returns false only
     * when an exception is thrown, and the helper's insert result does not affect the return
     * value.
     */
    public Boolean add_rotation(RotationAdd rotation){
        try{

            ContentValues values = new ContentValues();

            values.put(rotationAdd.COLS[0], rotation.getCustomer_id());
            values.put(rotationAdd.COLS[1], rotation.getRotation_id());

            values.put(rotationAdd.COLS[3],rotation.getRotation_detail_id());
            values.put(rotationAdd.COLS[4],rotation.getRotation_order_id());
            helper.insert(rotationAdd.NAME_TABLE, values);
        }catch (Exception e) {
            return false;
        }
        return true;

    }

    /**
     * With type 1, value is treated as a rotation_detail_id and every order under that detail is
     * returned. Any other type treats value as an order id and returns only rows for that order.
     * Each result pairs the order with the rotation of its detail. The rotation argument is copied
     * into customer_id.
     */
    public List<RotationAdd> select(int value,int rotation, int type){
        List<RotationAdd> list = new ArrayList<>();
        String where;
        if(type==1){
            where="SELECT RD.rotation_id,ro.rotation_detail_id,RO.id FROM ROTATIONORDERS RO,ROTATIONDETAILS RD WHERE RD.id =RO.rotation_detail_id AND RO.rotation_detail_id="+value+";";
        }else {
            where="SELECT RD.rotation_id,ro.rotation_detail_id,RO.id FROM ROTATIONORDERS RO,ROTATIONDETAILS RD WHERE RD.id =RO.rotation_detail_id AND RO.id="+value+";";
        }

        Cursor cursor = helper.customQuery(where, null);
        if (cursor != null) {
            if(cursor.getCount()!=0){
                int count = cursor.getCount();
                Log.e("listTable",String.valueOf(count));
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    rotationAdd = new RotationAdd();
                    RotationDetails rotationDetails=new RotationDetails();
                    RotationOrders rotationOrders = new RotationOrders();
                    // The lookups use the COLS names of the detail and order classes, so those
                    // names must match the query's result columns rotation_id, rotation_detail_id
                    // and id.
                    int rotation_id = cursor.getInt(cursor.getColumnIndex(rotationDetails.COLS[1]));
                    int rotation_detail_id = cursor.getInt(cursor.getColumnIndex(rotationOrders.COLS[1]));
                    int rotation_order_id= cursor.getInt(cursor.getColumnIndex(rotationOrders.COLS[0]));
                    rotationAdd.setCustomer_id(rotation);

                    rotationAdd.setRotation_id(rotation_id);
                    rotationAdd.setRotation_detail_id(rotation_detail_id);



                    rotationAdd.setRotation_order_id(rotation_order_id);

                    list.add(rotationAdd);
                    Log.e("INFO",String.valueOf(rotationAdd.getRotation_order_id()));
                    cursor.moveToNext();
                }
                cursor.close();
                return list;
            }
            else{
                Log.e("EXIT","EXIT");
                cursor.close();
                return list;
            }

        }
        Log.e("EXIT","EXIT");
        return list;
    }

    /**
     * Sets visit_id on every link row of the customer stored under "selectedcustomercode" (default
     * "0"), including rows that already carry a visit. Returns false only when the update throws;
     * the number of affected rows is ignored.
     */
    public Boolean updateRotation(int visit_id) {
        SQLiteDatabase database = helper.getWritableDatabase();
        DataUtil dataUtil = new DataUtil(context);
        String orderid = dataUtil.getString("selectedcustomercode", "0");
        try{
            String [] whereArgs = {String.valueOf(orderid)};
            String where = rotationAdd.COLS[0] + "=?";
            ContentValues values = new ContentValues();

            values.put(rotationAdd.COLS[2], visit_id);

            database.update(rotationAdd.NAME_TABLE, values, where, whereArgs);
            return true;
        }catch (Exception e){
            Log.e("ERROR DB",e.getMessage());
            return false;
        }
    }

    /**
     * Grouping by rotation and customer returns one row per rotation for the visit, since each
     * send carries all the orders of its rotation and customer.
     */
    public List<RotationAdd> selecRotationAdd( int visit_id){
        List<RotationAdd> list = new ArrayList<>();
        // SQLite takes the non-grouped columns from one row of each group, so the detail and order
        // ids in each returned object belong to just one of that rotation's orders.
        String where="SELECT * FROM rotation_add WHERE visit_id = " + visit_id + " group by rotation_id, customer_id";
        Cursor cursor = helper.customQuery(where, null);
        if (cursor != null) {
            if(cursor.getCount()!=0) {
                int count = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    rotationAdd = new RotationAdd();
                    int customer_id = cursor.getInt(cursor.getColumnIndex(rotationAdd.COLS[0]));
                    int rotation_id = cursor.getInt(cursor.getColumnIndex(rotationAdd.COLS[1]));
                    int visit_id1 = cursor.getInt(cursor.getColumnIndex(rotationAdd.COLS[2]));
                    int rotation_detail_id = cursor.getInt(cursor.getColumnIndex(rotationAdd.COLS[3]));
                    int rotation_order_id = cursor.getInt(cursor.getColumnIndex(rotationAdd.COLS[4]));
                    rotationAdd.setCustomer_id(customer_id);
                    rotationAdd.setRotation_id(rotation_id);
                    rotationAdd.setVisit_id(visit_id1);
                    rotationAdd.setRotation_detail_id(rotation_detail_id);
                    rotationAdd.setRotation_order_id(rotation_order_id);
                    list.add(rotationAdd);
                    cursor.moveToNext();
                }
                cursor.close();

            }else {
                cursor.close();
                return list;
            }
            return list;
        }else {
            cursor.close();
            return list;}
    }

    public List<RotationAdd> rotationAddList(int rotation_detail_id,int customer_id ){
        List<RotationAdd> list = new ArrayList<>();
        // The first argument is compared with the rotation_id column. Only the detail and order
        // ids are selected, so each returned object carries just those two fields. When nothing
        // matches, an empty list is returned.
        String where="SELECT rotation_detail_id,rotation_order_id FROM rotation_add WHERE rotation_id = " + rotation_detail_id + " and customer_id =" + customer_id+";";
        Cursor cursor = helper.customQuery(where, null);
        if (cursor != null) {
            if(cursor.getCount()!=0){
                int count = cursor.getCount();
                Log.e("listTable",String.valueOf(count));
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    rotationAdd = new RotationAdd();
                    rotationAdd.setRotation_order_id(cursor.getInt(cursor.getColumnIndex(rotationAdd.COLS[4])));
                    rotationAdd.setRotation_detail_id(cursor.getInt(cursor.getColumnIndex(rotationAdd.COLS[3])));
                    list.add(rotationAdd);
                    Log.e("ADD",""+rotationAdd.getRotation_order_id()+rotationAdd.getRotation_detail_id());
                    cursor.moveToNext();
                }
                cursor.close();

            }else {
                cursor.close();
                return list;
            }
        }else{
            cursor.close();
            return list;
        }
        return list;

    }

    /**
     * Returns true when at least one link exists for the customer, detail and order triple.
     * Returns false when none exists or the cursor is null. All three values are passed as bound
     * arguments.
     */
    public Boolean selecVerifique(int rotation_detail_id,int rotation_order_id,String customer_id){
        String where="SELECT rotation_id FROM ROTATION_ADD WHERE "+" " +
                "customer_id = ? and rotation_detail_id = ? and rotation_order_id = ?;";
        String[] whereArgs = {customer_id, String.valueOf(rotation_detail_id), String.valueOf(rotation_order_id)};
        Cursor cursor = helper.customQuery(where, whereArgs);
        Log.e("EXECUTE",where);
        if (cursor != null) {
            if(cursor.getCount()!=0) {
                int count = cursor.getCount();
                Log.e("listTable",String.valueOf(count));
                cursor.moveToFirst();
                cursor.close();
                return true;
            }
            else {
                cursor.close();
                return false;}
        }else{
            cursor.close();
            return false;
        }

    }

}
