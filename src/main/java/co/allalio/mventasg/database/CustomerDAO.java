/*
 * Reads and writes customer rows, and the route rows tied to them, in the local SQLite database
 * reached through a shared PersistenceHelper. Writers map Customer getters onto positions of
 * Customer.COLS through ContentValues and match rows on Customer.COLS[1]. A row must therefore
 * already carry the right id before updateCustomerTotal, updateCustomer or the flag setters can
 * change it. Readers run raw SQL, walk the Cursor row by row and fill Customer or Route objects,
 * with extractClient supplying the fields most list queries share. Route schedule edits move
 * through state values: updateSequenceBySqliteId sets state "1", the pending getters pick rows in
 * state 1 or 2, and updateStateBySqliteId writes the state back.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.NewCustomer;
import co.allalio.mventasg.data.Route;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CustomerDAO {

    /**
     * Public so callers can reach the same helper; addCustomers, for example, takes its writable
     * database from it to run a transaction.
     */
    public PersistenceHelper helper;
    private Context ctx;

    public CustomerDAO(Context ctx) {
        this.ctx = ctx;
        // The database name, the create statement for the customers table and the schema version
        // are all handed to the helper's factory here.
        helper = PersistenceHelper.getInstance(ctx, "AllaLio", Customer.SQL_CREATE_TABLE, Customer.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
        // Runs on every construction with the full Customer.COLS list, after the helper is
        // obtained and before any method of this object can query.
        helper.add_columns(Customer.TABLE_NAME, Customer.COLS);
    }

    /**
     * Inserts a new row built from the customer and returns the helper's insert result. Positions
     * 28, 29, 34 and 36 to 42 of Customer.COLS are not written, so on insert they take whatever
     * the table gives unlisted columns.
     */
    public long save(Customer customer) {

        ContentValues values = new ContentValues();
        values.put(Customer.COLS[1], customer.getMysqlId());
        values.put(Customer.COLS[2], customer.getName());
        values.put(Customer.COLS[3], customer.getAddress());
        values.put(Customer.COLS[4], customer.getImage());
        values.put(Customer.COLS[5], customer.getDocumentId());
        values.put(Customer.COLS[6], customer.getDocumentIdType());
        values.put(Customer.COLS[7], customer.getDocumentIdTypeShortName());
        values.put(Customer.COLS[8], customer.getZoneName());
        values.put(Customer.COLS[9], customer.getDay());
        values.put(Customer.COLS[10], customer.getVisitSequence());
        values.put(Customer.COLS[11], customer.getZoneId());
        values.put(Customer.COLS[12], customer.getAvailableQuota());
        values.put(Customer.COLS[13], customer.getCustomerType());
        values.put(Customer.COLS[14], customer.getCityId());
        values.put(Customer.COLS[15], customer.getCredit());
        values.put(Customer.COLS[16], customer.getDispatchDay());
        values.put(Customer.COLS[17], customer.getCustomerPotential());
        values.put(Customer.COLS[18], customer.getBuyContact());
        values.put(Customer.COLS[19], customer.getStartTimeToVisit());
        values.put(Customer.COLS[20], customer.getEndTimeToVisit());
        values.put(Customer.COLS[21], customer.getObservations());
        // A boolean put into ContentValues is stored as an integer, which listSchedule later reads
        // back with a greater-than-zero test.
        values.put(Customer.COLS[22], customer.isChecked());
        values.put(Customer.COLS[23], customer.getState());
        values.put(Customer.COLS[24], customer.getNewCustomerStaus());
        values.put(Customer.COLS[25], customer.getDistributors());
        values.put(Customer.COLS[26], customer.getVisitDay());
        values.put(Customer.COLS[27], customer.getVisitFrequency());
        values.put(Customer.COLS[30], customer.getUnique_code());
        values.put(Customer.COLS[31], customer.getDSCTOG1_C());
        values.put(Customer.COLS[32], customer.getDSCTOG2_C());
        values.put(Customer.COLS[33], customer.getArrears());
        values.put(Customer.COLS[35], customer.getProspect());


        return helper.insert(Customer.TABLE_NAME, values);
    }

    /**
     * Rewrites most columns of the row whose Customer.COLS[1] equals the customer's id, leaving
     * the id itself untouched. Unlike save, it does not write Customer.COLS[33]. It returns
     * whatever updateColumn reports, and an id with no matching row changes nothing.
     */
    public boolean updateCustomerTotal(Customer customer) {
        ContentValues values = new ContentValues();
        values.put(Customer.COLS[2], customer.getName());
        values.put(Customer.COLS[3], customer.getAddress());
        values.put(Customer.COLS[4], customer.getImage());
        values.put(Customer.COLS[5], customer.getDocumentId());
        values.put(Customer.COLS[6], customer.getDocumentIdType());
        values.put(Customer.COLS[7], customer.getDocumentIdTypeShortName());
        values.put(Customer.COLS[8], customer.getZoneName());
        values.put(Customer.COLS[9], customer.getDay());
        values.put(Customer.COLS[10], customer.getVisitSequence());
        values.put(Customer.COLS[11], customer.getZoneId());
        values.put(Customer.COLS[12], customer.getAvailableQuota());
        values.put(Customer.COLS[13], customer.getCustomerType());
        values.put(Customer.COLS[14], customer.getCityId());
        values.put(Customer.COLS[15], customer.getCredit());
        values.put(Customer.COLS[16], customer.getDispatchDay());
        values.put(Customer.COLS[17], customer.getCustomerPotential());
        values.put(Customer.COLS[18], customer.getBuyContact());
        values.put(Customer.COLS[19], customer.getStartTimeToVisit());
        values.put(Customer.COLS[20], customer.getEndTimeToVisit());
        values.put(Customer.COLS[21], customer.getObservations());
        values.put(Customer.COLS[22], customer.isChecked());
        values.put(Customer.COLS[23], customer.getState());
        values.put(Customer.COLS[24], customer.getNewCustomerStaus());
        values.put(Customer.COLS[25], customer.getDistributors());
        values.put(Customer.COLS[26], customer.getVisitDay());
        values.put(Customer.COLS[27], customer.getVisitFrequency());
        values.put(Customer.COLS[30], customer.getUnique_code());
        values.put(Customer.COLS[31], customer.getDSCTOG1_C());
        values.put(Customer.COLS[32], customer.getDSCTOG2_C());
        values.put(Customer.COLS[35], customer.getProspect());

        // The id is appended to the clause without quotes, so an id of 42 builds the condition
        // COLS[1] = 42.
        return helper.updateColumn(Customer.TABLE_NAME, values, Customer.COLS[1] + " = " + customer.getMysqlId());
    }

    /**
     * Partial update of the identity and commercial fields, including first and last name. It also
     * raises the Customer.COLS[36] flag to 1, which changeEdit later lowers back to 0.
     */
    public boolean updateCustomer(Customer customer) {
        ContentValues values = new ContentValues();
        values.put(Customer.COLS[1], customer.getMysqlId());
        values.put(Customer.COLS[2], customer.getName());
        values.put(Customer.COLS[5], customer.getDocumentId());
        values.put(Customer.COLS[6], customer.getDocumentIdType());
        values.put(Customer.COLS[7], customer.getDocumentIdTypeShortName());
        values.put(Customer.COLS[12], customer.getAvailableQuota());
        values.put(Customer.COLS[17], customer.getCustomerPotential());
        values.put(Customer.COLS[18], customer.getBuyContact());
        values.put(Customer.COLS[37], customer.getFname());
        values.put(Customer.COLS[38], customer.getLname());
        values.put(Customer.COLS[36], 1);
        return helper.updateColumn(Customer.TABLE_NAME, values, Customer.COLS[1] + " = " + customer.getMysqlId());
    }

    /**
     * Clears only the Customer.COLS[36] flag that updateCustomer sets, for the row with this
     * customer's id.
     */
    public boolean changeEdit(Customer customer){
        ContentValues values = new ContentValues();
        values.put(Customer.COLS[36], 0);
        return helper.updateColumn(Customer.TABLE_NAME, values, Customer.COLS[1] + " = " + customer.getMysqlId());
    }

    /**
     * Searches customers by name or document, capped at limit rows in _id order. ispro selects the
     * extra filter: 2 adds none, 3 replaces the prospect test with end_customer = 1, and any other
     * value requires prospect to equal it, so ispro 0 appends AND prospect=0.
     */
    public List<Customer> list(String search, int limit, int ispro) {
        // The stored name is lowercased and acute accents are stripped from lowercase vowels
        // before matching, so a search for cafe finds Café. SQLite LIKE also ignores ASCII case,
        // so Cafe matches as well. In SQLite, limit 0 returns no rows and a negative limit removes
        // the cap.
        String query = "SELECT DISTINCT mysql_id, name, document_id, document_id_type_short_name, customer_type, start_time_to_visit, end_time_to_visit," +
                "observations,new_customer_status, visit_day,visit_frequency, wait_time,DSCTOG1_C,DSCTOG2_C, prospect, available_quota, unique_code," +
                "buy_contact,fname,lname,customer_potential  " +
                " FROM customers where (REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(name),'í','i'),'á','a'),'é','e'),'ó','o'),'ú','u') like ? " +
                " or document_id like ? ) " + ((ispro != 2) ? " AND prospect=" + ispro : "") + " order by _id asc limit " + limit;
        if (ispro == 3) {
            query = "SELECT DISTINCT mysql_id, name, document_id, document_id_type_short_name, customer_type, start_time_to_visit, end_time_to_visit," +
                    "observations,new_customer_status, visit_day,visit_frequency, wait_time,DSCTOG1_C,DSCTOG2_C, prospect, available_quota, unique_code," +
                    "buy_contact,fname,lname,customer_potential  " +
                    " FROM customers where (REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(name),'í','i'),'á','a'),'é','e'),'ó','o'),'ú','u') like ? " +
                    " or document_id like ? ) " + " AND end_customer = 1 " + " order by _id asc limit " + limit;
        }
        List<Customer> list = new ArrayList<>();

        Customer customer;
        int count;



        // Both placeholders get the same wrapped pattern, so the term may appear anywhere in the
        // name or the document. An empty search becomes %% and matches every row whose name or
        // document is non-null.
        String like = "%" + search + "%";
        Cursor c = helper.customQuery(query, new String[]{like, like});
        // A null cursor and an empty result both give an empty list, never null.
        if (c == null) {
            return list;
        }
        if (c.getCount() <= 0) {
            c.close();
            return list;
        } else {
            count = c.getCount();
            c.moveToFirst();
            // count is read once and the cursor is advanced by hand after each row, so exactly
            // count rows are converted.
            for (int i = 0; i < count; i++) {
                // extractClient fills the shared fields; the lines below add the columns only this
                // query selects, such as potential, wait time, quota and the two name parts.
                customer = extractClient(c);
                customer.setCustomerPotential(c.getInt(c.getColumnIndex(Customer.COLS[17])));
                customer.setWaitTime(c.getString(c.getColumnIndex(Customer.COLS[29])));
                customer.setUnique_code(c.getString(c.getColumnIndex(Customer.COLS[30])));
                customer.setProspect(c.getString(c.getColumnIndex(Customer.COLS[35])));
                customer.setAvailableQuota(c.getDouble(c.getColumnIndex(Customer.COLS[12])));
                customer.setFname(c.getString(c.getColumnIndex(Customer.COLS[37])));
                customer.setLname(c.getString(c.getColumnIndex(Customer.COLS[38])));

                list.add(customer);
                c.moveToNext();
            }
            c.close();
        }

        return list;
    }


    /**
     * Returns each customer id once as text, because group by collapses ids stored on several
     * rows.
     */
    public List<String> listCustomersId() {
        String query = "SELECT  mysql_id FROM customers group by mysql_id";
        List<String> list = new ArrayList<>();

        int count;

        Cursor c = helper.customQuery(query, null);
        if (c == null) {
            return list;
        }
        if (c.getCount() <= 0) {
            c.close();
            return list;
        } else {
            count = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                list.add(Integer.toString(c.getInt(0)));
                c.moveToNext();
            }
            c.close();
        }

        return list;
    }

    /**
     * Produces one entry per customer address. The inner join drops customers without an address
     * and repeats a customer once for each address, so customer 15 with sequences 1 and 2 gives
     * 15-1 and 15-2.
     */
    public List<String> listCustomersIdAndSecuence() {
        String query = "SELECT  c.mysql_id , a.secuencia FROM customers c inner join customer_addresses a on c.mysql_id = cod_cliente";
        List<String> list = new ArrayList<>();

        int count;

        Cursor c = helper.customQuery(query, null);
        if (c == null) {
            return list;
        }
        if (c.getCount() <= 0) {
            c.close();
            return list;
        } else {
            count = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                // "<customer id>-<address sequence>"
                list.add(c.getString(0) +"-"+ c.getString(1));
                c.moveToNext();
            }
            c.close();
        }

        return list;
    }

    /**
     * Looks up the address sequence for one customer id. When several addresses match, the loop
     * overwrites secuence on each row, so the last row's value wins. No match gives an empty
     * string.
     */
    public String getCustomerSecuence(String customerId) {
        String query = "SELECT a.secuencia FROM customers c inner join customer_addresses a on c.mysql_id = a.cod_cliente where c.mysql_id = '"+customerId+"'";
        String secuence = "";

        Cursor c = helper.customQuery(query, null);
        if (c == null) {
            return secuence;
        }
        if (c.getCount() <= 0) {
            c.close();
            return secuence;
        } else {
            int count = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                secuence = c.getString(0);
                c.moveToNext();
            }
            c.close();
        }

        return secuence;
    }


    /**
     * Builds a Customer from the columns the list queries share. The cursor must already sit on a
     * row and must contain each column read here, because every column is looked up by name.
     * Fields not read here keep the Customer defaults, and callers add their own extras
     * afterwards.
     */
    private Customer extractClient(Cursor c) {
        Customer customer = new Customer();

        long customerMysqlId = c.getLong(c.getColumnIndex(Customer.COLS[1]));
        String customerName = c.getString(c.getColumnIndex(Customer.COLS[2]));
        String customerDocumentId = c.getString(c.getColumnIndex(Customer.COLS[5]));
        String customerDocumentIdTypeShortName = c.getString(c.getColumnIndex(Customer.COLS[7]));
        String customerNewCustomerStatus = c.getString(c.getColumnIndex(Customer.COLS[24]));
        customer.setMysqlId(customerMysqlId);
        customer.setName(customerName);
        customer.setDocumentId(customerDocumentId);
        customer.setDocumentIdTypeShortName(customerDocumentIdTypeShortName);
        // The customer type is narrowed to byte, so only the low eight bits of the stored integer
        // survive: a stored 300 would become 44.
        customer.setCustomerType((byte) c.getInt(c.getColumnIndex(Customer.COLS[13])));
        String customerStartTimeToVisit = c.getString(c.getColumnIndex(Customer.COLS[19]));
        String customerEndTimeToVisit = c.getString(c.getColumnIndex(Customer.COLS[20]));
        String customerObservations = c.getString(c.getColumnIndex(Customer.COLS[21]));
        String visitDay = c.getString(c.getColumnIndex(Customer.COLS[26]));
        int visitFrequency = c.getInt(c.getColumnIndex(Customer.COLS[27]));
        customer.setVisitDay(visitDay);
        customer.setVisitFrequency(visitFrequency);
        customer.setStartTimeToVisit(customerStartTimeToVisit);
        customer.setEndTimeToVisit(customerEndTimeToVisit);
        customer.setObservations(customerObservations);
        customer.setNewCustomerStaus(customerNewCustomerStatus);
        customer.setProspect(c.getString(c.getColumnIndex(Customer.COLS[35])));

        // Both discount columns must be non-null before either is copied. If one is null, the pair
        // keeps the Customer defaults instead of mixing a stored value with a default.
        if(!c.isNull(c.getColumnIndex(Customer.COLS[31])) && !c.isNull(c.getColumnIndex(Customer.COLS[32]))){
            customer.setDSCTOG1_C(c.getInt(c.getColumnIndex(Customer.COLS[31])));
            customer.setDSCTOG2_C(c.getInt(c.getColumnIndex(Customer.COLS[32])));
        }

        return customer;
    }

    /**
     * Route list for one weekday. It joins customers to their addresses, excludes state '2',
     * requires a non-zero latitud and longitud, and keeps rows whose day is the requested one or
     * 0, so day-0 customers appear on every day. Rows are sorted by visit_sequence, then name.
     */
    public List<Customer> listRoute(String search, int day) {
        String query = "SELECT DISTINCT mysql_id, name, document_id, document_id_type_short_name,start_time_to_visit,end_time_to_visit," +
                "observations,customer_type,new_customer_status, visit_day,visit_frequency, wait_time,visit_sequence,c.prospect FROM customers c INNER JOIN customer_addresses ca ON c.mysql_id=ca.cod_cliente where state <> '2' " +
                " and (name like ? or document_id like ? ) " +
                " and (day = " + day + " or day = 0) " +
                " and latitud<>0 and longitud<>0 " +
                " order by visit_sequence,name asc";
        List<Customer> list = new ArrayList<>();

        Customer customer;
        int count;

        String like = "%" + search + "%";
        Cursor c = helper.customQuery(query, new String[]{like, like});
        if (c == null) {
            return list;
        }
        if (c.getCount() <= 0) {
            c.close();
            return list;
        } else {
            count = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                customer = extractClient(c);
                // extractClient does not read the sequence or the wait time, so both are copied
                // here from columns this query selects.
                customer.setVisitSequence(c.getInt(c.getColumnIndex(Customer.COLS[10])));
                customer.setWaitTime(c.getString(c.getColumnIndex(Customer.COLS[29])));
                list.add(customer);
                c.moveToNext();
            }
            c.close();
        }

        return list;
    }

    /**
     * Builds today's visit list from the routes table. The query keeps only rows whose computed
     * valid column is 1, drops customers in state '2' and those not matching the search, and uses
     * group by to keep one row per customer. An fcs other than 0 caps the result with a limit.
     */
    public List<Customer> listRouteSeq(String search, int day, boolean showWeeks, int fcs) {

        Date date = new Date();
        CharSequence s = DateFormat.format("yyyy-MM-dd", date.getTime());
        new RouteDAO(ctx);
        new OrderDAO(ctx);
        DateFormat.format("dd", date.getTime());

        Log.i("prueba", s.toString());

        // "valid" is 1 when the route's visit frequency schedules a visit for today
        String query = "select  DISTINCT " +
                "c.mysql_id, c.name, c.document_id, c.document_id_type_short_name, c.start_time_to_visit, c.end_time_to_visit, c.observations,\n" +
                " c.customer_type, CASE  when  (select _id from orders where cod_cliente= c.mysql_id and  delivery_date=date('now','localtime')) is null then r.sequence else 10000 end  sequence " +
                ", c.new_customer_status, r.visit_day, r.visit_frequency, wait_time,prospect,r.day ,\n" +
                "CASE r.visit_frequency \n" +
                "when 0 then date('now','localtime')=r.visit_day\n" +
                "When 1 then r.day=strftime(\"%w\", datetime('now','localtime'))  \n" +
                "when 2 then " +
                "  cast(julianday('now','localtime') - julianday(r.visit_day) as int)%14 =0\n " +
                "when 3 then strftime(\"%d\",  datetime('now','localtime')) -  strftime(\"%d\",r.visit_day) =0 \n" +
                "and datetime('now','localtime')>=r.visit_day " +
                "when 4 then ((strftime(\"%Y\",  datetime('now','localtime')) -  strftime(\"%Y\",r.visit_day))*12\n" +
                "+strftime(\"%m\",  datetime('now','localtime')) -  strftime(\"%m\",r.visit_day))%3=0 \n" +
                "and strftime(\"%d\",  datetime('now','localtime')) -  strftime(\"%d\",r.visit_day)=0\n " +
                "and datetime('now','localtime')>=r.visit_day " +
                "when 5 then 1\n end valid  \n" +
                " from customers c\n" +
                " inner join routes r on r.mysql_id = c.mysql_id  \n" +
                " left join orders o ON o.cod_cliente=c.mysql_id\n" +
                " where valid=1 and  c.state <> '2'  and (name like ? or c.document_id like ?)\n" +
                " group by c.mysql_id\n" +
                " order by sequence " + ((fcs != 0) ? "limit " + fcs : "");
        // In the query above, frequency 0 needs today to equal visit_day, and 1 compares day with
        // strftime %w, where Sunday is 0. Frequency 2 needs the whole days since visit_day to be a
        // multiple of 14 (28 days gives 28 % 14 = 0), and 3 needs the same day of month on or
        // after visit_day. Frequency 4 also needs a month gap divisible by 3, such as 6. Frequency
        // 5 always passes, and any other code yields NULL and is filtered out.
        Log.i("prueba", query);
        List<Customer> list = new ArrayList<>();

        Customer customer;
        int count;


        String like = "%" + search + "%";
        // The left join to orders can repeat a customer once per order; group by c.mysql_id
        // collapses those rows back to one.
        Cursor c = helper.customQuery(query, new String[]{like, like});

        if (c == null) {
            return list;
        }
        if (c.getCount() <= 0) {
            c.close();
            return list;
        } else {
            count = c.getCount();
            c.moveToFirst();


            List<String> clients = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                customer = extractClient(c);
                // seq is the CASE value the query names sequence, read through Route.COLS[6]. A
                // customer with an order delivered today gets 10000 instead of its route sequence,
                // so sequences 1, 2 and an ordered 3 come out as 1, 2, 10000 and the ordered
                // customer sorts last.
                int seq= c.getInt(c.getColumnIndex(Route.COLS[6]));
                customer.setProspect(c.getString(c.getColumnIndex("prospect")));

                // day comes from the route row, since the query selects r.day.
                customer.setDay(c.getInt(c.getColumnIndex("day")));


                customer.setWaitTime(c.getString(c.getColumnIndex(Customer.COLS[29])));

                customer.setVisitSequence(seq);
                list.add(customer);
                c.moveToNext();
            }
            c.close();

        }

        return list;
    }

    /**
     * Route list that joins routes to customers by document_id rather than by customer id. It
     * needs an address whose latitud and longitud are not '0', treats day-0 routes as matching any
     * requested day, and sorts by the customer's visit_sequence, then name.
     */
    public List<Customer> listRouteSeq2(String search, int day) {
        String query = "SELECT DISTINCT c.mysql_id, c.name, c.document_id, c.document_id_type_short_name, c.start_time_to_visit," +
                " c.end_time_to_visit, c.observations, c.customer_type, c.visit_sequence, c.new_customer_status, r.visit_day, c.visit_frequency, c.prospect " +
                "FROM customers c inner join routes r on r.document_id = c.document_id  inner join customer_addresses ca on ca.cod_cliente = c.mysql_id" +
                " where c.state <> '2'  " +
                " and (c.name like ? or c.document_id like ? ) " +
                "and (r.day = " + day + " or r.day = 0) " +
                " and latitud <> '0' AND longitud <> '0'" +
                " order by c.visit_sequence, c.name asc ";
        List<Customer> list = new ArrayList<>();

        Customer customer;
        int count;

        String like = "%" + search + "%";
        Cursor c = helper.customQuery(query, new String[]{like, like});
        if (c == null) {
            return list;
        }
        if (c.getCount() <= 0) {
            c.close();
            return list;
        } else {
            count = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                customer = extractClient(c);
                // Only the customer's own visit_sequence is added on top of extractClient; the
                // wait time is not read here.
                customer.setVisitSequence(c.getInt(c.getColumnIndex(Customer.COLS[10])));

                list.add(customer);
                c.moveToNext();
            }
            c.close();
        }

        return list;
    }

    /**
     * Loads every column of one customer by id, with three possible outcomes. A null cursor
     * returns null, no match returns a Customer with id 0, and a match fills all fields, so
     * callers must handle both null and id 0.
     */
    public Customer getCustomerInformation(String customer_id) {
        // The id is quoted as text in the clause, so customer_id 42 produces COLS[1]='42'.
        String query = Customer.COLS[1] + "='" + customer_id + "'";
        Cursor c = helper.getRangeIdFromTable(Customer.TABLE_NAME, Customer.COLS, query, "1");
        Customer customer = new Customer();

        if (c == null) {
            customer.setId(0);
            return null;
        }
        if (c.getCount() <= 0) {
            customer.setId(0);
            c.close();
            return customer;
        } else {
            // Only the first matching row is read.
            c.moveToFirst();
            customer.setId(c.getInt(c.getColumnIndex(Customer.COLS[0])));
            customer.setMysqlId(c.getLong(c.getColumnIndex(Customer.COLS[1])));
            customer.setName(c.getString(c.getColumnIndex(Customer.COLS[2])));
            customer.setAddress(c.getString(c.getColumnIndex(Customer.COLS[3])));
            customer.setImage(c.getString(c.getColumnIndex(Customer.COLS[4])));
            customer.setDocumentId(c.getString(c.getColumnIndex(Customer.COLS[5])));
            customer.setDocumentIdType(c.getInt(c.getColumnIndex(Customer.COLS[6])));
            customer.setDocumentIdTypeShortName(c.getString(c.getColumnIndex(Customer.COLS[7])));
            customer.setZoneName(c.getString(c.getColumnIndex(Customer.COLS[8])));
            customer.setDay(c.getInt(c.getColumnIndex(Customer.COLS[9])));
            customer.setVisitSequence(c.getInt(c.getColumnIndex(Customer.COLS[10])));
            customer.setZoneId(c.getLong(c.getColumnIndex(Customer.COLS[11])));
            customer.setAvailableQuota(c.getDouble(c.getColumnIndex(Customer.COLS[12])));
            customer.setCustomerType((byte) c.getInt(c.getColumnIndex(Customer.COLS[13])));
            customer.setCityId(c.getInt(c.getColumnIndex(Customer.COLS[14])));
            customer.setCredit(c.getDouble(c.getColumnIndex(Customer.COLS[15])));
            customer.setDispatchDay(c.getString(c.getColumnIndex(Customer.COLS[16])));
            customer.setCustomerPotential(c.getInt(c.getColumnIndex(Customer.COLS[17])));
            customer.setBuyContact(c.getString(c.getColumnIndex(Customer.COLS[18])));
            customer.setNewCustomerStaus(c.getString(c.getColumnIndex(Customer.COLS[24])));
            customer.setDistributors(c.getString(c.getColumnIndex(Customer.COLS[25])));
            customer.setWaitTime(c.getString(c.getColumnIndex(Customer.COLS[29])));
            customer.setArrears(c.getDouble(c.getColumnIndex(Customer.COLS[33])));
            customer.setIsCustomerErp(c.getString(c.getColumnIndex(Customer.COLS[34])));
            customer.setProspect(c.getString(c.getColumnIndex(Customer.COLS[35])));
            customer.setTaxCustomer(c.getInt(c.getColumnIndex(Customer.COLS[41])));
            // A missing end-customer value is normalised to "0", so callers never receive null for
            // it; the custom fields column below gets the same treatment.
            if(c.getString(c.getColumnIndex(Customer.COLS[40])) == null ){
                customer.setEndCustomer("0");
            }else{
                customer.setEndCustomer(c.getString(c.getColumnIndex(Customer.COLS[40])));
            }

            if (c.getString(c.getColumnIndex(Customer.COLS[39])) == null) {
                customer.setCustomFields("0");
            }else{
                customer.setCustomFields(c.getString(c.getColumnIndex(Customer.COLS[39])));
            }
            c.close();
        }
        return customer;
    }

    /**
     * Lists customers that have an address in the given zone. group by c.mysql_id keeps one row
     * per customer, so a customer with several addresses in the zone gets the sequence and address
     * of whichever row SQLite picks.
     */
    public List<Customer> getCustomersByZone(long zoneId) {
        List<Customer> list = new ArrayList<>();

        Cursor c;
        int count;
        Customer customer;
        String query = "SELECT DISTINCT c.mysql_id,c.name,ca.zone_id,ca.secuencia,ca.direccion " +
                "from customers c JOIN customer_addresses ca " +
                "ON c.mysql_id = ca.cod_cliente " +
                "where ca.zone_id  = " + zoneId + " group by c.mysql_id";

        c = helper.customQuery(query, null);
        if (c == null) {
            return list;
        }

        if (c.getCount() <= 0) {
            c.close();
            return list;
        }

        // Only id, name, address sequence and address text are filled; each address sequence is
        // stored in the customer's visit sequence.
        count = c.getCount();
        c.moveToFirst();
        for (int i = 0; i < count; i++) {

            customer = new Customer();
            long mysql_id = c.getLong(c.getColumnIndex(Customer.COLS[1]));
            String name = c.getString(c.getColumnIndex(Customer.COLS[2]));
            int sequence = c.getInt(c.getColumnIndex("secuencia"));
            String address = c.getString(c.getColumnIndex("direccion"));

            customer.setMysqlId(mysql_id);
            customer.setName(name);
            customer.setVisitSequence(sequence);
            customer.setAddress(address);

            list.add(customer);
            c.moveToNext();
        }
        c.close();

        return list;

    }

    /**
     * Returns the distinct zone, zone name and city triples across all customers, ordered by zone
     * name, so a zone stored with two city ids appears twice. Each zone travels in a Customer
     * object holding only those three fields.
     */
    public List<Customer> listZones() {
        List<Customer> list = new ArrayList<>();
        String query = "SELECT DISTINCT zone_id, zone_name, city_id FROM customers order by zone_name asc";
        Customer customer;
        int count;

        Cursor c = helper.customQuery(query, null);
        if (c == null) {
            return list;
        }
        if (c.getCount() <= 0) {
            c.close();
            return list;
        } else {
            count = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                customer = new Customer();
                //0-zoneId, 1-zoneName, 2-zoneCityId
                long zoneId = c.getLong(c.getColumnIndex(Customer.COLS[11]));
                String zoneName = c.getString(c.getColumnIndex(Customer.COLS[8]));
                int cityId = c.getInt(c.getColumnIndex(Customer.COLS[14]));
                customer.setZoneId(zoneId);
                customer.setZoneName(zoneName);
                customer.setCityId(cityId);
                list.add(customer);
                c.moveToNext();
            }
            c.close();
        }

        return list;
    }

    /**
     * Returns customers with a positive balance on FAC or ND documents in accountings, one per
     * customer through group by. They are ordered by expiration_date, then by larger balance
     * first, and only the id and name are filled.
     */
    public List<Customer> ListCustomers() {
        List<Customer> list = new ArrayList<>();
        String sql = "SELECT * FROM customers c JOIN accountings ac on  c.mysql_id = customer_id " +
                "where balance > 0  and (doc_type = 'FAC' or doc_type = 'ND')group by " + Customer.COLS[1] + "   order by expiration_date asc, balance desc";

        // Any failure lands in the catch and is logged, including the null pointer raised when the
        // helper returns no cursor. The method then returns the rows gathered before the failure.
        try {


            Cursor res = helper.customQuery(sql,null);
            res.moveToFirst();

            while(res.isAfterLast() == false){
                Customer customer = new Customer();
                long mysqlId = res.getInt(res.getColumnIndex(Customer.COLS[1]));
                String customerName = res.getString(res.getColumnIndex(Customer.COLS[2]));

                customer.setMysqlId(mysqlId);
                customer.setName(customerName);

                list.add(customer);
                res.moveToNext();
            }
            res.close();
        }catch (Exception e){
            Log.i("prueba select",e.getMessage());
        }

        return list;
    }

    /**
     * Same as listZones but limited to one customer; mysqlId is inserted unquoted, so it must be a
     * numeric string.
     */
    public List<Customer> listZones(String mysqlId) {
        String query = "SELECT DISTINCT zone_id, zone_name, city_id FROM customers where mysql_id = " + mysqlId + " order by zone_name asc";
        List<Customer> list = new ArrayList<>();

        Customer customer;
        int count;

        Cursor c = helper.customQuery(query, null);
        if (c == null) {
            return list;
        }
        if (c.getCount() <= 0) {
            c.close();
            return list;
        } else {
            count = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                customer = new Customer();
                //0-zoneId, 1-zoneName, 2-zoneCityId
                long zoneId = c.getLong(c.getColumnIndex(Customer.COLS[11]));
                String zoneName = c.getString(c.getColumnIndex(Customer.COLS[8]));
                int cityId = c.getInt(c.getColumnIndex(Customer.COLS[14]));
                customer.setZoneId(zoneId);
                customer.setZoneName(zoneName);
                customer.setCityId(cityId);
                list.add(customer);
                c.moveToNext();
            }
            c.close();
        }

        return list;
    }

    /**
     * True only when a cursor comes back with at least one row whose Customer.COLS[1] equals id; a
     * null cursor counts as not found.
     */
    public Boolean getExistCustomer(long id) {
        String query = "SELECT _id FROM " + Customer.TABLE_NAME + " where " + Customer.COLS[1] + "=" + id;
        Cursor c = helper.customQuery(query, null);
        boolean exists = c != null && c.getCount() > 0;
        if (c != null) {
            c.close();
        }
        return exists;
    }

    /**
     * Returns the first customer flagged with edit_prospect = 1, adding document type, sequence,
     * wait time, potential, names and quota to the extractClient fields. It returns null when
     * nothing is flagged or the cursor is null.
     */
    public Customer getCustomerProspectEdit(){

        Cursor c = helper.customQuery("Select * from customers where edit_prospect = 1 LIMIT 1" , null);
        List<Customer> list = new ArrayList<>();

        Customer customer;

        if (c == null) {
            return null;
        }
        if (c.getCount() <= 0) {
            c.close();
            return null;
        } else {
            c.moveToFirst();

            customer = extractClient(c);
            customer.setDocumentIdType(c.getInt(c.getColumnIndex(Customer.COLS[6])));
            customer.setVisitSequence(c.getInt(c.getColumnIndex(Customer.COLS[10])));
            customer.setWaitTime(c.getString(c.getColumnIndex(Customer.COLS[29])));
            customer.setCustomerPotential(c.getInt(c.getColumnIndex(Customer.COLS[17])));
            customer.setFname(c.getString(c.getColumnIndex(Customer.COLS[37])));
            customer.setLname(c.getString(c.getColumnIndex(Customer.COLS[38])));
            customer.setAvailableQuota(c.getDouble(c.getColumnIndex(Customer.COLS[12])));


            c.moveToNext();


            c.close();
        }

        return customer;

    }

    /**
     * True when any customer row holds this value in Customer.COLS[5]; a null cursor counts as not
     * found.
     */
    public boolean getExistCustomerByDoc(String documentId) {
        String query = "SELECT * FROM " + Customer.TABLE_NAME + " where " + Customer.COLS[5] + " = '" + documentId + "'";
        Cursor c = helper.customQuery(query, null);
        boolean exists = c != null && c.getCount() > 0;
        if (c != null) {
            c.close();
        }
        return exists;
    }

    /**
     * The argument is matched against Customer.COLS[5] through a bound placeholder. The method
     * returns the first match's mysql_id, or an empty string when there is none or the cursor is
     * null.
     */
    public String getCustomerCodeById(String id) {
        String query = "SELECT mysql_id FROM " + Customer.TABLE_NAME + " where " + Customer.COLS[5] + "=?";
        Cursor c = helper.customQuery(query, new String[]{id});
        String mysql_id = (c != null && c.moveToFirst()) ? c.getString(c.getColumnIndex("mysql_id")) : "";
        if (c != null) {
            c.close();
        }
        return mysql_id;
    }

    /**
     * Sets the image column of the matching customer to the literal "1"; mysql_id goes unquoted
     * into the clause.
     */
    public boolean setFoto(String mysql_id) {
        ContentValues values = new ContentValues();
        values.put(Customer.COLS[4], "1");
        return helper.updateColumn(Customer.TABLE_NAME, values, Customer.COLS[1] + "=" + mysql_id);
    }

    /**
     * Overwrites only the available quota of the matching customer.
     */
    public boolean updateQuota(String mysql_id, double quota) {
        ContentValues values = new ContentValues();
        values.put(Customer.COLS[12], quota);
        return helper.updateColumn(Customer.TABLE_NAME, values, Customer.COLS[1] + "='" + mysql_id + "'");
    }

    /**
     * Bulk load inside one transaction. If any replace throws, endTransaction runs without
     * setTransactionSuccessful and the whole batch is rolled back; otherwise all rows commit
     * together. An empty list commits nothing.
     */
    public void addCustomers(List<Customer> customers) {

        SQLiteDatabase database = helper.getWritableDatabase();
        database.beginTransaction();
        try {
            // One ContentValues object is reused for every customer; each pass puts the same set
            // of keys, overwriting every value left by the previous customer.
            ContentValues cv = new ContentValues();
            for (Customer customer : customers) {
                cv.put(Customer.COLS[1], customer.getMysqlId());
                cv.put(Customer.COLS[2], customer.getName());
                cv.put(Customer.COLS[3], customer.getAddress());
                cv.put(Customer.COLS[4], customer.getImage());
                cv.put(Customer.COLS[5], customer.getDocumentId());
                cv.put(Customer.COLS[6], customer.getDocumentIdType());
                cv.put(Customer.COLS[7], customer.getDocumentIdTypeShortName());
                cv.put(Customer.COLS[8], customer.getZoneName());
                cv.put(Customer.COLS[9], customer.getDay());
                cv.put(Customer.COLS[10], customer.getVisitSequence());
                cv.put(Customer.COLS[11], customer.getZoneId());
                cv.put(Customer.COLS[12], customer.getAvailableQuota());
                cv.put(Customer.COLS[13], customer.getCustomerType());
                cv.put(Customer.COLS[14], customer.getCityId());
                cv.put(Customer.COLS[15], customer.getCredit());
                cv.put(Customer.COLS[16], customer.getDispatchDay());
                cv.put(Customer.COLS[17], customer.getCustomerPotential());
                cv.put(Customer.COLS[18], customer.getBuyContact());
                cv.put(Customer.COLS[19], customer.getStartTimeToVisit());
                cv.put(Customer.COLS[20], customer.getEndTimeToVisit());
                cv.put(Customer.COLS[21], customer.getObservations());
                cv.put(Customer.COLS[24], customer.getNewCustomerStaus());
                cv.put(Customer.COLS[25], customer.getDistributors());
                cv.put(Customer.COLS[26], customer.getVisitDay());
                cv.put(Customer.COLS[27], customer.getVisitFrequency());
                cv.put(Customer.COLS[30], customer.getUnique_code());
                cv.put(Customer.COLS[31], customer.getDSCTOG1_C());
                cv.put(Customer.COLS[32], customer.getDSCTOG2_C());
                cv.put(Customer.COLS[33], customer.getArrears());
                cv.put(Customer.COLS[34], customer.getIsCustomerErp());
                cv.put(Customer.COLS[35], customer.getProspect());
                cv.put(Customer.COLS[37], customer.getFname());
                cv.put(Customer.COLS[38], customer.getLname());
                cv.put(Customer.COLS[39], customer.getCustomFields());
                cv.put(Customer.COLS[40], customer.getEndCustomer());
                cv.put(Customer.COLS[41], customer.getTaxCustomer());
                cv.put(Customer.COLS[42], customer.getBarrio());
                // replace inserts the row, or on a unique-constraint conflict deletes the old row
                // and inserts this one. Columns absent from cv, such as Customer.COLS[22] that
                // save fills from isChecked, therefore fall back to their table defaults on
                // replaced rows.
                database.replace(Customer.TABLE_NAME, null, cv);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets the checked flag only where both the customer id and the zone id match; both are
     * appended unquoted.
     */
    public boolean updateCheckedByMysqlId(long customerId, String zoneId, boolean isChecked) {
        ContentValues values = new ContentValues();
        values.put(Customer.COLS[22], isChecked);
        return helper.updateColumn(Customer.TABLE_NAME, values, Customer.COLS[1] + "=" + customerId + " and " + Customer.COLS[11] + "=" + zoneId);
    }

    /**
     * Builds a comma-separated label of the weekdays on which the customer has a routes row in
     * this zone with visit_frequency 1, a non-zero day and a state other than '2'. Seven days
     * return the all string instead of a list, and no days return an empty string.
     */
    public String getCurrentCustomerDays(Context context, long customerId, String zoneId) {
        String query = "SELECT day FROM routes where mysql_id = " + customerId + " and zone_id = " + zoneId + " and visit_frequency = 1 and day <>0 and state <> '2' " +
                " group by day order by day asc";

        String days = "";

        int count;

        Cursor c = helper.customQuery(query, null);
        if (c == null) {
            return "";
        }
        if (c.getCount() <= 0) {
            c.close();
            return "";
        } else {
            count = c.getCount();
            c.moveToFirst();
            // Seven rows mean seven distinct non-zero days, because the query groups by day.
            if (count == 7) {
                c.close();
                return context.getString(R.string.all);
            } else {
                for (int i = 0; i < count; i++) {
                    // Day numbers 1 to 7 map to the Monday through Sunday short names, and any
                    // other number adds nothing. Days 1 and 3, for example, produce the
                    // monday_short and wednesday_short strings, each followed by a comma.
                    switch (c.getInt(c.getColumnIndex(Customer.COLS[9]))) {
                        case 1:
                            days += context.getString(R.string.monday_short) + ",";
                            break;
                        case 2:
                            days += context.getString(R.string.tuesday_short) + ",";
                            break;
                        case 3:
                            days += context.getString(R.string.wednesday_short) + ",";
                            break;
                        case 4:
                            days += context.getString(R.string.thursday_short) + ",";
                            break;
                        case 5:
                            days += context.getString(R.string.friday_short)+ ",";
                            break;
                        case 6:
                            days += context.getString(R.string.saturday_short) +",";
                            break;
                        case 7:
                            days += context.getString(R.string.sunday_short) +",";
                            break;
                    }
                    c.moveToNext();
                }

            }
            c.close();
        }

        // Drops the trailing comma left by the loop, so "A,B," becomes "A,B". An empty string is
        // returned as is, so substring never receives -1.
        return days.length()>(0)?days.substring(0, days.length() - 1):days;
    }

    /**
     * Customers of one zone for the scheduling screen, excluding state '2', sorted by name, with
     * the checked flag turned back into a boolean.
     */
    public List<Customer> listSchedule(String zoneId, String search) {
        String query = "SELECT DISTINCT mysql_id, name, document_id, document_id_type_short_name, is_checked ,prospect" +
                " FROM customers  where zone_id = " + zoneId + " " +
                " and state <> '2'  " +
                " and (name like ? or document_id like ?) " +
                " order by name asc";


        List<Customer> list = new ArrayList<>();

        Customer customer;
        int count;

        String like = "%" + search + "%";
        Cursor c = helper.customQuery(query, new String[]{like, like});
        if (c == null) {
            return list;
        }
        if (c.getCount() <= 0) {
            c.close();
            return list;
        } else {
            count = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                customer = new Customer();
                long mysqlId = c.getLong(c.getColumnIndex(Customer.COLS[1]));
                String name = c.getString(c.getColumnIndex(Customer.COLS[2]));
                String documentId = c.getString(c.getColumnIndex(Customer.COLS[5]));
                String documentIdTypeShortName = c.getString(c.getColumnIndex(Customer.COLS[7]));
                String prospect = c.getString(c.getColumnIndex(Customer.COLS[35]));
                // Any positive stored value counts as checked, which fits the 1 and 0 that
                // ContentValues writes for booleans.
                boolean isChecked = c.getInt(c.getColumnIndex(Customer.COLS[22])) > 0;
                customer.setMysqlId(mysqlId);
                customer.setName(name);
                customer.setDocumentId(documentId);
                customer.setDocumentIdTypeShortName(documentIdTypeShortName);
                customer.setChecked(isChecked);
                customer.setProspect(prospect);
                list.add(customer);

                c.moveToNext();
            }
            c.close();
        }

        return list;
    }

    /**
     * True when the customer has a routes row in this zone for this day with visit_frequency 1 and
     * a state other than '2'.
     */
    public boolean hasActiveDay(long mysqlId, String zoneId, int day) {
        String query = "SELECT _id FROM routes r where mysql_id = " + mysqlId + " and zone_id = " + zoneId + " and day = " + day +
                " and state <> '2' and visit_frequency=1 order by day asc";

        Cursor c = helper.customQuery(query, null);
        if (c == null) {
            return false;
        }
        if (c.getCount() <= 0) {
            c.close();
            return false;
        }
        c.close();
        return true;
    }

    /**
     * Looks for the same kind of routes row, but in state '2', and returns its _id; 0 is the
     * not-found result.
     */
    public long hasDeactivatedDay(long mysqlId, String zoneId, int day) {
        String query = "SELECT _id FROM  routes  where mysql_id = " + mysqlId + " and zone_id = " + zoneId + " and day = " + day + " " +
                "and state = '2' and visit_frequency=1 order by day asc";

        Cursor c = helper.customQuery(query, null);
        if (c == null) {
            return 0;
        }
        if (c.getCount() <= 0) {
            c.close();
            return 0;
        }
        c.moveToFirst();
        long id = c.getInt(c.getColumnIndex(Customer.COLS[0]));
        c.close();
        return id;
    }

    /**
     * A where clause of "1" is true for every row, so every checked flag is reset.
     */
    public boolean clearAllChecks() {
        ContentValues values = new ContentValues();
        values.put(Customer.COLS[22], false);
        return helper.updateColumn(Customer.TABLE_NAME, values, "1");
    }

    /**
     * Customers whose own day and zone match, excluding state '2', ordered by visit_sequence and
     * then name; each one also carries its local _id.
     */
    public List<Customer> listScheduleDetail(String search, String zoneId, int day) {
        String query = "SELECT _id, mysql_id, name, document_id, document_id_type_short_name, visit_sequence FROM customers where zone_id = " + zoneId + " and day = " + day +

                " and state <> '2'  " +
                " and (name like ? or document_id like ?) " +
                " order by visit_sequence asc, name asc ";
        List<Customer> list = new ArrayList<>();

        Customer customer;
        int count;

        String like = "%" + search + "%";
        Cursor c = helper.customQuery(query, new String[]{like, like});
        if (c == null) {
            return list;
        }
        if (c.getCount() <= 0) {
            c.close();
            return list;
        } else {
            count = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                customer = new Customer();
                long mysqlId = c.getLong(c.getColumnIndex(Customer.COLS[1]));
                String name = c.getString(c.getColumnIndex(Customer.COLS[2]));
                String documentId = c.getString(c.getColumnIndex(Customer.COLS[5]));
                String documentIdTypeShortName = c.getString(c.getColumnIndex(Customer.COLS[7]));
                int sequence = c.getInt(c.getColumnIndex(Customer.COLS[10]));
                customer.setId(c.getInt(c.getColumnIndex(Customer.COLS[0])));
                customer.setMysqlId(mysqlId);
                customer.setName(name);
                customer.setDocumentId(documentId);
                customer.setDocumentIdTypeShortName(documentIdTypeShortName);
                customer.setVisitSequence(sequence);

                list.add(customer);

                c.moveToNext();
            }
            c.close();
        }

        return list;
    }

    /**
     * Schedule rows for one zone and weekday from routes with visit_frequency 1, kept once per
     * customer and sorted by route sequence. The ord column holds the _id of an order delivered on
     * today's date string, built below, when one exists.
     */
    public List<Customer> getScheduleDetail(String search, String zoneId, int day) {

        Date date = new Date();
        // Today's date as yyyy-MM-dd; it is used both in the ord subquery and as the reference
        // date inside the loop.
        CharSequence s = DateFormat.format("yyyy-MM-dd", date.getTime());
        DateFormat.format("dd", date.getTime());

        Log.i("prueba", s.toString());

        String query = "SELECT DISTINCT r._id, (select _id from orders where cod_cliente= c.mysql_id and  delivery_date='" + s.toString() + "') as ord," +
                "c.mysql_id, c.name, c.document_id, c.document_id_type_short_name, c.start_time_to_visit, c.end_time_to_visit, c.observations," +
                " c.customer_type, r.sequence, c.new_customer_status, r.visit_day, r.visit_frequency, wait_time,prospect,r.day,r.customer_zone_id " +
                " FROM customers c inner join routes r on r.mysql_id = c.mysql_id " +
                " where  (name like ? or c.document_id like ?) " +
                " and r.state <> '2' and  r.day=" + day +
                " and  r.visit_frequency=1 and r.zone_id=" + zoneId + "    " +
                " order by r.sequence asc";

        Log.i("prueba",query);
        List<Customer> list = new ArrayList<>();

        Customer customer;
        int count;


        String like = "%" + search + "%";
        Cursor c = helper.customQuery(query, new String[]{like, like});
        if (c == null) {
            return list;
        }
        if (c.getCount() <= 0) {
            c.close();
            return list;
        } else {
            count = c.getCount();
            c.moveToFirst();


            // Holds the ids already added, so a customer with several matching route rows is kept
            // once, taking the first row in sequence order.
            List<String> clients = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                // The cursor is advanced at the top of each pass except the first, so the continue
                // statements below still move on to the next row instead of reading the same row
                // again.
                if(i!=0){
                    c.moveToNext();
                }
                customer = extractClient(c);
                // Here id becomes the routes _id rather than the customer row's, and observations
                // carries the route's customer_zone_id, replacing what extractClient copied.
                customer.setId(c.getInt(c.getColumnIndex("_id")));
                customer.setObservations(c.getString(c.getColumnIndex("customer_zone_id")));
                customer.setVisitSequence(c.getInt(c.getColumnIndex(Route.COLS[6])));
                c.getInt(c.getColumnIndex("ord"));
                customer.setProspect(c.getString(c.getColumnIndex("prospect")));
                customer.setDay(c.getInt(c.getColumnIndex("day")));
                customer.setWaitTime(c.getString(c.getColumnIndex(Customer.COLS[29])));
                // each customer is listed only once
                if (!clients.contains(String.valueOf(customer.getMysqlId()))) {
                    Date startDate = null;
                    try {
                        // An unparsable visit_day only prints a stack trace and leaves startDate
                        // null, which sends the customer to the branch that adds it without any
                        // date checks.
                        startDate = new SimpleDateFormat("yyyy-MM-dd").parse(customer.getVisitDay());

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Date efa = null;

                    try {
                        efa = new SimpleDateFormat("yyyy-MM-dd").parse(s.toString());


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    CharSequence day1 = null;
                    if (startDate != null) {
                        day1 = DateFormat.format("dd", startDate);
                    }
                    // A customer with visit_frequency 1 whose route day differs from the requested
                    // day is skipped without being recorded as seen, so a later row for the same
                    // customer can still be added.
                    if (customer.getVisitFrequency() == 1 && customer.getDay() != day) {
                        continue;
                    }
                    if (day1 != null) {
                        Calendar a = new GregorianCalendar();
                        Calendar b = new GregorianCalendar();
                        // With a parsable visit_day both dates are parsed again, and a failure at
                        // this point skips the customer entirely.
                        try {
                            a.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(customer.getVisitDay()));
                            b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(s.toString()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            continue;
                        }

                        // Whole days between visit_day and today: dates three days apart give
                        // 259200000 / 86400000 = 3.
                        long diffDays = (b.getTime().getTime() - a.getTime().getTime()) / (24 * 60 * 60 * 1000);

                        clients.add(String.valueOf(customer.getMysqlId()));
                        list.add(customer);

                    } else {

                        clients.add(String.valueOf(customer.getMysqlId()));
                        list.add(customer);

                    }
                }
            }
            c.close();
        }

        // Sorts by visit sequence, ascending. Collections.sort is stable, so customers with equal
        // sequences keep their query order, and the comparison uses no subtraction, so large
        // values cannot overflow.
        Collections.sort(list, new Comparator<Customer>() {
            @Override
            public int compare(Customer p1, Customer p2) {


                if (p1.getVisitSequence() < p2.getVisitSequence()) {
                    return -1;
                } else if (p1.getVisitSequence() > p2.getVisitSequence()) {
                    return 1;
                }
                return 0;
            }
        });

        return list;
    }

    /**
     * Writes a new sequence for one routes row, found by its local _id, and sets its state to "1".
     * That state puts the row among those getPendingScheduleToSend and getAllPendingScheduleToSend
     * return.
     */
    public boolean updateSequenceBySqliteId(long sqliteId, int sequence) {
        ContentValues values = new ContentValues();
        values.put(Route.COLS[6], sequence);
        values.put(Route.COLS[14], "1");
        return helper.updateColumn(Route.TABLE_NAME, values, "_id = " + sqliteId);
    }

    /**
     * Returns the first routes row of the zone in state 1 or 2, with id, customer id, day,
     * sequence and zone filled, or null when there is none.
     */
    public Route getPendingScheduleToSend(String zoneId) {
        String query = "SELECT _id, mysql_id, zone_id, day, sequence FROM routes where zone_id = " + zoneId + " and (state = 1 or state = 2) limit 1";
        Route route;

        Cursor c = helper.customQuery(query, null);
        if (c == null) {
            return null;
        }
        if (c.getCount() <= 0) {
            c.close();
            return null;
        } else {
            c.moveToFirst();
            route = new Route();
            long mysqlId = c.getLong(c.getColumnIndex(Route.COLS[1]));
            route.setId(c.getInt(c.getColumnIndex(Route.COLS[0])));
            route.setMysqlId(mysqlId);
            route.setDay(c.getInt(c.getColumnIndex(Route.COLS[4])));
            route.setSequence(c.getInt(c.getColumnIndex(Route.COLS[6])));
            route.setZoneId(c.getLong(c.getColumnIndex(Route.COLS[7])));
            c.close();
        }

        return route;
    }

    /**
     * Like getPendingScheduleToSend, but across all zones and only for visit_frequency 1. It
     * returns the single first row by day and sequence, adding its state and customer_zone_id, so
     * callers receive one row per call.
     */
    public Route getAllPendingScheduleToSend() {
        new RouteDAO(ctx);

        String query = "SELECT _id, mysql_id, zone_id, day, sequence, state, customer_zone_id FROM routes where (state = 1 or state = 2) and visit_frequency=1  order by day,sequence asc";
        Route route;

        Cursor c = helper.customQuery(query, null);
        if (c == null) {
            return null;
        }
        if (c.getCount() <= 0) {
            c.close();
            return null;
        } else {
            c.moveToFirst();
            route = new Route();
            long mysqlId = c.getLong(c.getColumnIndex(Route.COLS[1]));
            route.setId(c.getInt(c.getColumnIndex(Route.COLS[0])));
            route.setMysqlId(mysqlId);
            route.setDay(c.getInt(c.getColumnIndex(Route.COLS[4])));
            route.setSequence(c.getInt(c.getColumnIndex(Route.COLS[6])));
            route.setZoneId(c.getLong(c.getColumnIndex(Route.COLS[7])));
            route.setState(c.getString(c.getColumnIndex(Route.COLS[14])));
            route.setCustomer_zone_id(c.getInt(c.getColumnIndex(Route.COLS[15])));
            c.close();
        }

        return route;
    }

    /**
     * Sets the state of one routes row. Only when the new state is "0" is customerZoneId stored as
     * well, so other states keep the existing value. A null state throws before any update.
     */
    public boolean updateStateBySqliteId(long sqliteId, String state, int customerZoneId) {
        ContentValues values = new ContentValues();
        if (state.equalsIgnoreCase("0")) {
            values.put(Route.COLS[15], customerZoneId);
        }
        values.put(Route.COLS[14], state);
        return helper.updateColumn(Route.TABLE_NAME, values, "_id = " + sqliteId);
    }

    /**
     * Swaps a temporary id for the real one: each customer row whose Customer.COLS[1] equals the
     * temporary id receives mysqlId. The document column is written too when the new customer id
     * is not "0". The returned text is the SELECT for the temporary id; it is built and returned,
     * not executed here.
     */
    public String updateTemporalToMysqlId(NewCustomer newCustomer, long mysqlId) {
        String query = "SELECT * FROM customers where  mysql_id = '" + newCustomer.getIdTemp() + "'";

        ContentValues values = new ContentValues();
        values.put(Customer.COLS[1], mysqlId);

        if (!newCustomer.getCustomerId().equalsIgnoreCase("0")) {
            values.put(Customer.COLS[5], newCustomer.getCustomerId());
        }

        helper.updateColumn(Customer.TABLE_NAME, values, Customer.COLS[1] + "= '" + newCustomer.getIdTemp() + "'");

        return query;
    }

    /**
     * Returns the active weekdays of the customer in a zone as Customer objects holding only the
     * routes _id and the day. Day-0 and state '2' rows are excluded, and group by keeps one row
     * per day.
     */
    public List<Customer> getActiveCurrentCustomerDays(long customerId, String zoneId) {
        String query = "SELECT _id,day FROM  routes  where mysql_id =" +
                customerId + " and zone_id = " + zoneId + " and state <> '2' and day <> 0  and visit_frequency=1 " +
                "group by day order by day asc";

        List<Customer> list = new ArrayList<>();

        int count;

        Cursor c = helper.customQuery(query, null);
        if (c == null) {
            return list;
        }
        if (c.getCount() <= 0) {
            c.close();

            return list;
        } else {
            count = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                Customer customer = new Customer();
                customer.setId(c.getInt(c.getColumnIndex(Customer.COLS[0])));
                customer.setDay(c.getInt(c.getColumnIndex(Customer.COLS[9])));
                list.add(customer);

                c.moveToNext();
            }
            c.close();
        }

        return list;
    }

    /**
     * Deletes the routes row whose Route.COLS[0] equals the argument.
     */
    public boolean deleteByMysqlId(long sqliteId) {
        return helper.deleteRegistro(Route.TABLE_NAME, Route.COLS[0] + "=" + sqliteId);
    }

    /**
     * Sets the state on every routes row matching the customer, zone and day, whatever its visit
     * frequency.
     */
    public boolean updateState(long customerId, String zoneId, int day, String state) {
        ContentValues values = new ContentValues();
        values.put(Route.COLS[14], state);
        return helper.updateColumn(Route.TABLE_NAME, values, Route.COLS[1] + "=" + customerId +
                " and " + Route.COLS[7] + "=" + zoneId + " and " + Route.COLS[4] + "=" + day);
    }

    /**
     * Stores the address distance in Customer.COLS[28] of the customer whose id equals the
     * address's codigo.
     */
    public boolean updateDistanceCustomer(CustomerAddress customerAddress) {
        ContentValues values = new ContentValues();
        values.put(Customer.COLS[28], customerAddress.getDistanciaCliente());
        return helper.updateColumn(Customer.TABLE_NAME, values, Customer.COLS[1] + "=" + customerAddress.getCodigo());
    }

    /**
     * Writes a visit sequence for the given id and discards the helper's result.
     */
    public void updateSequenceAutomated(String id, int sequence) {
        ContentValues values = new ContentValues();
        values.put(Customer.COLS[10], sequence);
        helper.updateColumn(Customer.TABLE_NAME, values, Customer.COLS[1] + "=" + id);
    }

    /**
     * Returns the first customer whose visit_sequence is exactly 1, with only id, name and
     * sequence filled, or null when none exists.
     */
    public Customer getFirstCustomerSecuence() {
        String query = "SELECT mysql_id, name, visit_sequence FROM customers WHERE " +
                Customer.COLS[10] + "=1 ORDER BY visit_sequence ASC";

        Cursor c = helper.customQuery(query, null);
        Customer customer = null;

        if (c == null) {
            return customer;
        }

        // moveToFirst returning false means an empty result; the cursor is closed before null is
        // returned.
        if (!c.moveToFirst()) {
            c.close();
            return customer;
        }
        customer = new Customer();
        customer.setMysqlId(c.getLong(c.getColumnIndex(Customer.COLS[1])));
        customer.setName(c.getString(c.getColumnIndex(Customer.COLS[2])));
        customer.setVisitSequence(c.getInt(c.getColumnIndex(Customer.COLS[10])));
        c.close();
        return customer;
    }

    /**
     * When visit is not 0, rows whose visit_day is the text 'null' are excluded in SQL. After
     * reading, only customers whose visit_day equals today in yyyy-MM-dd or whose visit_frequency
     * is 5 are kept. When visit is 0 there is no date filter, and group by document_id leaves one
     * row per document.
     */
    public List<Customer> listRouteVisit(String search, int visit) {

        String query =
                visit != 0 ? (
                        "SELECT DISTINCT mysql_id, name, document_id, document_id_type_short_name, customer_type, start_time_to_visit, end_time_to_visit," +
                                "observations,new_customer_status, visit_day,visit_frequency, visit_sequence, wait_time,DSCTOG1_C,prospect,customer_potential  " +
                                " FROM customers where (name like ? or document_id like ? ) " +
                                "and visit_day != 'null' " +
                                "order by visit_sequence,name asc")

                        :
                        (
                                "SELECT DISTINCT mysql_id, name, document_id, document_id_type_short_name, customer_type, start_time_to_visit, end_time_to_visit," +
                                        "observations,new_customer_status, visit_day,visit_frequency, visit_sequence, wait_time,DSCTOG1_C,prospect,customer_potential  " +
                                        " FROM customers where (name like ? or document_id like ? ) " +
                                        "group by document_id " +
                                        "order by visit_sequence,name asc");

        List<Customer> list = new ArrayList<>();
        Customer customer;
        int count;

        String like = "%" + search + "%";
        // The date filter for a non-zero visit runs in Java after the query, so all count rows are
        // read but fewer may be returned.
        Cursor c = helper.customQuery(query, new String[]{like, like});
        if (c == null) {
            return list;
        }
        if (c.getCount() <= 0) {
            c.close();
            return list;
        } else {
            count = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                customer = extractClient(c);
                customer.setVisitSequence(c.getInt(c.getColumnIndex(Customer.COLS[10])));
                customer.setWaitTime(c.getString(c.getColumnIndex(Customer.COLS[29])));
                customer.setCustomerPotential(c.getInt(c.getColumnIndex(Customer.COLS[17])));
                if(visit!=0){
                    // Today is formatted with the default locale, so a visit_day stored as
                    // yyyy-MM-dd matches only on that exact calendar day.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date date = new Date();
                    if(df.format(date).equals(customer.getVisitDay())){
                        list.add(customer);
                    }else{
                        if(customer.getVisitFrequency()==5){
                            list.add(customer);
                        }
                    }
                }else{
                    list.add(customer);
                }
                c.moveToNext();
            }
            c.close();
        }

        return list;
    }

    /**
     * Stores the wait time text for the customer; the numeric id is quoted into the clause as
     * text.
     */
    public Boolean setWaitTime(long mysql_id, String wait) {
        ContentValues values = new ContentValues();
        values.put(Customer.COLS[29], wait);

        return helper.updateColumn(Customer.TABLE_NAME, values, Customer.COLS[1] + "='" + mysql_id + "'");
    }

    /**
     * True when the customer row has a wait_time that is neither empty nor NULL, because a <>
     * comparison with NULL is never true in SQL. Unlike the other readers, this method expects the
     * helper to return a cursor.
     */
    public Boolean  hasArriveTime(long mysql_id){
        String query = "SELECT mysql_id FROM customers WHERE" +
                " mysql_id = "+ mysql_id +" and wait_time <> ''  ";

        Cursor c = helper.customQuery(query, null);
        c.moveToFirst();

        boolean response = c.getCount()>0;
        c.close();
        return response;

    }

    /**
     * Blanks wait_time across the table: LIKE '%%' matches any non-null id, so only rows with a
     * NULL id keep their value.
     */
    public Boolean restartWaitTime(){
        ContentValues values = new ContentValues();
        values.put(Customer.COLS[29], "");

        return helper.updateColumn(Customer.TABLE_NAME, values, Customer.COLS[1] + " like '%%' ");
    }

    /**
     * Deletes every customer row whose Customer.COLS[5] equals the given value; the value goes
     * into the clause unquoted.
     */
    public boolean deleteByDocumentId(String id) {
        return helper.deleteRegistro(Customer.TABLE_NAME, Customer.COLS[5] + "=" + id);
    }
}
