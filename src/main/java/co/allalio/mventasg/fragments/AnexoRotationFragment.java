/*
 * Shows Anexo1Rotation rows for one user in a vertical RecyclerView. The user name arrives as a
 * fragment argument and is read back in onCreate. In onCreateView, add_list cuts it down to a
 * single word that also appears in the names string from RotationDao. That word is the key passed
 * to Anexo1RotationDao.selectAnexo1. The resulting list is given to an Anexos_1Adpater once, so
 * the rows do not change while the view lives.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.Anexos_1Adpater;
import co.allalio.mventasg.data.Anexo1Rotation;
import co.allalio.mventasg.database.Anexo1RotationDao;
import co.allalio.mventasg.database.RotationDao;

import java.util.ArrayList;
import java.util.List;

public class AnexoRotationFragment extends Fragment {

    Anexo1RotationDao anexo1RotationDao;

    RotationDao rotationDao;

    List<Anexo1Rotation> anexo1RotationList;

    RecyclerView recyclerView;

    private String nameUser;

    public AnexoRotationFragment() {}

    /**
     * The name is also put in the arguments Bundle because the framework recreates fragments
     * through the empty constructor and restores the arguments with them; onCreate always reads it
     * from there.
     */
    public AnexoRotationFragment(String nameUser) {
        this.nameUser = nameUser;
        Bundle arguments = new Bundle();
        arguments.putString("nameUser", nameUser);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set, so the empty constructor only works
        // when the framework supplies a saved Bundle.
        nameUser = requireArguments().getString("nameUser");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_anexo_rotation, container, false);
        anexo1RotationList = new ArrayList<>();
        anexo1RotationDao = new Anexo1RotationDao(getContext());
        rotationDao = new RotationDao(getContext());
        recyclerView = view.findViewById(R.id.recyclerInsecticide);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Has to run after rotationDao exists and before the adapter is built, because it replaces
        // the empty anexo1RotationList created above with the query result.
        add_list();

        Anexos_1Adpater rotationAdapter = new Anexos_1Adpater(anexo1RotationList);

        recyclerView.setAdapter(rotationAdapter);


        return view;
    }

    private void add_list() {
        String names = rotationDao.select();
        // Splitting on runs of whitespace, the last word that occurs as a substring of names wins;
        // for example "first last" with names containing "last" gives "last". If no word matches,
        // nameUser keeps the full original string.
        String[] parts = nameUser.split("\\s+");

        for (String s : parts) {
            if (names.contains(s)) {
                nameUser = s;
            }
        }
        anexo1RotationList = anexo1RotationDao.selectAnexo1(nameUser);
    }
}
