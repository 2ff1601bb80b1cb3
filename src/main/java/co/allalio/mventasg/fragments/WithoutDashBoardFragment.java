package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import co.allalio.mventasg.R;

/**
 * Dashboard panel that MenuMainActivity shows instead of the figures for company idr "187".
 */
public class WithoutDashBoardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_without_dashboard, container, false);
    }
}
