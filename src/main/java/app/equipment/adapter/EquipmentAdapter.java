/*
 * Fills a RecyclerView with equipment detail cards for one network element held by a
 * NetworkElementTracer model. getItemCount picks the row count from the model's type name. For
 * each position, bindItem picks which element that row describes, fills identifiers and ports from
 * the model's link data, then calls bindStructure. bindStructure adds structure, building, address
 * and coordinate fields from either the model's building data or the matching node entry. Each
 * EquipmentViewHolder keeps the Point from its last bind; its navigate button projects that point
 * to WGS84 and opens a maps app, and long presses on two ID fields copy their text to the
 * clipboard.
 */
package app.equipment.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;

import java.util.Map;

import app.map.LayoutIds;
import app.map.ViewIds;

import app.model.NetworkElementTracer;
import app.model.EquipmentEntry;

import app.model.NetworkElementType;

import app.geo.GeoUtils;
import app.util.CoordinateFormatter;
import app.util.ToastHelper;

/**
 * Rows depend on the element type. An OTB model gets OTB, S2, S1, active FDMS, passive FDMS and
 * OLT rows. An S2 model gets the same rows without the OTB row. OLT, S1 and FDMS models get a
 * single row for themselves.
 */
public class EquipmentAdapter extends RecyclerView.Adapter {

    /**
     * Used by the holders' long-press handlers to reach the clipboard service and to show toasts.
     */
    private Context context;
    /**
     * Every value shown is read from this model on each bind: type name, geometry, link data,
     * building data and the node map. Changes to it appear on the next rebind.
     */
    private NetworkElementTracer model;

    /**
     * Keeps both references as given; nothing is read from the model until the RecyclerView asks
     * for a count or a bind.
     */
    public EquipmentAdapter(Context context, NetworkElementTracer model) {
        this.context = context;
        this.model = model;
    }

    /**
     * The RecyclerView hands back holders made by onCreateViewHolder, so the cast to
     * EquipmentViewHolder holds for this adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EquipmentViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The type name is matched ignoring case, so "otb" gives 6 rows (positions 0 to 5) and
        // "S2" gives 5. Any other name gives 1, including names bindItem does not handle.
        int size = 1;
        if (model.getTypeName().equalsIgnoreCase("S2")) {
            size = 5;
        } else if (model.getTypeName().equalsIgnoreCase("OTB")) {
            size = 6;
        }

        return size;
    }

    /**
     * Returning the position as the view type puts each row in its own recycling pool. A holder
     * bound for one row is never reused for another, so rows made visible for one element do not
     * carry over to a different element's card.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The same index means different elements depending on the model type; for example, 1 is the
     * S2 row for an OTB model but the S1 row for an S2 model. Identifiers and ports on every row
     * come from the model's link data, even on rows about another node. Node entries only supply
     * the row's geometry and, through bindStructure, its structure and building fields.
     */
    public void bindItem(EquipmentViewHolder holder, int position) {

        // With no link data nothing is bound, so the inflated layout's default text stays in
        // place.
        final Map<String, Object> attributes = model.getLinkData();
        if (attributes == null)
            return;

        // These three types have a single row, so position is not checked here. bindStructure runs
        // only inside the branches that find the matching NEID key, so a missing NEID also leaves
        // the structure and coordinate fields unfilled.
        if (model.getTypeName().equalsIgnoreCase("OLT") || model.getTypeName().equalsIgnoreCase("S1") ||
                model.getTypeName().equalsIgnoreCase("FDMS")) {

            // The cast requires the model's geometry to be a Point. location must be set before
            // bindStructure, which reads it to fill the coordinates.
            holder.location = (Point) model.getGeometry();

            holder.typeText.setText(model.getTypeName());

            if (model.getTypeName().equalsIgnoreCase("OLT") && attributes.containsKey("OLTNEID")) {

                holder.neIdText.setText(attributes.get("OLTNEID").toString());

                bindStructure(holder, NetworkElementType.OLT);

            } else if (model.getTypeName().equalsIgnoreCase("S1") && attributes.containsKey("S1NEID")) {

                holder.neIdText.setText(attributes.get("S1NEID").toString());

                bindStructure(holder, NetworkElementType.S1);

            }  else if (model.getTypeName().equalsIgnoreCase("FDMS") && attributes.containsKey("FDMSNEID")) {
                holder.neIdText.setText(attributes.get("FDMSNEID").toString());

                bindStructure(holder, NetworkElementType.FDMS);
            }
        }

        // OTB rows run from the OTB itself at position 0 through S2, S1, active FDMS and passive
        // FDMS to OLT at position 5, matching the count of 6 from getItemCount.
        if (model.getTypeName().equalsIgnoreCase("OTB")) {

            // Only the element's own row shows the RFS-by, status and customer rows. Each is made
            // visible only when its key is present; an absent key keeps that row's layout default
            // visibility.
            if (position == 0) {
                holder.location = (Point) model.getGeometry();

                holder.typeText.setText(model.getTypeName());

                if (attributes.containsKey("RFSBY")) {
                    holder.rfsByRow.setVisibility(View.VISIBLE);
                    holder.rfsByText.setText(attributes.get("RFSBY").toString());
                }

                if (attributes.containsKey("OTBNEID")) {
                    holder.neIdText.setText(attributes.get("OTBNEID").toString());
                }

                if (attributes.containsKey("Status")) {
                    holder.statusRow.setVisibility(View.VISIBLE);
                    holder.statusText.setText(attributes.get("Status").toString());
                }

                if (attributes.containsKey("NoOfCustomers")) {
                    holder.customersRow.setVisibility(View.VISIBLE);
                    holder.customersText.setText(attributes.get("NoOfCustomers").toString());
                }

                bindStructure(holder, NetworkElementType.OTB);
            }

            // The S2 row takes its geometry from the S2 node entry, while its NEID still comes
            // from the model's own link data under "S2NEID".
            if (position == 1) {
                holder.typeText.setText("S2");

                Map<NetworkElementType, EquipmentEntry> nodes = model.getNodes();
                if (nodes.containsKey(NetworkElementType.S2)) {

                    holder.location = (Point) nodes.get(NetworkElementType.S2).getGeometry();

                    if (attributes.containsKey("S2NEID")) {
                        holder.neIdText.setText(attributes.get("S2NEID").toString());
                    }

                    bindStructure(holder, NetworkElementType.S2);
                } else {
                    // With no node entry for the row's type, the content area is hidden and the
                    // error text shown, leaving only the type label. The return ends the bind, so
                    // bindStructure never runs for this row.
                    holder.contentView.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    return;
                }
            }

            // This S1 row uses the same fields and keys as the S1 row at position 1 of the S2
            // list.
            if (position == 2) {
                holder.typeText.setText("S1");

                Map<NetworkElementType, EquipmentEntry> nodes = model.getNodes();
                if (nodes.containsKey(NetworkElementType.S1)) {

                    holder.location = (Point) nodes.get(NetworkElementType.S1).getGeometry();

                    // The port row appears whenever an S1 node exists. If "S1OUTPORT" is missing,
                    // the port text keeps its layout default.
                    holder.portRow.setVisibility(View.VISIBLE);

                    if (attributes.containsKey("S1NEID")) {
                        holder.neIdText.setText(attributes.get("S1NEID").toString());
                    }

                    if (attributes.containsKey("S1OUTPORT")) {
                        holder.portText.setText(attributes.get("S1OUTPORT").toString());
                    }

                    bindStructure(holder, NetworkElementType.S1);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    return;
                }
            }

            // The active FDMS row reads its NEID and ports from FDMS-named link data keys and its
            // geometry from the FDMS node.
            if (position == 3) {
                holder.typeText.setText("FDMS (Active)");

                Map<NetworkElementType, EquipmentEntry> nodes = model.getNodes();
                if (nodes.containsKey(NetworkElementType.FDMS)) {

                    holder.location = (Point) nodes.get(NetworkElementType.FDMS).getGeometry();

                    holder.portRow.setVisibility(View.VISIBLE);

                    if (attributes.containsKey("FDMSNEID")) {
                        holder.neIdText.setText(attributes.get("FDMSNEID").toString());
                    }

                    if (attributes.containsKey("FDMS_PORTS")) {
                        String portData = attributes.get("FDMS_PORTS").toString();
                        // An empty string, "NA" or "null" in any case leaves the port text
                        // unchanged. For example, "na" is not shown but "NA-1" is.
                        if (portData.length() != 0 && !portData.equalsIgnoreCase("NA")
                                && !portData.equalsIgnoreCase("null")) {
                            holder.portText.setText(portData);
                        }
                    }

                    bindStructure(holder, NetworkElementType.FDMS);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    return;
                }
            }

            if (position == 4) {
                holder.typeText.setText("FDMS (Passive)");

                Map<NetworkElementType, EquipmentEntry> nodes = model.getNodes();
                // The passive FDMS row uses its own P_FDMS node and P_-prefixed keys, separate
                // from the active FDMS row.
                if (nodes.containsKey(NetworkElementType.P_FDMS)) {

                    holder.location = (Point) nodes.get(NetworkElementType.P_FDMS).getGeometry();

                    holder.portRow.setVisibility(View.VISIBLE);

                    if (attributes.containsKey("P_FDMSNEID")) {
                        holder.neIdText.setText(attributes.get("P_FDMSNEID").toString());
                    }

                    if (attributes.containsKey("P_FDMS_PORTS")) {
                        String portData = attributes.get("P_FDMS_PORTS").toString();
                        if (portData.length() != 0 && !portData.equalsIgnoreCase("NA")
                                && !portData.equalsIgnoreCase("null")) {
                            holder.portText.setText(portData);
                        }
                    }

                    bindStructure(holder, NetworkElementType.P_FDMS);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    return;
                }
            }

            // Last OTB row: it shows card, port and FSA values, with FSA read here from the link
            // data's FSA_ID key.
            if (position == 5) {
                holder.typeText.setText("OLT");

                Map<NetworkElementType, EquipmentEntry> nodes = model.getNodes();
                if (nodes.containsKey(NetworkElementType.OLT)) {

                    holder.location = (Point) nodes.get(NetworkElementType.OLT).getGeometry();

                    // The OLT row is the only one that shows card, port and FSA rows together.
                    // They are made visible before their values are checked, so without a usable
                    // OLT_PORTS value they show the layout's defaults.
                    holder.cardRow.setVisibility(View.VISIBLE);
                    holder.portRow.setVisibility(View.VISIBLE);
                    holder.fsaRow.setVisibility(View.VISIBLE);

                    if (attributes.containsKey("OLTNEID")) {
                        holder.neIdText.setText(attributes.get("OLTNEID").toString());
                    }

                    if (attributes.containsKey("OLT_PORTS")) {
                        String portData = attributes.get("OLT_PORTS").toString();
                        if (portData.length() != 0 && !portData.equalsIgnoreCase("NA")
                                && !portData.equalsIgnoreCase("null")) {

                            // Backslash-separated: the first part is the card, the last one the port
                            if (portData.indexOf("\\") > 0) {

                                // Worked trace for "A\B\C": the first backslash is at index 1, so
                                // ports becomes "B\C". Its backslash is also at index 1, so ports
                                // becomes "C", and the card is "A". For "A\B", ports is "B" and
                                // the card "A". Only two leading parts are stripped, so "A\B\C\D"
                                // shows "C\D" as the port.
                                String ports = portData.substring(portData.indexOf("\\") + 1);
                                if (ports.indexOf("\\") > 0) {
                                    ports = ports.substring(ports.indexOf("\\") + 1);
                                    holder.portText.setText(ports);
                                } else {
                                    holder.portText.setText(ports);
                                }

                                // The card is everything before the first backslash, taken from
                                // the untouched portData, so the trimming of ports above does not
                                // affect it.
                                String card = portData.substring(0, portData.indexOf("\\"));
                                holder.cardText.setText(card);
                            } else {
                                // Reached with no backslash, or with one only at index 0. For
                                // example, "\B" fails the greater-than-zero test and is shown
                                // whole as the port, with the card text left as it was.
                                holder.portText.setText(portData);
                            }

                        }
                    }

                    // The value is checked for null before toString. bindStructure runs afterwards
                    // and overwrites this text when the element's structure attributes carry a
                    // usable RJ_FSA_ID.
                    if (attributes.containsKey("FSA_ID") && attributes.get("FSA_ID") != null) {
                        holder.fsaText.setText(attributes.get("FSA_ID").toString());
                    }

                    bindStructure(holder, NetworkElementType.OLT);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

        // S2 rows are the OTB list without its first row: position 0 is the S2 itself, then S1,
        // active FDMS and passive FDMS, with OLT at position 4, matching the count of 5.
        if (model.getTypeName().equalsIgnoreCase("S2")) {
            // Same header rows as the OTB model's first row, with the NEID read from "S2NEID".
            if (position == 0) {
                holder.location = (Point) model.getGeometry();

                holder.typeText.setText(model.getTypeName());

                if (attributes.containsKey("RFSBY")) {
                    holder.rfsByRow.setVisibility(View.VISIBLE);
                    holder.rfsByText.setText(attributes.get("RFSBY").toString());
                }

                if (attributes.containsKey("S2NEID")) {
                    holder.neIdText.setText(attributes.get("S2NEID").toString());
                }

                if (attributes.containsKey("Status")) {
                    holder.statusRow.setVisibility(View.VISIBLE);
                    holder.statusText.setText(attributes.get("Status").toString());
                }

                if (attributes.containsKey("NoOfCustomers")) {
                    holder.customersRow.setVisibility(View.VISIBLE);
                    holder.customersText.setText(attributes.get("NoOfCustomers").toString());
                }

                bindStructure(holder, NetworkElementType.S2);
            }

            // Same S1 handling as position 2 in the OTB list: geometry from the S1 node, NEID and
            // port from the link data.
            if (position == 1) {
                holder.typeText.setText("S1");

                Map<NetworkElementType, EquipmentEntry> nodes = model.getNodes();
                if (nodes.containsKey(NetworkElementType.S1)) {

                    holder.location = (Point) nodes.get(NetworkElementType.S1).getGeometry();

                    holder.portRow.setVisibility(View.VISIBLE);

                    if (attributes.containsKey("S1NEID")) {
                        holder.neIdText.setText(attributes.get("S1NEID").toString());
                    }

                    if (attributes.containsKey("S1OUTPORT")) {
                        holder.portText.setText(attributes.get("S1OUTPORT").toString());
                    }

                    bindStructure(holder, NetworkElementType.S1);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    return;
                }
            }

            if (position == 2) {
                holder.typeText.setText("FDMS (Active)");

                Map<NetworkElementType, EquipmentEntry> nodes = model.getNodes();
                if (nodes.containsKey(NetworkElementType.FDMS)) {

                    holder.location = (Point) nodes.get(NetworkElementType.FDMS).getGeometry();

                    holder.portRow.setVisibility(View.VISIBLE);

                    if (attributes.containsKey("FDMSNEID")) {
                        holder.neIdText.setText(attributes.get("FDMSNEID").toString());
                    }

                    if (attributes.containsKey("FDMS_PORTS")) {
                        String portData = attributes.get("FDMS_PORTS").toString();
                        if (portData.length() != 0 && !portData.equalsIgnoreCase("NA")
                                && !portData.equalsIgnoreCase("null")) {
                            holder.portText.setText(portData);
                        }
                    }

                    bindStructure(holder, NetworkElementType.FDMS);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    return;
                }
            }

            if (position == 3) {
                holder.typeText.setText("FDMS (Passive)");

                Map<NetworkElementType, EquipmentEntry> nodes = model.getNodes();
                if (nodes.containsKey(NetworkElementType.P_FDMS)) {

                    holder.location = (Point) nodes.get(NetworkElementType.P_FDMS).getGeometry();

                    holder.portRow.setVisibility(View.VISIBLE);

                    if (attributes.containsKey("P_FDMSNEID")) {
                        holder.neIdText.setText(attributes.get("P_FDMSNEID").toString());
                    }

                    if (attributes.containsKey("P_FDMS_PORTS")) {
                        String portData = attributes.get("P_FDMS_PORTS").toString();
                        if (portData.length() != 0 && !portData.equalsIgnoreCase("NA")
                                && !portData.equalsIgnoreCase("null")) {
                            holder.portText.setText(portData);
                        }
                    }

                    bindStructure(holder, NetworkElementType.P_FDMS);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    return;
                }
            }

            // The OLT row for an S2 model has the same card and port parsing as the OTB list's OLT
            // row.
            if (position == 4) {
                holder.typeText.setText("OLT");

                Map<NetworkElementType, EquipmentEntry> nodes = model.getNodes();
                if (nodes.containsKey(NetworkElementType.OLT)) {

                    holder.location = (Point) nodes.get(NetworkElementType.OLT).getGeometry();

                    holder.cardRow.setVisibility(View.VISIBLE);
                    holder.portRow.setVisibility(View.VISIBLE);
                    holder.fsaRow.setVisibility(View.VISIBLE);

                    if (attributes.containsKey("OLTNEID")) {
                        holder.neIdText.setText(attributes.get("OLTNEID").toString());
                    }

                    if (attributes.containsKey("OLT_PORTS")) {
                        String portData = attributes.get("OLT_PORTS").toString();
                        if (portData.length() != 0 && !portData.equalsIgnoreCase("NA")
                                && !portData.equalsIgnoreCase("null")) {

                            // Backslash-separated: the first part is the card, the last one the port
                            if (portData.indexOf("\\") > 0) {

                                String ports = portData.substring(portData.indexOf("\\") + 1);
                                if (ports.indexOf("\\") > 0) {
                                    ports = ports.substring(ports.indexOf("\\") + 1);
                                    holder.portText.setText(ports);
                                } else {
                                    holder.portText.setText(ports);
                                }

                                String card = portData.substring(0, portData.indexOf("\\"));
                                holder.cardText.setText(card);
                            } else {
                                holder.portText.setText(portData);
                            }
                        }
                    }

                    // This row reads RJ_FSA_ID from the link data, where the OTB list's OLT row
                    // reads FSA_ID.
                    if (attributes.containsKey("RJ_FSA_ID") && attributes.get("RJ_FSA_ID") != null) {
                        holder.fsaText.setText(attributes.get("RJ_FSA_ID").toString());
                    }

                    bindStructure(holder, NetworkElementType.OLT);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    /**
     * viewType is ignored: every row inflates the same item layout. The per-position view types
     * only keep holders from being shared between rows.
     */
    @Override
    public EquipmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemEquipment, parent, false);
        return new EquipmentViewHolder(view);
    }

    /**
     * Picks the attribute map that describes where the element stands. If the requested type's
     * string form equals the model's type name, ignoring case, it uses the model's building data.
     * Otherwise it uses that type's node entry attributes; with neither it binds nothing, not even
     * coordinates. For an OTB model, position 0 passes OTB and reads building data, while position
     * 5 passes OLT and reads the OLT node's attributes.
     */
    private void bindStructure(EquipmentViewHolder holder, NetworkElementType type) {
        Map<String, Object> attributes = null;

        if (type.toString().equalsIgnoreCase(model.getTypeName())) {
            attributes = model.getBuildingData();
        } else if (model.getNodes().containsKey(type)) {
            attributes = ((EquipmentEntry) model.getNodes().get(type)).getAttributes();
        }

        if (attributes != null) {

            // Every field below uses the same filter: the key must be present, and an empty, "NA"
            // or "null" value, ignoring case, is skipped. Unusable values leave the earlier text
            // in place rather than blanking it.
            if (attributes.containsKey("structure_name")) {
                String strData = attributes.get("structure_name").toString();
                if (strData.length() != 0 && !strData.equalsIgnoreCase("NA")
                        && !strData.equalsIgnoreCase("null")) {
                    holder.structureNameText.setText(strData);
                }
            }

            if (attributes.containsKey("PARENT_STRUCTURE_NAME")) {
                String strData = attributes.get("PARENT_STRUCTURE_NAME").toString();
                if (strData.length() != 0 && !strData.equalsIgnoreCase("NA")
                        && !strData.equalsIgnoreCase("null")) {
                    holder.parentStructureText.setText(strData);
                }
            }

            if (attributes.containsKey("RJ_BUILDING_RJID")) {
                String rjid = attributes.get("RJ_BUILDING_RJID").toString();
                if (rjid.length() != 0 && !rjid.equalsIgnoreCase("NA") && !rjid.equalsIgnoreCase("null")) {
                    holder.rjIdText.setText(rjid);
                }
            }

            if (attributes.containsKey("BLDGNO")) {
                String bldNo = attributes.get("BLDGNO").toString();
                if (bldNo.length() != 0 && !bldNo.equalsIgnoreCase("NA") && !bldNo.equalsIgnoreCase("null")) {
                    holder.buildingNumberText.setText(bldNo);
                }
            }

            if (attributes.containsKey("BLDGNAME")) {
                String bldName = attributes.get("BLDGNAME").toString();
                if (bldName.length() != 0 && !bldName.equalsIgnoreCase("NA") && !bldName.equalsIgnoreCase("null")) {
                    holder.buildingNameText.setText(bldName);
                }
            }

            if (attributes.containsKey("RJ_SITE_ADDRESS")) {
                String address = attributes.get("RJ_SITE_ADDRESS").toString();
                if (address.length() != 0 && !address.equalsIgnoreCase("NA") && !address.equalsIgnoreCase("null")) {
                    holder.addressText.setText(address);
                }
            }

            if (attributes.containsKey("RJ_PINCODE")) {
                String pinCode = attributes.get("RJ_PINCODE").toString();
                if (pinCode.length() != 0 && !pinCode.equalsIgnoreCase("NA") && !pinCode.equalsIgnoreCase("null")) {
                    holder.pinCodeText.setText(pinCode);
                }
            }

            // Runs after bindItem's own FSA lookup on the OLT row, so a usable value here replaces
            // the one shown there.
            if (attributes.containsKey("RJ_FSA_ID")) {
                String fsaId = attributes.get("RJ_FSA_ID").toString();
                if (fsaId.length() != 0 && !fsaId.equalsIgnoreCase("NA") && !fsaId.equalsIgnoreCase("null")) {
                    holder.fsaText.setText(fsaId);
                }
            }

            // bindItem sets location before every call that reaches here, so this is null only
            // when the bound geometry itself is null. The other fields above are still filled in
            // that case.
            if (holder.location != null) {

                // After the conversion, X is written as longitude and Y as latitude, the axis
                // order of geographic points.
                Point wgsPoint = GeoUtils.INSTANCE.toGeographic(holder.location);

                // Coordinates are shown in WGS84 with 8 decimal places.
                holder.longitudeText.setText(CoordinateFormatter.format(wgsPoint.getX(), 8));
                holder.latitudeText.setText(CoordinateFormatter.format(wgsPoint.getY(), 8));
            }
        }
    }

    /**
     * An inner, non-static class, so its listeners can use the adapter's context field. Every view
     * is looked up once when the holder is created, and location is mutable state that each
     * successful bind replaces.
     */
    class EquipmentViewHolder extends RecyclerView.ViewHolder {

        TextView neIdText, structureNameText, parentStructureText, rjIdText, buildingNumberText, buildingNameText,
                addressText, pinCodeText, latitudeText, longitudeText, cardText, portText, secondaryText, fsaText,
                errorText;
        TextView typeText, rfsByText, statusText, customersText, extraHeaderText;
        /**
         * The navigate button reads this at click time, so it uses the point from this holder's
         * latest bind. It is null on a new holder until a bind sets it.
         */
        Point location;

        /**
         * bindItem switches these row views to visible, while the matching TextViews hold the
         * values.
         */
        View rfsByRow, statusRow, customersRow, extraHeaderRow, contentView;
        View cardRow, portRow, secondaryRow, fsaRow;

        Button navigateButton;

        /**
         * Every lookup uses ids from ViewIds against the item layout inflated in
         * onCreateViewHolder. The casts assume those ids name TextViews and a Button in that
         * layout.
         */
        public EquipmentViewHolder(View itemView) {
            super(itemView);

            // Error
            errorText = (TextView) itemView.findViewById(ViewIds.errorText);

            typeText = (TextView) itemView.findViewById(ViewIds.typeText);

            // Map
            navigateButton = (Button) itemView.findViewById(ViewIds.navigateButton);

            // Header
            rfsByRow = itemView.findViewById(ViewIds.rfsByRow);
            statusRow = itemView.findViewById(ViewIds.statusRow);
            customersRow = itemView.findViewById(ViewIds.customersRow);
            extraHeaderRow = itemView.findViewById(ViewIds.extraHeaderRow);

            rfsByText = (TextView) itemView.findViewById(ViewIds.rfsByText);
            statusText = (TextView) itemView.findViewById(ViewIds.statusText);
            customersText = (TextView) itemView.findViewById(ViewIds.customersText);
            extraHeaderText = (TextView) itemView.findViewById(ViewIds.extraHeaderText);

            contentView = itemView.findViewById(ViewIds.contentView);

            neIdText = (TextView) itemView.findViewById(ViewIds.neIdText);
            structureNameText = (TextView) itemView.findViewById(ViewIds.structureNameText);
            parentStructureText = (TextView) itemView.findViewById(ViewIds.parentStructureText);

            rjIdText = (TextView) itemView.findViewById(ViewIds.rjIdText);
            buildingNumberText = (TextView) itemView.findViewById(ViewIds.buildingNumberText);
            buildingNameText = (TextView) itemView.findViewById(ViewIds.buildingNameText);

            addressText = (TextView) itemView.findViewById(ViewIds.addressText);
            pinCodeText = (TextView) itemView.findViewById(ViewIds.pinCodeText);

            latitudeText = (TextView) itemView.findViewById(ViewIds.latitudeText);
            longitudeText = (TextView) itemView.findViewById(ViewIds.longitudeText);

            cardRow = itemView.findViewById(ViewIds.cardRow);
            portRow = itemView.findViewById(ViewIds.portRow);
            secondaryRow = itemView.findViewById(ViewIds.secondaryRow);
            fsaRow = itemView.findViewById(ViewIds.fsaRow);

            cardText = (TextView) itemView.findViewById(ViewIds.cardText);
            portText = (TextView) itemView.findViewById(ViewIds.portText);
            secondaryText = (TextView) itemView.findViewById(ViewIds.secondaryText);
            fsaText = (TextView) itemView.findViewById(ViewIds.fsaText);

            // A long press copies whatever the NEID text currently shows, including a layout
            // default if nothing was bound. Returning true consumes the press, so no click follows
            // it.
            neIdText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("NEID", ((TextView) view).getText().toString());
                    clipboard.setPrimaryClip(clip);

                    ToastHelper.show(context, "Equipment ID copied to clipboard");
                    return true;
                }
            });

            // Same copy behaviour for the RJID text, under the clip label "RJID".
            rjIdText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("RJID", ((TextView) view).getText().toString());
                    clipboard.setPrimaryClip(clip);

                    ToastHelper.show(context, "RJID copied to clipboard");
                    return true;
                }
            });


            navigateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Projects the stored point to the WGS84 spatial reference from GeoUtils,
                        // since the directions URL needs latitude and longitude in degrees.
                        Point wgsPoint = (Point) GeometryEngine.project(location, GeoUtils.INSTANCE.getWgs84SpatialReference());

                        // Y goes before X because daddr takes latitude first. For a point with X
                        // 10.5 and Y 45.25, the URL ends in daddr=45.25,10.5.
                        Intent navigationIntent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + wgsPoint.getY() + ","
                                        + wgsPoint.getX()));

                        // Limiting the intent to this maps package means the launch fails, rather
                        // than offering other apps, when that app is absent.
                        navigationIntent.setPackage("com.google.android.apps.maps");
                        view.getContext().startActivity(navigationIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        ToastHelper.show(view.getContext(), "Currently unavailable");
                    }
                }
            });
        }

    }
}
