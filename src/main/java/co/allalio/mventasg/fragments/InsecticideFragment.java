/*
 * Shows insecticide rotations chosen by a word of the user's name. add_list fills rotationList and
 * name from RotationDao, and onCreateView turns the header text into a numbered list. Tapping a
 * row opens a dialog with that rotation's application criteria and its orders from
 * RotationOrdersDao. add_list must run before the header loop and the adapter, because both read
 * rotationList, and the click handler later reads name.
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

import androidx.annotation.Nullable;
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

public class InsecticideFragment extends Fragment {
    /**
     * Set by the constructor and read back from the arguments in onCreate; add_list splits it on
     * whitespace.
     */
    private String nameUser;
    private ImageView closeWindows;
    Dialog dialog;

    RotationDao rotationDao;

    List<RotationDetails> rotationList;
    RecyclerView recyclerInsecticides;
    TextView hearde;

    RotationOrdersDao rotationOrdersDao;
    List<RotationOrders> rotationOrdersList;

    TextView txtAplication;

    /**
     * Word of nameUser picked by add_list. It filters the rotation query and becomes the dialog
     * title, and it stays null if no word matches.
     */
    String name;

    public InsecticideFragment() {}

    /**
     * Stores the name in the arguments bundle so onCreate can read it back, including after the
     * framework recreates the fragment through the no-argument constructor.
     */
    public InsecticideFragment(String nameUser) {
        this.nameUser = nameUser;
        Bundle arguments = new Bundle();
        arguments.putString("nameUser", nameUser);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameUser = requireArguments().getString("nameUser");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insecticide, container, false);

        rotationList = new ArrayList<>();
        rotationOrdersList = new ArrayList<>();

        rotationDao = new RotationDao(getContext());
        rotationOrdersDao = new RotationOrdersDao(getContext());

        recyclerInsecticides = view.findViewById(R.id.recyclerInsecticide);
        recyclerInsecticides.setLayoutManager(new LinearLayoutManager(getContext()));

        hearde = view.findViewById(R.id.textHeard);

        add_list();
        // Stays an empty array when rotationList is empty, which leaves the header text blank.
        String[] hearde_rotation = new String[0];
        String hearde_list ="";
        // Each pass reassigns hearde_rotation, so the numbered list is built from the last row's
        // header. Example: ["Aphid","Mite"] loses the closing bracket, then becomes
        // ["Aphid%"Mite", then [Aphid%Mite once the quotes go, and splits into [Aphid and Mite.
        for (RotationDetails dull : rotationList) {
            String aPurified = dull.getHearde();
            aPurified.replace(" [", "");
            aPurified = aPurified.replace("]", "");
            aPurified = aPurified.replace("\",", "%");
            aPurified = aPurified.replace("\"", "");
           hearde_rotation = aPurified.split("%");
        }

        // numbered list, one line per entry
        int h = 1;
        for (String n: hearde_rotation) {
            hearde_list = hearde_list +h+ ". " + n.replace("[", "")+"\n";
            h++;
        }

        // With the example above this shows 1. Aphid and 2. Mite on separate lines. An empty
        // header string still yields one entry, 1. with no text.
        hearde.setText(hearde_list);

        RotationAdapter adapter = new RotationAdapter(rotationList);

        // A new Dialog is built on every tap, and its close icon dismisses it.
        adapter.setOnClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog=new Dialog(getContext());
                dialog.setContentView(R.layout.dialog_rotation);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                closeWindows=dialog.findViewById(R.id.imgClose);
                closeWindows.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                TextView title;
                title = dialog.findViewById(R.id.titleRotation);
                txtAplication = dialog.findViewById(R.id.txtAplication);

                RecyclerView recyclerRotationOrders = dialog.findViewById(R.id.recyclerComercial);
                recyclerRotationOrders.setLayoutManager(new LinearLayoutManager(getContext()));

                // getChildAdapterPosition turns the tapped row into an index into rotationList,
                // which relies on the adapter keeping the order of the list it was built from.
                int id = rotationList.get(recyclerInsecticides.getChildAdapterPosition(v)).getId();

                String applications = rotationList.get(recyclerInsecticides.getChildAdapterPosition(v)).getApplication_criteria();

                title.setText(name);

                // The application criteria go through the same cleaning, splitting and numbering
                // as the header.
                String aPurified2 = applications;
                aPurified2.replace(" [", "");
                aPurified2 = aPurified2.replace("]", "");
                aPurified2 = aPurified2.replace("\",", "%");
                aPurified2 = aPurified2.replace("\"", "");
                String[] application_criteria = aPurified2.split("%");

                String aplication_list ="";

                int p = 1;
                for (String n: application_criteria) {
                    aplication_list = aplication_list +p+ ". " + n.replace("[", "")+"\n";
                    p++;
                }

                txtAplication.setText(aplication_list);

                // Must run before the adapter below is built, because it replaces
                // rotationOrdersList with the rows for this rotation id.
                add_listOrder(id);

                recyclerRotationOrders.setAdapter(new AdapterRotationOrder(rotationOrdersList));

                dialog.show();

            }

        });

        recyclerInsecticides.setAdapter(adapter);

        return view;
    }

    private void add_listOrder(int id_order) {
        rotationOrdersList = rotationOrdersDao.select(id_order);
    }

    /**
     * Reads the rotation text, picks name from the user name, then loads that name's insecticide
     * rotations into rotationList and returns the list.
     */
    public List<RotationDetails> add_list() {
        String publication_List = rotationDao.select();

        String[] values2 = nameUser.split("\\s+");

        // keeps the last word of the user name that appears in the rotation data
        for (String m:values2){
                // contains is a plain substring test. Example: for the name Alpha Beta Gamma, with
                // Beta and Gamma both in the text, name ends as Gamma.
                if (publication_List.contains(m)) {
                    name = m;
                }

        }

        // The category is fixed to insecticides. name is still null here when no word matched.
        rotationList =  rotationDao.select_plague(name,"insecticides");

        return rotationList;
    }
}
