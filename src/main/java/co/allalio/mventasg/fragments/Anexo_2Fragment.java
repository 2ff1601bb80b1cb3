/*
 * Loads a PDF picked for one user and shows it in a PDFView with a progress bar. The user name
 * travels as a fragment argument. select_pdf narrows it to one word found in the RotationDao names
 * string and asks select_rotation for that word with the number 2. The returned string is handed,
 * with both views, to a GetPdfToxicidad task.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Rotation;
import co.allalio.mventasg.database.RotationDao;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.GetPdfToxicidad;

import com.github.barteksc.pdfviewer.PDFView;

import java.util.List;

public class Anexo_2Fragment extends Fragment {

    PDFView pdfView;
    ProgressBar progressBar;
    DataUtil dataUtil;
    RotationDao rotationDao;
    String name;
    String nameUser;
    List<Rotation> rotationList;

    public Anexo_2Fragment() {}

    /**
     * Keeping the name in the arguments Bundle lets it survive recreation through the empty
     * constructor, since onCreate reads it back from there.
     */
    public Anexo_2Fragment(String nameUser) {
        this.nameUser = nameUser;
        Bundle arguments = new Bundle();
        arguments.putString("nameUser", nameUser);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if no arguments were set, so the empty constructor is only usable for framework
        // restoration.
        nameUser = requireArguments().getString("nameUser");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_basico_toxicidad, container, false);

        dataUtil = new DataUtil(getContext());
        rotationDao = new RotationDao(getContext());

        pdfView = view.findViewById(R.id.pdfv);
        progressBar = view.findViewById(R.id.progressBar);

        // Relies on rotationDao having been created just above.
        String s = select_pdf();

        new GetPdfToxicidad(pdfView,progressBar).execute(s);

        return view;
    }

    public String select_pdf() {
        String nameEmployee = rotationDao.select();
        // The last whitespace-separated word of nameUser that is a substring of nameEmployee
        // becomes name; with no match, name keeps its previous value, which is null on first use,
        // and that value is passed on.
        String[] parts = nameUser.split("\\s+");

        for (String s : parts) {
            if (nameEmployee.contains(s)) {
                name = s;
            }
        }
        return rotationDao.select_rotation(name,2);
    }
}
