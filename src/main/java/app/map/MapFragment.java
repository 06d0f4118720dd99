/*
 * Hosts the ArcGIS map view and carries out MapViewControl requests from a BaseMapFragment
 * presenter. onCreate runs the ArcGIS setup. onCreateView applies the signer setting and the
 * license, builds the map from a tiled basemap URL resource, and wires the presenter to map load
 * events and the three map buttons, along with a scale label listener. The presenter in callback
 * and the tracker in locationTracker are the shared state. setCallback must come before
 * onCreateView and setLocationTracker after it, while pause and resume stop and restart both the
 * tracker and the map view.
 */
package app.map;

import app.util.LocationTracker;
import app.util.ToastHelper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.MapViewControl;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.LicenseResult;
import com.esri.arcgisruntime.LicenseStatus;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.vallelia.jiogis.onm.view.TOC;

import app.controller.BaseMapFragment;
import app.setup.ArcGISSetup;
import app.util.CoordinateFormatter;

import java.text.DecimalFormat;

public class MapFragment  extends Fragment implements MapViewControl
{
    /**
     * These are static, so every instance shares them; each onCreateView replaces both with a new
     * basemap and map.
     */
    public static Basemap baseMap;
    public static ArcGISMap arcMap;
    private MapView mapView;
    private BaseMapFragment callback;
    private LocationTracker locationTracker;
    private TextView scaleValueView;
    private TextView scaleLabelView;
    private Button clearButton;
    private Button locateButton;
    private Button zoomButton;

    private TOC toc;

    /**
     * Starts true. setLocationEnabled writes it and isLocationEnabled returns it.
     */
    private boolean locationEnabled = true;

    /**
     * Passes false to AuthenticationManager.setTrustAllSigners; onCreateView calls this before the
     * map and its layer are created.
     */
    private void trustAllSigners()
    {
        AuthenticationManager.setTrustAllSigners(false);
    }

    /**
     * Reads the license string resource and hands it to the ArcGIS runtime; any status other than
     * VALID only shows a short toast, and setup goes on.
     */
    private void applyLicense()
    {
        Resources res = getActivity().getResources();
        String license = res.getString(StringIds.arcgisLicense);
        LicenseResult licenseResult = ArcGISRuntimeEnvironment.setLicense(license);

        if (licenseResult.getLicenseStatus() != LicenseStatus.VALID)
        {
            Toast.makeText(getActivity(),"Invalid Licence",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // An exception from initialize is printed and swallowed, so configure still runs after a
        // failed initialize.
        try {
            ArcGISSetup.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArcGISSetup.configure();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(LayoutIds.mapFragment, container, false);
        // The signer setting and the license are applied before the tiled layer and the map are
        // built below.
        trustAllSigners();
        applyLicense();
        mapView =  layout.findViewById(ViewIds.mapView);
        scaleLabelView = layout.findViewById(ViewIds.scaleText);
        ArcGISTiledLayer agsTiledLayer = new ArcGISTiledLayer(getResources().getString(StringIds.basemapUrl));
        baseMap = new Basemap(agsTiledLayer);
        arcMap = new ArcGISMap(baseMap);
        mapView.setMap(arcMap);
        // The presenter held at this moment becomes the map's load listener and, below, the
        // buttons' click handler, so setCallback must run before this view is created.
        mapView.getMap().addLoadStatusChangedListener(callback);
        mapView.addMapScaleChangedListener(new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                // The pattern keeps two decimals and rounds, so a map scale of 12345.678 shows as
                // Scale:- 12345.68.
                DecimalFormat decimalFormat = new DecimalFormat("####0.00");
                scaleLabelView.setText("Scale:- "+decimalFormat.format(mapView.getMapScale()));
            }
        });
        toc = layout.findViewById(ViewIds.toc);
        // This uses the same view id as scaleLabelView, so showScale and the scale listener write to
        // one TextView and the last write wins.
        scaleValueView = layout.findViewById(ViewIds.scaleText);
        locateButton = layout.findViewById(ViewIds.locateButton);
        locateButton.setOnClickListener(callback);
        zoomButton = layout.findViewById(ViewIds.zoomButton);
        zoomButton.setOnClickListener(callback);
        clearButton = layout.findViewById(ViewIds.clearButton);
        clearButton.setOnClickListener(callback);
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, clearMap does nothing until setLocationTracker supplies a tracker again.
        callback = null;
        locationTracker = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tracker is stopped before the map view pauses, and onResume restarts it.
        if (locationTracker!=null && locationTracker.isRunning())
        {
            locationTracker.stop();
        }
        mapView.pause();
    }

    public void identifyAt(Point mapPoint)
    {
        // One back-stack entry, if there is any, is popped before the presenter identifies the
        // point; this uses callback, which onDestroy sets to null.
        popBackStackIfAny();
        callback.identify(mapPoint);
    }




    public boolean popBackStackIfAny()
    {
        FragmentManager m = getActivity().getSupportFragmentManager();
        // Returns true only when getBackStackEntryCount reported more than zero and popBackStack was called.
        if (m.getBackStackEntryCount()>0)
        {
            m.popBackStack();
            return true;
        }
        return false;
    }

    public void setCallback(BaseMapFragment callback)
    {
        this.callback = callback;
    }

    /**
     * The presenter, which the search dialogs take again when the system recreates them.
     */
    public BaseMapFragment getCallback()
    {
        return callback;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A SecurityException from resuming the map view is printed, and the tracker is still
        // restarted below.
        try {
            mapView.resume();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (locationTracker!=null)
        {
            if (!locationTracker.isRunning())
            {
                locationTracker.start();
            }
        }
    }

    @Override
    public void showToast(String message)
    {
        ToastHelper.show(getContext(), message);
    }

    @Override
    public void showScale(double scale)
    {
        scaleValueView.setText("Scale : " + CoordinateFormatter.format(scale,2));
    }

    @Override
    public void clearMap()
    {
        // With no tracker from setLocationTracker this does nothing and leaves locationEnabled unchanged.
        if (locationTracker==null){
            return;
        }
        // Restarts a stopped tracker, marks location as enabled, then asks the tracker to refresh.
        if (!locationTracker.isRunning()) {
            locationTracker.start();
        }
        setLocationEnabled(true);
        locationTracker.refresh();
    }

    @Override
    public void setLocationTracker(LocationTracker locationTracker)
    {
        // Replaces the stored tracker, stopping it first if it runs. clearMap and the pause and
        // resume handlers act on the new one from now on.
        if (this.locationTracker != null && this.locationTracker.isRunning())
        {
            this.locationTracker.stop();
        }
        this.locationTracker = locationTracker;
        // The listener is the presenter held at this time and the location display comes from
        // mapView, so this needs onCreateView to have run first; the parameter must not be null.
        locationTracker.setListener(callback);
        this.locationTracker.setLocationDisplay(mapView.getLocationDisplay());
        this.locationTracker.start();
    }



    @Override
    public void setLocationEnabled(boolean enabled)
    {
        this.locationEnabled = enabled;
    }

    @Override
    public void showFragmentIn(Fragment fragment,String tag)
    {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // This tag is the key that removeFragment searches for with findFragmentByTag.
        transaction.add(ViewIds.fragmentContainer,fragment,tag);
        // Adding to the back stack under the same tag lets popBackStackIfAny undo this
        // transaction.
        transaction.addToBackStack(tag);
        transaction.commit();
    }



    @Override
    public void hideToc()
    {
        // toc is null when the inflated layout has no view with the TOC id, and then both this
        // method and setUpToc do nothing.
        if (toc!=null)
        {

            toc.hide();
        }
    }

    @Override
    public boolean isLocationEnabled()
    {
        return locationEnabled;
    }

    @Override
    public MapView getMapView()
    {
        return mapView;
    }

    @Override
    public void setUpToc()
    {
        if (toc!=null)
        {
            // Hands the legend view the presenter and this fragment's map view.
            toc.setCallback(callback);
            toc.setMapView(mapView);
        }
    }



    @Override
    public void showDialog(DialogFragment dialogFragment,String tag)
    {
        // A null dialog is ignored. Dialogs go to the parent fragment manager, while
        // showFragmentIn and removeFragment use the activity's manager.
        if (dialogFragment!=null)
        {
            dialogFragment.show(getParentFragmentManager(),tag);
        }
    }

    @Override
    public void removeFragment(String tag)
    {
        // Nothing changes when no fragment has this tag.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        Fragment f = manager.findFragmentByTag(tag);
        if( f != null) {
            // Force-remove the fragment registered under this tag
            manager.beginTransaction().remove(f).commit();
        }
    }

    @Override
    public void onAttach(Context context)
    {
        // Only the superclass runs here; the presenter comes from setCallback, not from the
        // attached context.
        super.onAttach(context);

    }

}
