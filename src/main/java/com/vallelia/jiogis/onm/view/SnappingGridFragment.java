/*
 * Shows a SapAdapter in a horizontally snapping list and ties the adapter's trace to the
 * fragment's lifetime. newInstance supplies the adapter and a dismiss listener. onCreateView makes
 * the adapter both the data source and the selection listener. onDestroy and dismiss both cancel
 * the adapter's trace and then notify the listener.
 */
package com.vallelia.jiogis.onm.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.equipment.adapter.SapAdapter;
import app.map.LayoutIds;
import app.map.ViewIds;

public final class SnappingGridFragment extends Fragment {

  public interface DismissListener {
    void onDismiss();
  }

  private SnappingRecyclerView snappingRecyclerView;
  private SapAdapter adapter;
  private DismissListener dismissListener;

  /**
   * The adapter and listener are kept only in fields, not in the arguments Bundle. An instance
   * made any other way, including through the no-argument constructor, has neither, and
   * onCreateView then returns no view.
   */
  public static SnappingGridFragment newInstance(
          final DismissListener dismissListener, final SapAdapter adapter) {
    SnappingGridFragment snappingFragment = new SnappingGridFragment();
    snappingFragment.dismissListener = dismissListener;
    snappingFragment.adapter = adapter;
    return snappingFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    if(adapter== null)
      return null;

    // The view is inflated without a parent; the fragment manager adds the returned view to the
    // container.
    View rootView = inflater.inflate(LayoutIds.snappingList, null);
    snappingRecyclerView = (SnappingRecyclerView) rootView.findViewById(ViewIds.snappingRecyclerView);
    snappingRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    snappingRecyclerView.setOrientation(SnappingRecyclerView.Orientation.HORIZONTAL);
    snappingRecyclerView.setHasFixedSize(true);
    snappingRecyclerView.setOnViewSelectedListener(adapter);
    snappingRecyclerView.setAdapter(adapter);

    return rootView;
  }

  @Override
  public void onDestroy() {
    if(adapter!= null){
      adapter.cancelTrace();
    }

    if (dismissListener!= null) dismissListener.onDismiss();

    super.onDestroy();
  }

  /**
   * This does not remove the fragment. If the fragment is destroyed afterwards, onDestroy cancels
   * the trace and calls onDismiss again, so the listener can run twice.
   */
  public void dismiss() {
    if(adapter!= null){
      adapter.cancelTrace();
    }

    if (dismissListener!= null) dismissListener.onDismiss();
  }
}
