/*
 * Shows the link data of one NetworkElementTracer item in a RecyclerView, or an empty view when
 * there is none. The Path button starts an equipment or coordinates fetch on the item, and
 * showLoadingIfNeeded then shows a progress dialog while any of the item's pending flags is set. A
 * background thread polls those flags and pops this fragment off the back stack. When loading
 * finished rather than being cancelled, it adds a fresh DetailsFragment for the same item, so the
 * list is bound from the loaded data.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.equipment.adapter.EquipmentAdapter;
import app.model.NetworkElementTracer;

public final class DetailsFragment extends Fragment {

    public DetailsFragment() {
        super();
    }

    /**
     * Set only by newInstance and not saved in the arguments bundle, so a fragment recreated by
     * the system has it null and shows the empty view.
     */
    private NetworkElementTracer item;

    public static DetailsFragment newInstance(NetworkElementTracer item) {
        DetailsFragment detailsFragment = new DetailsFragment();
        detailsFragment.item = item;
        return detailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true when a loading cycle was started, which tells onCreateView to leave the list
     * unbound. Returns false with no effect for a null item or when nothing is pending.
     */
    private boolean showLoadingIfNeeded() {

        if ((item != null) && (item.isEquipmentPending() || item.isSplitterPending() || item.isCoordinatesPending() || item.isLoading() || item.isBuildingPending())) {

            final ProgressDialog progressDialog =
                    new ProgressDialog(getContext());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(true);
            progressDialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Stays false if the user cancels the dialog, so the thread then only pops
                    // this fragment and does not reopen it.
                    boolean result = false;

                    // wait until the dialog is cancelled or all pending loads have finished
                    while (progressDialog.isShowing()) {
                        if (!(item.isEquipmentPending() || item.isSplitterPending() || item.isCoordinatesPending() || item.isLoading() || item.isBuildingPending())) {
                            progressDialog.dismiss();
                            result = true;
                        }
                    }

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.popBackStack();

                    if (result) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // The new instance goes through onCreateView again; with no flag pending
                        // it now binds the list or shows the empty view.
                        fragmentTransaction.add(app.map.ViewIds.fragmentContainer, DetailsFragment.newInstance(item), "TAG");
                        fragmentTransaction.addToBackStack("TAG");
                        fragmentTransaction.commit();
                    }
                }
            }).start();

            return true;
        }

        return false;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View graphicsLayout =
                inflater.inflate(app.map.LayoutIds.equipmentDetails, null);

        View view = graphicsLayout.findViewById(app.map.ViewIds.emptyView);

        // Only type names OLT or S1, ignoring case, get this title; other types keep the layout's
        // text.
        if (item != null && (item.getTypeName().equalsIgnoreCase("OLT") || item.getTypeName().equalsIgnoreCase("S1"))) {
            TextView titleView = graphicsLayout.findViewById(app.map.ViewIds.detailsTitle);
            titleView.setText("DETAILS");
        }

        Button buttonPath = (Button) graphicsLayout.findViewById(app.map.ViewIds.buttonPath);
        buttonPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);

                if (item != null) {
                    // S2 and OTB, ignoring case, fetch equipment; every other type fetches
                    // coordinates.
                    if (item.getTypeName().equalsIgnoreCase("S2") || item.getTypeName().equalsIgnoreCase("OTB")) {
                        item.fetchEquipment(v.getContext());
                    }
                    else {
                        item.fetchCoordinates(v.getContext());
                    }
                }

                // Runs after the fetch was started so that any pending flag the fetch sets is seen
                // here.
                showLoadingIfNeeded();
            }
        });

        Button buttonClose = (Button) graphicsLayout.findViewById(app.map.ViewIds.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        RecyclerView recyclerView = graphicsLayout.findViewById(app.map.ViewIds.recyclerView);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(inflater.getContext());

        recyclerView.setLayoutManager(layoutManager);

        if (showLoadingIfNeeded()) {
            return graphicsLayout;
        }

        // A null item, null link data or an empty list all show the empty view.
        if (item == null || item.getLinkData() == null || item.getLinkData().isEmpty()) {
            view.setVisibility(View.VISIBLE);
        }
        else {
            recyclerView.setAdapter(new EquipmentAdapter(getContext(), item));
        }

        return graphicsLayout;
    }

}
