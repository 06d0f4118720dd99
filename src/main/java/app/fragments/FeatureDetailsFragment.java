/*
 * Shows the attributes of a building Graphic and offers three actions: route inside the app, route
 * in an external maps app, and close. newInstance stores the graphic, and onCreateView wires all
 * three buttons before binding. bindBuildingAttributes then fills ten text views from the
 * graphic's attributes and makes the RJID view copyable by long press. Route hands the graphic to
 * the FeatureDetailsListener after popping this fragment, and onDestroy reports closing to the
 * same optional listener, set through setListener.
 */
package app.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.Map;

import app.geo.GeoUtils;
import app.util.ToastHelper;

public final class FeatureDetailsFragment extends Fragment {

    /**
     * onBuildingClosed is sent from onDestroy. onRoute carries the graphic shown here, which may be
     * null.
     */
    public static interface FeatureDetailsListener {
        void onBuildingClosed();
        void onRoute(Graphic graphic);
    }

    private FeatureDetailsListener listener;
    /**
     * Kept only in this field, not in the arguments bundle. A recreated fragment has a null
     * graphic, so binding is skipped and the external route action ends in its error toast.
     */
    private Graphic graphic;

    public FeatureDetailsFragment() {
    }

    public static FeatureDetailsFragment newInstance(Graphic graphic) {
        FeatureDetailsFragment detailsFragment = new FeatureDetailsFragment();
        detailsFragment.graphic = graphic;
        return detailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View featureLayout =
                inflater.inflate(app.map.LayoutIds.buildingDetails, null);

        Button buttonRoute = (Button) featureLayout.findViewById(app.map.ViewIds.buttonRoute);
        buttonRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FragmentManager only queues the pop, so onRoute below runs while this fragment
                // is still attached. The listener check lets the button work with no listener set.
                getActivity().getSupportFragmentManager().popBackStack();

                if (listener != null) {
                    listener.onRoute(graphic);
                }
            }
        });

        Button buttonClose = (Button) featureLayout.findViewById(app.map.ViewIds.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        Button buttonRouteGmaps = (Button) featureLayout.findViewById(app.map.ViewIds.buttonRouteGmaps);
        buttonRouteGmaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Takes the centre of the building polygon in the map's spatial reference and
                    // projects it to WGS 84 (wkid 4326), so X is longitude and Y latitude in
                    // degrees. The cast fails if the geometry is not a polygon, and a null graphic
                    // throws here; both land in the catch below.
                    Point point = (Point) GeometryEngine.project(GeoUtils.INSTANCE.centerPoint((Polygon) graphic.getGeometry(), GeoUtils.INSTANCE.getMapSpatialReference()), SpatialReference.create(4326));

                    // The destination is written as latitude,longitude, so Y comes first: a point
                    // with X 72.8 and Y 19.0 gives daddr=19.0,72.8.
                    Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr="+point.getY()+","+point.getX()));
                    // Restricting the intent to one package makes startActivity throw when that
                    // app is not installed, instead of offering another app; the catch turns this
                    // into a toast.
                    mapsIntent.setPackage("com.google.android.apps.maps");
                    inflater.getContext().startActivity(mapsIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.show(inflater.getContext(), "Currently unavailable");
                }
            }
        });

        // The buttons are wired before this check, so Close works even without a graphic.
        if (graphic == null) {
            return featureLayout;
        }

        return bindBuildingAttributes(featureLayout);
    }

    /**
     * Each field prefers the key "RILGDB.Building.X" and falls back to the bare "X". A null value, or
     * one whose text equals "null", ignoring case, counts as absent, and that view keeps its layout
     * default.
     */
    private View bindBuildingAttributes(View featureLayout) {

        TextView viewBldgRjid = (TextView) featureLayout.findViewById(app.map.ViewIds.buildingRjid);
        TextView viewBldgNo = (TextView) featureLayout.findViewById(app.map.ViewIds.buildingNo);
        TextView viewBldgName = (TextView) featureLayout.findViewById(app.map.ViewIds.buildingName);
        TextView viewBldgCategory = (TextView) featureLayout.findViewById(app.map.ViewIds.buildingCategory);
        TextView viewBldgFloors = (TextView) featureLayout.findViewById(app.map.ViewIds.buildingFloors);
        TextView viewBldgRoad = (TextView) featureLayout.findViewById(app.map.ViewIds.buildingRoad);
        TextView viewBldgLocality = (TextView) featureLayout.findViewById(app.map.ViewIds.buildingLocality);
        TextView viewBldgCity = (TextView) featureLayout.findViewById(app.map.ViewIds.buildingCity);
        TextView viewBldgState = (TextView) featureLayout.findViewById(app.map.ViewIds.buildingState);
        TextView viewBldgPincode = (TextView) featureLayout.findViewById(app.map.ViewIds.buildingPincode);

        // The attribute map is read once. A null or empty map leaves all ten views with their
        // layout defaults and adds no long-click copy.
        Map<String, Object> map = graphic.getAttributes();

        if (map == null || map.size() == 0) {
            return featureLayout;
        }

        // The copy listener reads the view's text at press time, so it copies whatever the binding
        // below set, or the layout default when no RJID key was usable.
        viewBldgRjid.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) featureLayout.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip is labelled RJID and holds only the view's displayed text.
                        ClipData clip = ClipData.newPlainText("RJID", ((TextView)view).getText().toString());
                        clipboard.setPrimaryClip(clip);

                        ToastHelper.show(featureLayout.getContext(), "RJID copied to clipboard");


                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });

        // The qualified key wins. The bare key is read only when the qualified one is missing, null
        // or reads "null".
        if (map.get("RILGDB.Building.BUILDING_RJID") != null && !map.get("RILGDB.Building.BUILDING_RJID").toString().equalsIgnoreCase("null")) {
            viewBldgRjid.setText(map.get("RILGDB.Building.BUILDING_RJID").toString());
        } else {
            if (map.get("BUILDING_RJID") != null && !map.get("BUILDING_RJID").toString().equalsIgnoreCase("null")) {
                viewBldgRjid.setText(map.get("BUILDING_RJID").toString());
            }
        }

        // Same two-step lookup as the RJID, qualified key first and then bare key, so each view is
        // written at most once per binding.
        if (map.get("RILGDB.Building.BLDGNO") != null && !map.get("RILGDB.Building.BLDGNO").toString().equalsIgnoreCase("null")) {
            viewBldgNo.setText(map.get("RILGDB.Building.BLDGNO").toString());
        } else {
            if (map.get("BLDGNO") != null && !map.get("BLDGNO").toString().equalsIgnoreCase("null")) {
                viewBldgNo.setText(map.get("BLDGNO").toString());
            }
        }

        if (map.get("RILGDB.Building.BLDGNAME") != null && !map.get("RILGDB.Building.BLDGNAME").toString().equalsIgnoreCase("null")) {
            viewBldgName.setText(map.get("RILGDB.Building.BLDGNAME").toString());
        } else {
            if (map.get("BLDGNAME") != null && !map.get("BLDGNAME").toString().equalsIgnoreCase("null")) {
                viewBldgName.setText(map.get("BLDGNAME").toString());
            }
        }

        if (map.get("RILGDB.Building.BLDG_CATEGORY") != null && !map.get("RILGDB.Building.BLDG_CATEGORY").toString().equalsIgnoreCase("null")) {
            viewBldgCategory.setText(map.get("RILGDB.Building.BLDG_CATEGORY").toString());
        } else {
            if (map.get("BLDG_CATEGORY") != null && !map.get("BLDG_CATEGORY").toString().equalsIgnoreCase("null")) {
                viewBldgCategory.setText(map.get("BLDG_CATEGORY").toString());
            }
        }

        // Floor counts go through toString, so an Integer 4 shows as 4 while a Double 4.0 shows as
        // 4.0.
        if (map.get("RILGDB.Building.NUMBEROFFLOORS") != null && !map.get("RILGDB.Building.NUMBEROFFLOORS").toString().equalsIgnoreCase("null")) {
            viewBldgFloors.setText(map.get("RILGDB.Building.NUMBEROFFLOORS").toString());
        } else {
            if (map.get("NUMBEROFFLOORS") != null && !map.get("NUMBEROFFLOORS").toString().equalsIgnoreCase("null")) {
                viewBldgFloors.setText(map.get("NUMBEROFFLOORS").toString());
            }
        }

        if (map.get("RILGDB.Building.BLDGROAD") != null && !map.get("RILGDB.Building.BLDGROAD").toString().equalsIgnoreCase("null")) {
            viewBldgRoad.setText(map.get("RILGDB.Building.BLDGROAD").toString());
        } else {
            if (map.get("BLDGROAD") != null && !map.get("BLDGROAD").toString().equalsIgnoreCase("null")) {
                viewBldgRoad.setText(map.get("BLDGROAD").toString());
            }
        }

        if (map.get("RILGDB.Building.LOCALITYNAME") != null && !map.get("RILGDB.Building.LOCALITYNAME").toString().equalsIgnoreCase("null")) {
            viewBldgLocality.setText(map.get("RILGDB.Building.LOCALITYNAME").toString());
        } else {
            if (map.get("LOCALITYNAME") != null && !map.get("LOCALITYNAME").toString().equalsIgnoreCase("null")) {
                viewBldgLocality.setText(map.get("LOCALITYNAME").toString());
            }
        }

        if (map.get("RILGDB.Building.CITYNAME") != null && !map.get("RILGDB.Building.CITYNAME").toString().equalsIgnoreCase("null")) {
            viewBldgCity.setText(map.get("RILGDB.Building.CITYNAME").toString());
        } else {
            if (map.get("CITYNAME") != null && !map.get("CITYNAME").toString().equalsIgnoreCase("null")) {
                viewBldgCity.setText(map.get("CITYNAME").toString());
            }
        }

        if (map.get("RILGDB.Building.STATENAME") != null && !map.get("RILGDB.Building.STATENAME").toString().equalsIgnoreCase("null")) {
            viewBldgState.setText(map.get("RILGDB.Building.STATENAME").toString());
        } else {
            if (map.get("STATENAME") != null && !map.get("STATENAME").toString().equalsIgnoreCase("null")) {
                viewBldgState.setText(map.get("STATENAME").toString());
            }
        }

        // The pincode follows the same rule; a value that reads "null" under both keys leaves the
        // view untouched.
        if (map.get("RILGDB.Building.PINCODE") != null && !map.get("RILGDB.Building.PINCODE").toString().equalsIgnoreCase("null")) {
            viewBldgPincode.setText(map.get("RILGDB.Building.PINCODE").toString());
        } else {
            if (map.get("PINCODE") != null && !map.get("PINCODE").toString().equalsIgnoreCase("null")) {
                viewBldgPincode.setText(map.get("PINCODE").toString());
            }
        }

        return featureLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            // Sent from each onDestroy while a listener is set, whichever button, if any, closed
            // the fragment.
            listener.onBuildingClosed();
        }
    }

    /**
     * Replaces any earlier listener; null disables both callbacks.
     */
    public void setListener(FeatureDetailsListener listener) {
        this.listener = listener;
    }

}
