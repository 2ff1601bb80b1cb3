/*
 * Shows the RotationDetails rows returned for one user under a fixed type string, with a numbered
 * header above the list and a detail dialog for each row. onCreateView loads rotationList through
 * add_list, turns the getHearde text into numbered lines, and gives the list to a RotationAdapter.
 * Clicking a row opens a Dialog with numbered lines parsed from that row's getApplication_criteria
 * and the RotationOrders rows fetched by the row's id. The fields rotationList,
 * rotationOrdersList, name and dialog are shared between the view setup and the click handler.
 */
package co.allalio.mventasg.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.AdapterRotationOrder;
import co.allalio.mventasg.adapters.RotationAdapter;
import co.allalio.mventasg.data.RotationDetails;
import co.allalio.mventasg.data.RotationOrders;
import co.allalio.mventasg.database.RotationDao;
import co.allalio.mventasg.database.RotationOrdersDao;

import java.util.ArrayList;
import java.util.List;

public class FungicidesFragment extends Fragment {

    RotationDao rotationDao;
    RotationOrdersDao rotationOrdersDao;
    List<RotationDetails> rotationList;
    List<RotationOrders> rotationOrdersList;
    RecyclerView recyclerInsecticides;
    TextView hearde, txtAplication;
    /**
     * Word chosen from nameUser by add_list; it is also used as the dialog title.
     */
    String name;
    Dialog dialog;
    private ImageView closeWindows;
    private String nameUser;

    public FungicidesFragment() {}

    /**
     * Puts the name in the arguments Bundle so onCreate can restore it after the framework
     * recreates the fragment through the empty constructor.
     */
    public FungicidesFragment(String nameUser) {
        this.nameUser = nameUser;
        Bundle arguments = new Bundle();
        arguments.putString("nameUser", nameUser);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was built without arguments.
        nameUser = requireArguments().getString("nameUser");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fungicides, container, false);
        rotationList = new ArrayList<>();
        rotationOrdersList = new ArrayList<>();
        rotationDao = new RotationDao(getContext());
        rotationOrdersDao = new RotationOrdersDao(getContext());
        recyclerInsecticides = view.findViewById(R.id.recyclerInsecticide);
        recyclerInsecticides.setLayoutManager(new LinearLayoutManager(getContext()));
        hearde = view.findViewById(R.id.textHeardF);

        // Fills rotationList and name, which the header loop and the click handler read
        // afterwards.
        add_list();

        // Stays empty when rotationList is empty, which leaves the header text blank.
        String[] s = {};

        // s is reassigned on every pass, so the header lines come from the last row in
        // rotationList.
        for(RotationDetails list : rotationList){
           list.getHearde().replace(" [","");

           // Drops brackets and quotes and turns each "," separator into %; for example ["A","B"]
           // becomes [A%B, which splits into [A and B.
           String r = list.getHearde().replace("]","");
           r = r.replace("\",","%");
           r=r.replace("\"","");

           s = r.split("%");
        }

        int i=1;
        String s1 = "";
        for(String c : s){
            // Removes the leftover leading bracket and numbers the lines from 1, so the example
            // above yields "1. A\n2. B\n".
            c=   c.replace("[","");
            s1 = s1 + i + ". " + c + "\n";
            i++;
        }

        hearde.setText(s1);

        RotationAdapter adapter = new RotationAdapter(rotationList);

        // Runs on each row click; the listener is set before the adapter is attached to the
        // RecyclerView.
        adapter.setOnClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new Dialog is built on every click, and the dialog field points at the latest
                // one, which the close icon dismisses.
                dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_rotation);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                closeWindows = dialog.findViewById(R.id.imgClose);
                closeWindows.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                TextView name_plague = dialog.findViewById(R.id.titleRotation);

                txtAplication = dialog.findViewById(R.id.txtAplication);
                RecyclerView recyclerView = dialog.findViewById(R.id.recyclerComercial);

                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // getChildAdapterPosition maps the clicked row view back to its index in
                // rotationList; that row's id keys the order query.
                int i = rotationList.get(recyclerInsecticides.getChildAdapterPosition(view)).getId();

                // The title is the word matched in add_list, not a value from the clicked row.
                name_plague.setText(name);

                // Parsed the same way as the header: ["X","Y"] gives the lines "1. X" and "2. Y".
                String aplication = rotationList.get(recyclerInsecticides.getChildAdapterPosition(view)).getApplication_criteria();

                aplication.replace(" [","");

                String r = aplication.replace("]","");
                r = r.replace("\",","%");
                r=r.replace("\"","");

                String s[] = r.split("%");


                int j=1;
                String s1 = "";
                for(String c : s){
                    c=   c.replace("[","");
                    s1 = s1 + j + ". " + c + "\n";
                    j++;
                }

                txtAplication.setText(s1);
                // Must come before AdapterRotationOrder is built, because it replaces
                // rotationOrdersList with the rows for this id.
                add_listOrder(i);

                AdapterRotationOrder adapterRotationOrder = new AdapterRotationOrder(rotationOrdersList);
                recyclerView.setAdapter(adapterRotationOrder);

                dialog.show();

            }
        });

        recyclerInsecticides.setAdapter(adapter);


        return view;
    }

    private void add_listOrder(int i) {
        rotationOrdersList = rotationOrdersDao.select(i);
    }


    /**
     * Returns the list it also stores in rotationList. name becomes the last whitespace-separated
     * word of nameUser that is a substring of names; with no match it keeps its earlier value,
     * which is null on first use.
     */
    public List<RotationDetails> add_list(){
        String names = rotationDao.select();
        String[] parts = nameUser.split("\\s+");

        for (String s : parts) {
            if (names.contains(s)) {
                name = s;
            }
        }

        rotationList = rotationDao.select_plague(name,"fungiciles");
        return rotationList;

    }

    public void add_rotation(){

    }
}
