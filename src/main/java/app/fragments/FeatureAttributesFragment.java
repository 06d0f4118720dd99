/*
 * Shows the attributes of one map Graphic in a fixed set of text views. newInstance stores the
 * graphic, and onCreateView wires the Close button to pop the back stack. It then fills the views
 * through bindAttributes and setTextIfPresent. onDestroy notifies an optional AttributesListener
 * set with setListener.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.Map;

public final class FeatureAttributesFragment extends Fragment {

    /**
     * onBack is sent from onDestroy.
     */
    public static interface AttributesListener {
        void onBack();
    }

    private AttributesListener listener;
    /**
     * Held only in this field and not in the arguments bundle, so a recreated fragment has none
     * and shows the layout without values.
     */
    private Graphic graphic;

    public FeatureAttributesFragment() {
    }

    public static FeatureAttributesFragment newInstance(Graphic graphic) {
        FeatureAttributesFragment attributesFragment = new FeatureAttributesFragment();
        attributesFragment.graphic = graphic;
        return attributesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View attributesLayout =
                inflater.inflate(app.map.LayoutIds.featureAttributes, null);

        Button buttonClose = (Button) attributesLayout.findViewById(app.map.ViewIds.buttonCloseAttributes);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // The Close button is wired before this check, so the unbound layout can still be
        // dismissed.
        if (graphic == null) {
            return attributesLayout;
        }

        return bindAttributes(attributesLayout);
    }

    /**
     * Looks up the eight text views, then copies each matching attribute under an exact,
     * case-sensitive key such as FSA_ID or SAP_ID. A null or empty attribute map leaves every view
     * with its layout text.
     */
    private View bindAttributes(View attributesLayout) {

        TextView viewFsaId = (TextView) attributesLayout.findViewById(app.map.ViewIds.fsaId);
        TextView viewState = (TextView) attributesLayout.findViewById(app.map.ViewIds.state);
        TextView viewCity = (TextView) attributesLayout.findViewById(app.map.ViewIds.city);
        TextView viewConsumerCount = (TextView) attributesLayout.findViewById(app.map.ViewIds.consumerCount);
        TextView viewCircle = (TextView) attributesLayout.findViewById(app.map.ViewIds.circle);
        TextView viewOltFacilityId = (TextView) attributesLayout.findViewById(app.map.ViewIds.oltFacilityId);
        TextView viewFacilityStatus = (TextView) attributesLayout.findViewById(app.map.ViewIds.facilityStatus);
        TextView viewSapId = (TextView) attributesLayout.findViewById(app.map.ViewIds.sapId);

        Map<String, Object> map = graphic.getAttributes();

        if (map == null || map.size() == 0) {
            return attributesLayout;
        }

        setTextIfPresent(viewFsaId, map, "FSA_ID");

        setTextIfPresent(viewState, map, "STATE");

        setTextIfPresent(viewCity, map, "CITY");

        // A numeric count is shown through toString, so an Integer 12 appears as 12 and a Double
        // 12.0 as 12.0.
        setTextIfPresent(viewConsumerCount, map, "CONSUMER_COUNT");

        setTextIfPresent(viewCircle, map, "CIRCLE");

        setTextIfPresent(viewOltFacilityId, map, "OLT_FACILITY_ID");

        setTextIfPresent(viewFacilityStatus, map, "FACILITY_STATUS");

        setTextIfPresent(viewSapId, map, "SAP_ID");

        return attributesLayout;
    }

    /**
     * Sets text only when the key exists with a value whose text is not "null", ignoring case. For
     * example, null and "NULL" are skipped but "0" is shown. The value's toString is used for any
     * type.
     */
    private void setTextIfPresent(TextView textView, Map map, String property) {

        if (map.containsKey(property) && map.get(property) != null && !map.get(property).toString().equalsIgnoreCase("null")) {
            textView.setText(map.get(property).toString());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is optional; with none set, destruction sends nothing.
        if (listener != null) {
            listener.onBack();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns notification off.
     */
    public void setListener(AttributesListener listener) {
        this.listener = listener;
    }

}
