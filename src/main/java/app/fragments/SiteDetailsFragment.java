/*
 * Shows the attributes of a site and of one of its equipment graphics in a details layout.
 * newInstance stores the two graphics. onCreateView inflates the layout, wires the close button
 * and binds the text views only when equipment was given. Values come from the graphics' attribute
 * maps through setFieldText, which keeps the layout's own text for missing or null values. The
 * equipment position is converted to longitude and latitude before it is shown.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.map.LayoutIds;
import app.map.ViewIds;
import app.geo.GeoUtils;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.Map;

/** Must be created with newInstance(). Fragment that displays ONM node details. */
public final class SiteDetailsFragment extends Fragment {
  /**
   * Set once by newInstance, and read only in onCreateView and bindDetails.
   */
  private Graphic equ;
  private Graphic site;
  private DetailsListener listener;

  /** Listener for when this fragment is closed. */
  public interface DetailsListener {
    void onClose();
  }

  /**
   * Both graphics are held in fields, not in the arguments. equ may be null, and the layout is
   * then shown unbound. site must be non-null whenever equ is.
   */
  public static SiteDetailsFragment newInstance(Graphic equipment, Graphic site) {
    SiteDetailsFragment detailsFragment = new SiteDetailsFragment();
    detailsFragment.equ = equipment;
    detailsFragment.site = site;
    return detailsFragment;
  }

  /**
   * Fills the layout from the site's attribute map first, then from the equipment's attributes and
   * location.
   */
  private View bindDetails(View view) {
    TextView tv_net_id = (TextView) view.findViewById(ViewIds.site_network_entity_id);
    TextView tv_site_name = (TextView) view.findViewById(ViewIds.structure_name);
    TextView tv_site_type = (TextView) view.findViewById(ViewIds.structure_type);
    TextView tv_lat = (TextView) view.findViewById(ViewIds.latitude);
    TextView tv_lng = (TextView) view.findViewById(ViewIds.longitude);
    TextView tv_serv_structure = (TextView) view.findViewById(ViewIds.serving_structure);
    TextView tv_serv_equ = (TextView) view.findViewById(ViewIds.serving_equipment);
    TextView tv_class_name = (TextView) view.findViewById(ViewIds.category_name);
    TextView tv_eqp_name = (TextView) view.findViewById(ViewIds.type_name);
    TextView tv_site_type2 = (TextView) view.findViewById(ViewIds.site_type);

    TextView tv_district_name = (TextView) view.findViewById(ViewIds.district_name);
    TextView tv_city_name = (TextView) view.findViewById(ViewIds.city_name);
    TextView tv_city_code = (TextView) view.findViewById(ViewIds.city_code);
    TextView tv_site_add = (TextView) view.findViewById(ViewIds.site_address);

    TextView tv_pin_code = (TextView) view.findViewById(ViewIds.pincode);
    TextView tv_model_type = (TextView) view.findViewById(ViewIds.model_type);
    TextView tv_site_owner = (TextView) view.findViewById(ViewIds.site_owner);
    TextView tv_state_name = (TextView) view.findViewById(ViewIds.state_name);
    TextView tv_state_code = (TextView) view.findViewById(ViewIds.state_code);
    TextView tv_trai_circle = (TextView) view.findViewById(ViewIds.trai_circle_name);
    TextView tv_sap_id = (TextView) view.findViewById(ViewIds.sap_id);

    TextView tv_equ_net_id = (TextView) view.findViewById(ViewIds.equipment_network_entity_id);

    TextView tv_equ_name = (TextView) view.findViewById(ViewIds.equipment_name);
    TextView tv_equ_ref = (TextView) view.findViewById(ViewIds.equipment_ref_name);



    TextView tv_equ_lat = (TextView) view.findViewById(ViewIds.equipment_latitude);
    TextView tv_equ_lng = (TextView) view.findViewById(ViewIds.equipment_longitude);





    // A raw map: every value is shown through its toString, so numbers and strings both display.
    Map map = site.getAttributes();
    // A null or empty site map returns at once, so the equipment fields also keep their layout
    // text.
    if (null == map||map.size()==0)
      return view;

    // Keys are matched exactly as written, in upper case; a key spelled in another case counts as
    // missing and leaves the layout's text in place.
    setFieldText(tv_net_id,map,"RJ_NETWORK_ENTITY_ID");
    setFieldText(tv_site_name,map,"STRUCTURE_NAME");
    setFieldText(tv_site_type,map,"RJ_STRUCTURE_TYPE");
    setFieldText(tv_lat,map,"LATITUDE");
    setFieldText(tv_lng,map,"LONGITUDE");
    setFieldText(tv_serv_structure,map,"SERVING_STRUCTURE");
    setFieldText(tv_serv_equ,map,"SERVING_EQUIPMENT");
    setFieldText(tv_class_name,map,"CATEGORY_NAME");
    setFieldText(tv_eqp_name,map,"TYPE_NAME");
    // tv_site_type2 reads SITE_TYPE and tv_site_type reads RJ_STRUCTURE_TYPE, so the two views
    // show different attributes.
    setFieldText(tv_site_type2,map,"SITE_TYPE");

    setFieldText(tv_district_name,map,"RJ_DISTRICT_NAME");
    setFieldText(tv_city_name,map,"RJ_CITY_NAME");
    setFieldText(tv_city_code,map,"RJ_CITY_CODE");
    setFieldText(tv_site_add,map,"RJ_SITE_ADDRESS");

    setFieldText(tv_pin_code,map,"RJ_PINCODE");
    setFieldText(tv_model_type,map,"RJ_MODEL_TYPE");
    setFieldText(tv_site_owner,map,"RJ_SITE_OWNER");
    setFieldText(tv_state_name,map,"RJ_R4G_STATE_NAME");
    setFieldText(tv_state_code,map,"RJ_R4G_STATE_CODE");
    setFieldText(tv_trai_circle,map,"RJ_TRAI_CIRCLE_NAME");
    setFieldText(tv_sap_id,map,"RJ_SAPID");


    // Site and equipment both carry RJ_NETWORK_ENTITY_ID; each map fills its own view.
    setFieldText(tv_equ_net_id,equ.getAttributes(),"RJ_NETWORK_ENTITY_ID");
    // equ is non-null here, because onCreateView calls bindDetails only in that case.
    setFieldText(tv_equ_name,equ.getAttributes(),"EQUIPMENT_NAME");
    setFieldText(tv_equ_ref,equ.getAttributes(),"EQUIPMENT_REF_NAME");

    // The equipment geometry must be a Point or the cast throws. After conversion, Y is shown as
    // latitude and X as longitude. For example, x 72.5 and y 23.0 show "23.0" and "72.5".
    Point pt= GeoUtils.INSTANCE.toGeographic((Point) equ.getGeometry());

    // Concatenation gives Java's default double text, e.g. "23.0", or "1.0E-4" for a very small
    // value, and no fixed number of decimals.
    tv_equ_lat.setText(pt.getY()+"");
    tv_equ_lng.setText(pt.getX()+"");


    return view;
  }

  /**
   * Leaves the text unchanged when the key is missing, maps to null, or its string is "null" in
   * any letter case, e.g. "NULL".
   */
  private void setFieldText(TextView tv,Map map,String key){
    // The null test runs before toString, so a key mapped to null is skipped without throwing, the
    // same as an absent key.
    if (map.containsKey(key)&&map.get(key)!=null&&!map.get(key).toString().equalsIgnoreCase("null")){
      tv.setText(map.get(key).toString());
    }

  }

  @Override
  public void onCreate(Bundle saved) {
    super.onCreate(saved);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated with a null parent, so the XML layout parameters of its root are not
    // resolved against the container.
    View view = inflater.inflate(LayoutIds.fragment_details, null);

    // The button pops the top back-stack entry of the activity's fragment manager, whatever that
    // entry is.
    Button closeBtn = (Button) view.findViewById(ViewIds.close_button);
    closeBtn.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            getActivity().getSupportFragmentManager().popBackStack();
          }
        });
    // Details are bound only when equ was supplied.
    return equ == null ? view : bindDetails(view);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The listener is optional; when none is set, destruction runs only the superclass's work.
    if (listener != null) {
      listener.onClose();
    }
  }

}
