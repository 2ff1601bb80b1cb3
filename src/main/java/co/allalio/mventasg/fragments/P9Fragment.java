package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Proyection;
import co.allalio.mventasg.database.ProyectionDAO;
import co.allalio.mventasg.ui.ProyectionsChartActivity;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * P9 tab of ProyectionsChartActivity: the selected customer's P9 projections (week and kilos) and
 * a form to add the kilos of a week. A saved projection is stored with status "1", the state
 * SendProjectionsService sends, and the screen starts the send.
 */
public class P9Fragment extends Fragment implements P9FragmentInterface {

    private ListView listView;
    private EditText etWeek, etKilos;
    private DataUtil dataUtil;
    private ProyectionDAO proyectionDAO;
    private String customerId;

    /**
     * The projection type of this tab, as stored in the type column.
     */
    protected String getType() {
        return "9";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_projection, container, false);
        dataUtil = new DataUtil(getActivity());
        proyectionDAO = new ProyectionDAO(getActivity());
        customerId = dataUtil.getString("selectedcustomercode", "0");
        listView = view.findViewById(R.id.list);
        etWeek = view.findViewById(R.id.etWeek);
        etKilos = view.findViewById(R.id.etKilos);
        view.findViewById(R.id.btnSave).setOnClickListener(v -> save());
        showProjections();
        return view;
    }

    private void showProjections() {
        List<String> rows = new ArrayList<>();
        for (Proyection proyection : proyectionDAO.listProjections(Long.parseLong(customerId), getType())) {
            rows.add(proyection.getWeek() + ": " + proyection.getKilos());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    private void save() {
        int week;
        double kilos;
        try {
            week = Integer.parseInt(etWeek.getText().toString().trim());
            kilos = Double.parseDouble(etKilos.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), getString(R.string.missing_mandatory_data), Toast.LENGTH_LONG).show();
            return;
        }
        Proyection proyection = new Proyection();
        proyection.setMySqlId(0);
        proyection.setIdCliente(Long.parseLong(customerId));
        proyection.setCodOrg(dataUtil.getString("SELECT_COD_ORGANIZATION", ""));
        proyection.setNameFruta(dataUtil.getString("SELECT_NAME_FRUT", ""));
        proyection.setIdZone(Long.parseLong(dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0")));
        proyection.setWeek(week);
        proyection.setKilos(kilos);
        proyection.setType(getType());
        proyectionDAO.guardar(proyection);
        // guardar leaves the status at its default "0"; the stored row of this week is marked "1"
        // so that SendProjectionsService picks it up.
        for (Proyection stored : proyectionDAO.listProjections(Long.parseLong(customerId), getType())) {
            if (stored.getWeek() == week) {
                proyectionDAO.UpdateStatus(stored.getId(), "1");
            }
        }
        ((ProyectionsChartActivity) getActivity()).sendProyections();
    }
}
