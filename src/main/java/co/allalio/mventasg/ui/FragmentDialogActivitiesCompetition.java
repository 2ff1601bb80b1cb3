/*
 * Shows the string-array resource activitiesCompetitionArray as a tappable list in an AlertDialog,
 * and tapping an entry shows that entry's text in a long toast.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import co.allalio.mventasg.R;

public class FragmentDialogActivitiesCompetition extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read through getActivity(), so this needs the fragment to be attached when the dialog is
        // created. The array is final so the click listener can index it with which.
        final String[] listActivities = getActivity().getResources().getStringArray(R.array.activitiesCompetitionArray);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(listActivities, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getActivity(), ""+listActivities[which], Toast.LENGTH_LONG).show();
            }
        });
        return builder.create();
    }
}
