/*
 * Rebuilds the stored routes from one sync response and reports totals, progress and errors to the
 * Synchronizer. Every entry is parsed into memory before the route table is cleared, so a parse
 * failure leaves the stored routes untouched. After both writes succeed, the pending count for
 * customer_zones is set to zero. setListener2 and setContext must be called first, since
 * processRecord uses the synchronizer, the DAO and the stored context without null checks.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Route;
import co.allalio.mventasg.database.RouteDAO;
import co.allalio.mventasg.database.ServicePendingDAO;
import co.allalio.mventasg.utils.MvUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses "routes" into Route rows, then clears the route table. Each row goes to an insert list or
 * an update list by its customer zone.
 */
public class RoutesHandler implements ReceiverHTTPListener {

    /**
     * Running progress count. It is raised before each entry is read and never reset between
     * calls.
     */
    private int cont = 0;
    private RouteDAO routeDAO;
    private Synchronizer synchronizer;
    /**
     * Written only by setTotalRec. There is no getter, and processRecord reports its totals
     * directly.
     */
    private int totalRegs;
    /**
     * Kept for the ServicePendingDAO that is built after the save.
     */
    private Context context;


    @Override
    public void setTotalRec(int totalRegs) {
        this.totalRegs = totalRegs;
        synchronizer.setTotalRec(totalRegs);
    }


    public void setContext(Context context) {
        this.context = context;
        routeDAO = new RouteDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject response) throws JSONException {
        String routes;
        JSONArray routeJsonArray = null;

        // An error flag of True, in any case, flags the synchronizer and returns before the table
        // is touched.
        if ((response.getString("error")).equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return false;
        }

        // routeList is the insert list and routeUpdate the update list. routeParsed holds every
        // entry read, in response order.
        List<Route> routeList = null;
        List<Route> routeUpdate = new ArrayList<>();
        List<Route> routeParsed = new ArrayList<>();

        try {

            routes = response.getString("routes");
            routeJsonArray = new JSONArray(routes);

            routeList = new ArrayList<>();

        } catch (JSONException ex) {
            // No crash report is recorded here. The error is only forwarded and printed, and
            // nothing is deleted.
            handleError("Error procesando JSON + routes", ex.getMessage());
            ex.printStackTrace();
            return false;

        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + routes",
                    e2.getMessage());
            return false;
        }

        synchronizer.setTotalRec(routeJsonArray.length());

        for (int i = 0; i < routeJsonArray.length(); i++) {
            // A cancel skips the remaining entries, yet the table below is still cleared and only
            // the entries parsed so far are written back.
            if (!synchronizer.isCancelled()) {

                // Entries in this loop have no per-item try. A missing "customer_id", "document"
                // or "visit_day" throws out of processRecord before the table is cleared.
                synchronizer.setProgress(++cont);
                JSONObject jsonRoute = routeJsonArray.getJSONObject(i);


                long customer_id = jsonRoute.getLong("customer_id");
                String document = jsonRoute.getString("document");
                // Optional keys fall back to empty text or zero. A key that is present with the
                // wrong type still throws from getInt or getLong.
                String zonename = jsonRoute.has("zone_name") ? jsonRoute.getString("zone_name") : "";
                int day = jsonRoute.has("day") ? jsonRoute.getInt("day") : 0;
                int address_sequence = jsonRoute.has("address_sequence") ? jsonRoute.getInt("address_sequence") : 0;
                int sequence = jsonRoute.has("sequence") ? jsonRoute.getInt("sequence") : 0;
                long zone_id = jsonRoute.has("zone_id") ? jsonRoute.getLong("zone_id") : 0L;
                int city_id = jsonRoute.has("city_id") ? jsonRoute.getInt("city_id") : 0;
                String start_time = jsonRoute.has("best_start_time_to_visit") ? jsonRoute.optString("best_start_time_to_visit", "") : "";
                String end_time = jsonRoute.has("best_end_time_to_visit") ? jsonRoute.optString("best_end_time_to_visit", "") : "";
                String visit_day = jsonRoute.getString("visit_day");
                int frequency = jsonRoute.has("frequency") ? jsonRoute.getInt("frequency") : 0;
                int customer_zone = jsonRoute.has("customer_zone_id") ? jsonRoute.getInt("customer_zone_id") : 0;

                Route route1 = new Route();
                route1.setMysqlId(customer_id);
                route1.setDocumentId(document);
                route1.setZoneName(zonename);
                route1.setDay(day);
                route1.setAddressSequence(address_sequence);
                route1.setSequence(sequence);
                route1.setZoneId(zone_id);
                route1.setCityId(city_id);
                route1.setStartTimeToVisit(start_time);
                route1.setEndTimeToVisit(end_time);
                route1.setVisitDay(visit_day);
                route1.setVisitFrequency(frequency);
                route1.setDistanciaCliente("");
                // This id drives the insert-or-update choice below. Without customer_zone_id,
                // every route is checked against zero.
                route1.setCustomer_zone_id(customer_zone);

                routeParsed.add(route1);
            }
        }

        // The table is cleared even when routeParsed is empty, as with an empty routes array.
        MvUtil.deleteTable(Route.TABLE_NAME, routeDAO.helper);

        for (Route parsed : routeParsed) {
            // New customer zones are inserted, known ones are updated
            if(!routeDAO.exits(parsed.getCustomerZoneId())){
                routeList.add(parsed);
            } else {
                routeUpdate.add(parsed);
            }
        }

        try {
            // Inserts go first. If they throw, the updates and the pending-count reset are
            // skipped.
            routeDAO.addRoutes(routeList);
            routeDAO.updateRoute(routeUpdate);

            new ServicePendingDAO(context).updateCant("customer_zones", 0);

            // Only a request for garbage collection after the batch writes.
            System.gc();

        } catch (SQLiteConstraintException ex) {
            ex.printStackTrace();
            handleError("Error Insertando route in database", ex.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            handleError("EXCEPTION saving data", e.getMessage());
        }

        // True is returned even when the writes failed. Failures reach the caller only through
        // handleError.
        return true;
    }

    @Override
    public void endReceiveData() {
        // Logs the running count, which spans all calls on this instance.
        Log.d("RouteHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR " + cont + " Rutas");
    }

    @Override
    public void handleError(String message, String importanceLevel) {
        // Without a synchronizer the error is dropped. Callers here pass the exception message as
        // the second argument.
        if(synchronizer != null){
            synchronizer.handleError(message, importanceLevel);
        }
    }

    /**
     * Must run before processRecord or setTotalRec, both of which call the synchronizer directly.
     */
    public void setListener2(Synchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }
}
