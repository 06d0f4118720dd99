/*
 * Traces the equipment linked to one selected fiber network element and turns the result into
 * ArcGIS map graphics. The work runs as a chain of server requests, each started from the previous
 * one's callback: equipment lists, splitter details, equipment coordinates, transmedia routes and
 * finally building names. The types listed in initialize skip the first two steps and start at
 * coordinates. Each step writes shared state: linkData collects ids, ports and transmedia names
 * under string keys, nodes holds one located EquipmentEntry per type, and buildingData,
 * transmediaGraphics and extraGraphics hold the selected element's details, routes and extra
 * markers. Volatile pending flags let other threads poll each stage, and buildGraphics draws
 * whatever state has arrived so far.
 */
package app.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.Log;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.vallelia.jiogis.onm.GlobalApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.geo.GeoUtils;
import app.util.CoordinateFormatter;
import network.ResultCallback;
import network.ServerRequest;
import session.SessionManager;

/**
 * Each instance traces one element; its fields are filled in stages by request callbacks, so
 * readers such as buildGraphics see only the stages completed so far.
 */
public class NetworkElementTracer {

    /**
     * A fresh Graphic for the selected element; its RJ_NETWORK_ENTITY_ID attribute is read by
     * initialize, fetchEquipment, fetchSplitters and parseCoordinates, and buildGraphics casts its
     * geometry to Point.
     */
    Graphic graphic;
    /**
     * Keyed by NetworkElementType with one EquipmentEntry per type, filled by parseCoordinates
     * through putNode; a second element of the same type replaces the first.
     */
    private Map nodes;
    /**
     * Insertion-ordered map of trace data under string keys. It holds ids such as "S1NEID", port
     * names such as "FDMS_PORTS" and String[] transmedia lists such as "OTB_TRANSMEDIAS", plus
     * every key copied from the splitter details response. fetchCoordinates, fetchTransmedias and
     * parseTransmediaRoutes read it, so it must exist before those run.
     */
    private Map linkData;
    /**
     * Lists of EquipmentEntry per type. buildGraphics reads the S1 list for an OLT, and the S2 and
     * OTB lists for an S1, to draw straight spokes; setHighlighted checks whether it is empty.
     */
    private Map branches;
    /**
     * Derived once from the trimmed entity id; it decides whether initialize starts at the
     * coordinates step and which case buildGraphics draws.
     */
    private NetworkElementType elementType;
    /**
     * Fields of the selected element's first location from the coordinates response, later given
     * BLDGNO and BLDGNAME by parseBuildings; null until fetchCoordinates runs on its worker
     * thread.
     */
    private Map buildingData;
    /**
     * Holds only the most recent request of the chain, since every fetch step overwrites it, so
     * cancelRequests cannot reach an earlier one.
     */
    private ServerRequest request;
    /**
     * Route polylines that buildGraphics draws on the leg leaving the selected element: OTB
     * transmedias, and S2 transmedias when the selected element is itself an S2. Created on the
     * first match, so it can stay null.
     */
    private List transmediaGraphics;
    /**
     * Red cross markers for the selected element's second and later locations that have a non-zero
     * latitude; buildGraphics appends them after the chain.
     */
    private ArrayList extraGraphics;

    /**
     * Set by the request threads and polled by the waiting threads of the trace list and the details.
     */
    private volatile boolean transmediaPending;
    /**
     * Raised by fetchEquipment and lowered by fetchSplitters, by a failing parse or by an
     * exception; while it is raised, a second fetchEquipment call returns at once.
     */
    private volatile boolean equipmentPending;
    /**
     * Raised in fetchBuildings and lowered once parseBuildings has processed or failed on the
     * response.
     */
    private volatile boolean buildingPending;
    /**
     * Lowered when fetchTransmedias begins, by cancelRequests, or when building the coordinates
     * request throws.
     */
    private volatile boolean coordinatesPending;
    /**
     * Raised by fetchSplitters, which also returns early while it is set. It is lowered by the
     * fetchCoordinates worker, by an empty or unreadable splitter response and by cancelRequests.
     */
    private volatile boolean splitterPending;

    /**
     * Changes only through setHighlighted, which ignores calls while nodes and branches are both
     * empty.
     */
    private boolean highlighted;

    /**
     * When true, initialize starts the equipment step in the background; initialize forces it to
     * false for the types that start at the coordinates step.
     */
    private boolean autoFetch;

    /**
     * Always asks for the background equipment fetch unless the type starts at the coordinates
     * step. attributes must hold RJ_NETWORK_ENTITY_ID, because initialize calls toString on it and
     * a missing key gives a NullPointerException.
     */
    public NetworkElementTracer(Geometry geometry, HashMap attributes, SimpleMarkerSymbol symbol) {
        this.graphic = new Graphic(geometry, attributes, symbol);
        this.autoFetch = true;
        initialize();
    }

    /**
     * Builds a new Graphic from the given one's geometry, attributes and symbol instead of keeping
     * the given Graphic; with autoFetch false the caller decides when to call fetchInBackground or
     * fetchEquipment.
     */
    public NetworkElementTracer(Graphic graphic, boolean autoFetch) {
        this.graphic = new Graphic(graphic.getGeometry(), graphic.getAttributes(), graphic.getSymbol());
        this.autoFetch = autoFetch;
        initialize();
    }

    /**
     * Sets up the type and maps, then picks where the request chain starts: coordinates first for
     * the listed types, otherwise the equipment step when autoFetch allows it.
     */
    private void initialize() {
        // Trimmed only for type detection; the raw attribute value is what goes into linkData and
        // into the equipment and splitter requests.
        String networkEntityId = ((graphic.getAttributes().get("RJ_NETWORK_ENTITY_ID")).toString()).trim();
        this.elementType = getElementType(networkEntityId);
        nodes = new HashMap<NetworkElementType, EquipmentEntry>();
        branches = new HashMap<NetworkElementType, List<EquipmentEntry>>();

        // these types start tracing directly from their coordinates
        if (elementType == NetworkElementType.OLT ||
                elementType == NetworkElementType.S1 ||
                elementType == NetworkElementType.FDMS ||
                elementType == NetworkElementType.P_FDMS) {
            // Turned off so the equipment step does not also start for an element whose chain
            // begins at its coordinates.
            this.autoFetch = false;
            this.linkData = new LinkedHashMap();
            // elementType + "NEID" gives keys such as "OLTNEID" or "P_FDMSNEID", the same keys
            // fetchCoordinates reads, so the selected element's own id is the one sent.
            linkData.put(elementType + "NEID", graphic.getAttributes().get("RJ_NETWORK_ENTITY_ID"));

            // On this thread Looper.myLooper() is not the main looper, so fetchCoordinates does
            // its work directly instead of starting another thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchCoordinates(GlobalApplication.getInstance());
                }
            }).start();

        }
        // OTB, S2 and unrecognized types reach here and, if autoFetch is still true, start with
        // the equipment lookup.
        if (autoFetch) {
            fetchInBackground(GlobalApplication.getInstance());
        }
    }

    /**
     * Copies ids, port names and transmedia lists from the equipment response into linkData. It
     * returns true whenever the JSON reads, even when Status contains "Error" or Remark reports no
     * equipment, so the splitter step still runs. It returns false only on a JSONException, such
     * as a missing ActiveList, PassiveList or TransmediaList field.
     */
    private boolean parseEquipment(String response) {
        try {
            JSONObject equipmentResponse = new JSONObject(response);
            // skipped when the service reports an error or no equipment
            if (!equipmentResponse.getString("Status").contains("Error") &&
                    !equipmentResponse.getString("Remark").contains("No equipment found")) {
                // Both arrays must exist once the status check passes; if either is missing, the
                // call throws and the parse ends with false.
                JSONArray activeElements = equipmentResponse.getJSONArray("ActiveList");
                JSONArray passiveElements = equipmentResponse.getJSONArray("PassiveList");
                NetworkElementType type;

                for (int i = 0; i < activeElements.length(); i++) {
                    JSONObject element = (JSONObject) activeElements.get(i);
                    type = getElementType(element.getString("EQPMNT_NETWORK_ENTITY_ID"));
                    // Ids that getElementType reports as UNDEFINED match no case and are skipped;
                    // for OTB, S2, FDMS and OLT, a later row of the same type overwrites the
                    // earlier row's values.
                    switch (type) {
                        case OTB: {
                            linkData.put("OTBNEID", element.getString("EQPMNT_NETWORK_ENTITY_ID"));
                            // A TransmediaList that is not an array, such as JSON null, becomes an
                            // empty String[], so fetchTransmedias can always cast the stored value
                            // to String[].
                            linkData.put("OTB_TRANSMEDIAS", element.get("TransmediaList") instanceof JSONArray ? toStringArray(element.getJSONArray("TransmediaList")) : new String[]{});
                            break;
                        }
                        case S2: {
                            linkData.put("S2NEID", element.getString("EQPMNT_NETWORK_ENTITY_ID"));
                            linkData.put("S2_TRANSMEDIAS", element.get("TransmediaList") instanceof JSONArray ? toStringArray(element.getJSONArray("TransmediaList")) : new String[]{});
                            break;
                        }
                        // An S1 can appear in several rows. S1OUTPORT is set only from a port name
                        // containing "OUT". The transmedia list is stored from the first row, then
                        // replaced only by a later non-empty array: rows with [A, B] then [] keep
                        // [A, B], while rows with [] then [C] end with [C].
                        case S1: {
                            linkData.put("S1NEID", element.getString("EQPMNT_NETWORK_ENTITY_ID"));
                            if (element.getString("PORT_NAME").contains("OUT")) {
                                linkData.put("S1OUTPORT", element.getString("PORT_NAME"));
                            }
                            if (!linkData.containsKey("S1_TRANSMEDIAS"))
                                linkData.put("S1_TRANSMEDIAS", element.get("TransmediaList") instanceof JSONArray ? toStringArray(element.getJSONArray("TransmediaList")) : new String[]{});
                            else if (element.get("TransmediaList") instanceof JSONArray) {
                                if (toStringArray(element.getJSONArray("TransmediaList")) != null && toStringArray(element.getJSONArray("TransmediaList")).length > 0)
                                    linkData.put("S1_TRANSMEDIAS", toStringArray(element.getJSONArray("TransmediaList")));
                            }
                            break;
                        }
                        case FDMS: {
                            linkData.put("FDMSNEID", element.getString("EQPMNT_NETWORK_ENTITY_ID"));
                            linkData.put("FDMS_TRANSMEDIAS", element.get("TransmediaList") instanceof JSONArray ? toStringArray(element.getJSONArray("TransmediaList")) : new String[]{});
                            // PORT_NAME is required here; a row without it throws and the whole
                            // parse returns false.
                            linkData.put("FDMS_PORTS", element.getString("PORT_NAME"));
                            break;
                        }
                        case OLT: {
                            linkData.put("OLTNEID", element.getString("EQPMNT_NETWORK_ENTITY_ID"));
                            linkData.put("OLT_TRANSMEDIAS", element.get("TransmediaList") instanceof JSONArray ? toStringArray(element.getJSONArray("TransmediaList")) : new String[]{});
                            linkData.put("OLT_PORTS", element.getString("PORT_NAME"));
                        }
                    }
                }

                // Only S1 and FDMS passive rows are used, stored under P_-prefixed keys; this loop
                // writes no P_FDMS_TRANSMEDIAS key.
                for (int i = 0; i < passiveElements.length(); i++) {
                    JSONObject element = (JSONObject) passiveElements.get(i);
                    type = getElementType(element.getString("EQPMNT_NETWORK_ENTITY_ID"));
                    // Same merge rule as the active S1 case, but the port kept is one whose name
                    // contains "IN".
                    if (type == NetworkElementType.S1) {
                        linkData.put("P_S1NEID", element.getString("EQPMNT_NETWORK_ENTITY_ID"));
                        if (element.getString("PORT_NAME").contains("IN")) {
                            linkData.put("P_S1INPORT", element.getString("PORT_NAME"));
                        }
                        if (!linkData.containsKey("P_S1_TRANSMEDIAS"))
                            linkData.put("P_S1_TRANSMEDIAS", element.get("TransmediaList") instanceof JSONArray ? toStringArray(element.getJSONArray("TransmediaList")) : new String[]{});
                        else if (element.get("TransmediaList") instanceof JSONArray) {
                            if (toStringArray(element.getJSONArray("TransmediaList")) != null && toStringArray(element.getJSONArray("TransmediaList")).length > 0)
                                linkData.put("P_S1_TRANSMEDIAS", toStringArray(element.getJSONArray("TransmediaList")));
                        }
                    } else if (type == NetworkElementType.FDMS) {
                        linkData.put("P_FDMSNEID", element.getString("EQPMNT_NETWORK_ENTITY_ID"));
                        linkData.put("P_FDMS_PORTS", element.getString("PORT_NAME"));
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            // The flag is lowered here because on success it is fetchSplitters that lowers it.
            equipmentPending = false;
            return false;
        }
    }

    /**
     * Flattens every object of STDetailsList into linkData key by key, so a key present in several
     * objects keeps the last object's value, and an overwritten key keeps its first position in
     * the LinkedHashMap. On success splitterPending stays raised until fetchCoordinates lowers it.
     */
    private void parseStDetails(Context context, String response) {
        JSONArray data;
        try {
            data = new JSONObject(response).getJSONArray("STDetailsList");
        } catch (Exception e) {
            e.printStackTrace();
            splitterPending = false;
            return;
        }
        // An empty list still lets the caller go on to fetchCoordinates when equipment data has
        // already filled linkData.
        if (data.length() == 0) {
            splitterPending = false;
            return;
        }

        List elements = new ArrayList<EquipmentEntry>();
        // fetchSplitters normally creates the map first; this check keeps a direct call from
        // failing here.
        if (linkData == null)
            linkData = new LinkedHashMap();

        for (int i = 0; i < data.length(); i++) {
            JSONObject element;
            try {
                element = (JSONObject) data.get(i);
            } catch (JSONException e) {
                elements.add(null);
                continue;
            }
            Object value = null;
            Iterator<String> it = element.keys();

            while (it.hasNext()) {
                String key = it.next();
                try {
                    value = element.get(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failing read stops copying only the current object; later objects are
                    // still copied.
                    splitterPending = false;
                    break;
                }
                linkData.put(key, value);
            }
        }
    }

    /**
     * Queries route geometries for every transmedia name collected in linkData, in the order OTB,
     * S2, S1, P_S1, FDMS, P_FDMS; a name shared by several lists is sent once per list. The
     * response goes to parseTransmediaRoutes, and fetchBuildings then continues the chain.
     */
    private void fetchTransmedias(Context context) {
        // transmediaPending goes up before coordinatesPending goes down, so a thread polling both
        // never sees a gap between the two stages.
        transmediaPending = true;
        coordinatesPending = false;
        JSONObject geometryData = new JSONObject();
        String query = "TRANSMEDIA_NAME IN (";

        // making query string from individual transmedias
        if (linkData.containsKey("OTB_TRANSMEDIAS")) {
            // Each value must be a String[], as parseEquipment stores it; each name is quoted by
            // quoteLiteral and followed by a comma.
            for (int i = 0; i < ((String[]) linkData.get("OTB_TRANSMEDIAS")).length; i++) {
                query += quoteLiteral(((String[]) linkData.get("OTB_TRANSMEDIAS"))[i]) + ",";
            }
        }
        if (linkData.containsKey("S2_TRANSMEDIAS")) {
            for (int i = 0; i < ((String[]) linkData.get("S2_TRANSMEDIAS")).length; i++) {
                query += quoteLiteral(((String[]) linkData.get("S2_TRANSMEDIAS"))[i]) + ",";
            }
        }
        if (linkData.containsKey("S1_TRANSMEDIAS")) {
            for (int i = 0; i < ((String[]) linkData.get("S1_TRANSMEDIAS")).length; i++) {
                query += quoteLiteral(((String[]) linkData.get("S1_TRANSMEDIAS"))[i]) + ",";
            }
        }
        if (linkData.containsKey("P_S1_TRANSMEDIAS")) {
            for (int i = 0; i < ((String[]) linkData.get("P_S1_TRANSMEDIAS")).length; i++) {
                query += quoteLiteral(((String[]) linkData.get("P_S1_TRANSMEDIAS"))[i]) + ",";
            }
        }

        if (linkData.containsKey("FDMS_TRANSMEDIAS")) {
            for (int i = 0; i < ((String[]) linkData.get("FDMS_TRANSMEDIAS")).length; i++) {
                query += quoteLiteral(((String[]) linkData.get("FDMS_TRANSMEDIAS"))[i]) + ",";
            }
        }
        if (linkData.containsKey("P_FDMS_TRANSMEDIAS")) {
            for (int i = 0; i < ((String[]) linkData.get("P_FDMS_TRANSMEDIAS")).length; i++) {
                query += quoteLiteral(((String[]) linkData.get("P_FDMS_TRANSMEDIAS"))[i]) + ",";
            }
        }

        query += ")";

        // Replaces the trailing comma and parenthesis with a single ")": "TRANSMEDIA_NAME IN
        // ('T1','T2',)" becomes "TRANSMEDIA_NAME IN ('T1','T2')". The last comma always follows
        // the last closing quote, so commas inside names are untouched. With no names pos is -1
        // and "TRANSMEDIA_NAME IN ()" is sent unchanged.
        int pos = query.lastIndexOf(",");
        if (pos > 0)
            query = query.substring(0, pos) + ")";

        try {
            geometryData.put("QueryString", query);
            geometryData.put("LayerIndex", "0");
            // getGeometry "true" asks for feature geometry, which parseTransmediaRoutes turns into
            // polylines; the map service URL from GlobalApplication goes in the body.
            geometryData.put("getGeometry", "true");
            geometryData.put("GeometryString", "");
            geometryData.put("geometryType", "");
            geometryData.put("UserName", SessionManager.getInstance(context).getUserName());
            geometryData.put("URL", GlobalApplication.getInstance().getMapServiceUrl());

            request = ServerRequest.create(context, new ResultCallback() {
                @Override
                public void handleResult(String response) {
                    // A session error ends the chain here without parsing or fetching buildings,
                    // and transmediaPending stays raised.
                    if (SessionManager.getInstance(context).isSessionError(response)) return;
                    parseTransmediaRoutes(context, response);

                    // building data
                    fetchBuildings(context);
                }
            });
            request.setBody(geometryData.toString());
            request.setPostMethod(true);
            request.setJsonContent(true);
            request.setServerUrl(GlobalApplication.getInstance().getServerUrl());
            request.addHeader("SessionToken", SessionManager.getInstance(context).getSessionToken());
            request.setPath(GlobalApplication.getInstance().getQueryServicePath());
            request.execute();
        } catch (JSONException e) {
            e.printStackTrace();
            // Without a request the chain stops here, and building details are not fetched.
            transmediaPending = false;
        }

    }

    /**
     * Projects each returned feature's polyline to spatial reference 3857 (Web Mercator) and
     * simplifies it. It then files the route by its TRANSMEDIA_NAME under every list that contains
     * it, so one route can be attached more than once. Any exception, such as a geometry that is
     * not a Polyline, ends the loop and keeps only the routes already filed.
     */
    private void parseTransmediaRoutes(Context context, String response) {
        try {
            JSONArray data = new JSONArray(response);
            for (int i = 0; i < data.length(); i++) {

                JSONObject geometryData = data.getJSONObject(i).getJSONObject("geometry");
                JSONObject geometryAttributes = data.getJSONObject(i).getJSONObject("attributes");
                Polyline route = (Polyline) Geometry.fromJson(geometryData.toString());
                Polyline poly3857 = (Polyline) GeometryEngine.simplify(GeometryEngine.project(route, SpatialReference.create(3857)));

                // OTB routes go straight into transmediaGraphics; buildGraphics uses them for the
                // OTB-to-S2 leg.
                if (linkData.containsKey("OTB_TRANSMEDIAS") && Arrays.asList((String[]) linkData.get("OTB_TRANSMEDIAS")).contains(geometryAttributes.getString("TRANSMEDIA_NAME"))) {
                    if (transmediaGraphics == null)
                        transmediaGraphics = new ArrayList<Graphic>();
                    transmediaGraphics.add(new Graphic(poly3857, toMap(geometryAttributes), new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.GREEN, 5)));
                }
                if (linkData.containsKey("S2_TRANSMEDIAS") && Arrays.asList((String[]) linkData.get("S2_TRANSMEDIAS")).contains(geometryAttributes.getString("TRANSMEDIA_NAME"))) {
                    // When the selected element is an S2, its own routes become transmediaGraphics
                    // for its leg to the S1. Otherwise they are attached to the S2 node, which
                    // buildGraphics uses for the S2-to-S1 leg of an OTB trace. Both use the NULL
                    // line style.
                    if (elementType == NetworkElementType.S2) {
                        if (transmediaGraphics == null)
                            transmediaGraphics = new ArrayList<Graphic>();
                        transmediaGraphics.add(new Graphic(poly3857, toMap(geometryAttributes), new SimpleLineSymbol(SimpleLineSymbol.Style.NULL, Color.GREEN, 5)));
                    } else {
                        // The continue skips every later check for this feature, so a route listed
                        // under S2 with no S2 node is not filed under S1 or FDMS either.
                        if (!nodes.containsKey(NetworkElementType.S2))
                            continue;
                        ((EquipmentEntry) nodes.get(NetworkElementType.S2)).addLineGraphic(new Graphic(poly3857, toMap(geometryAttributes), new SimpleLineSymbol(SimpleLineSymbol.Style.NULL, Color.GREEN, 5)));
                    }
                }

                if (linkData.containsKey("S1_TRANSMEDIAS") && Arrays.asList((String[]) linkData.get("S1_TRANSMEDIAS")).contains(geometryAttributes.getString("TRANSMEDIA_NAME"))) {
                    // Same skip as above when no S1 node exists.
                    if (!nodes.containsKey(NetworkElementType.S1))
                        continue;
                    ((EquipmentEntry) nodes.get(NetworkElementType.S1)).addLineGraphic(new Graphic(poly3857, toMap(geometryAttributes), new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.GREEN, 5)));
                }
                // Passive S1 routes are drawn red and one unit wider than the others, as the S1
                // node's passive lines used on the P_FDMS leg.
                if (linkData.containsKey("P_S1_TRANSMEDIAS") && Arrays.asList((String[]) linkData.get("P_S1_TRANSMEDIAS")).contains(geometryAttributes.getString("TRANSMEDIA_NAME"))) {
                    if (!nodes.containsKey(NetworkElementType.S1))
                        continue;
                    ((EquipmentEntry) nodes.get(NetworkElementType.S1)).addPassiveLineGraphic(new Graphic(poly3857, toMap(geometryAttributes), new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 6)));
                }
                if (linkData.containsKey("FDMS_TRANSMEDIAS") && Arrays.asList((String[]) linkData.get("FDMS_TRANSMEDIAS")).contains(geometryAttributes.getString("TRANSMEDIA_NAME"))) {
                    if (!nodes.containsKey(NetworkElementType.FDMS))
                        continue;
                    ((EquipmentEntry) nodes.get(NetworkElementType.FDMS)).addLineGraphic(new Graphic(poly3857, toMap(geometryAttributes), new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.GREEN, 5)));
                }
                if (linkData.containsKey("P_FDMS_TRANSMEDIAS") && Arrays.asList((String[]) linkData.get("P_FDMS_TRANSMEDIAS")).contains(geometryAttributes.getString("TRANSMEDIA_NAME"))) {
                    // Unlike the checks above, a missing FDMS node skips only this attachment;
                    // this is the last check for the feature anyway.
                    if (nodes.containsKey(NetworkElementType.FDMS)) {
                        ((EquipmentEntry) nodes.get(NetworkElementType.FDMS)).addPassiveLineGraphic(new Graphic(poly3857, toMap(geometryAttributes), new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.GREEN, 5)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for building attributes for the building id in buildingData and in each node's details,
     * so it must run after parseCoordinates has filled both. Duplicate ids are sent as they are,
     * and the trailing comma is removed as in fetchTransmedias.
     */
    private void fetchBuildings(Context context) {
        buildingPending = true;
        // Raised before transmediaPending is lowered, so the two stages overlap rather than leave
        // a gap.
        transmediaPending = false;
        JSONObject buildingGeometryData = new JSONObject();
        String query = "BUILDING_RJID IN (";
        if (buildingData != null && buildingData.containsKey("RJ_BUILDING_RJID")) {
            // The selected element's building id, when present, is the first entry of the list.
            query = "BUILDING_RJID IN (" + quoteLiteral(buildingData.get("RJ_BUILDING_RJID").toString()) + ",";
        }
        // nodes holds whatever parseCoordinates placed; entries whose details lack
        // RJ_BUILDING_RJID add nothing.
        if (nodes != null) {
            for (Iterator i = nodes.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry nodeEntry = (Map.Entry) i.next();
                if (((EquipmentEntry) nodeEntry.getValue()).getDetails() != null && ((EquipmentEntry) nodeEntry.getValue()).getDetails().containsKey("RJ_BUILDING_RJID")) {
                    query += quoteLiteral(((EquipmentEntry) nodeEntry.getValue()).getDetails().get("RJ_BUILDING_RJID").toString()) + ",";
                }
            }
        }
        query += ")";

        int pos = query.lastIndexOf(",");
        if (pos > 0)
            query = query.substring(0, pos) + ")";
        try {
            buildingGeometryData.put("QueryString", query);
            buildingGeometryData.put("LayerIndex", "0");
            // getGeometry "false" because only attributes are needed; parseBuildings reads no
            // geometry.
            buildingGeometryData.put("getGeometry", "false");
            buildingGeometryData.put("GeometryString", "");
            buildingGeometryData.put("geometryType", "");
            buildingGeometryData.put("UserName", SessionManager.getInstance(context).getUserName());
            buildingGeometryData.put("Key", "YOUR_APP_KEY");

            request = ServerRequest.create(context, new ResultCallback() {
                @Override
                public void handleResult(String response) {
                    if (SessionManager.getInstance(context).isSessionError(response)) return;
                    // This is the last step; nothing is fetched after buildings.
                    parseBuildings(context, response);
                }
            });
            request.setBody(buildingGeometryData.toString());
            request.setPostMethod(true);
            request.setJsonContent(true);
            request.setServerUrl(GlobalApplication.getInstance().getServerUrl());
            request.addHeader("SessionToken", SessionManager.getInstance(context).getSessionToken());
            request.setPath(GlobalApplication.getInstance().getQueryServicePath());
            request.execute();
        } catch (JSONException e) {
            e.printStackTrace();
            transmediaPending = false;
        }
    }

    /**
     * Copies the building number and name onto buildingData, and onto every node detail map whose
     * RJ_BUILDING_RJID matches the feature's id, ignoring case.
     */
    private void parseBuildings(Context context, String response) {
        try {
            JSONArray data = new JSONArray(response);
            for (int i = 0; i < data.length(); i++) {
                JSONObject geometryAttributes = data.getJSONObject(i).getJSONObject("attributes");
                Map map = new HashMap<String, Object>();
                Iterator<String> keys = geometryAttributes.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = geometryAttributes.get(key);
                    map.put(key, value);
                }
                String buildingRJid = null, buildingBLDGNo = null, buildingBLDGName = null;
                // The "RILGDB.Building." field names are tried first, then the plain ones, and a
                // value whose text is "null" counts as absent, which covers JSON null. When
                // neither is usable buildingRJid stays null, equalsIgnoreCase(null) is false and
                // the feature updates nothing.
                if (geometryAttributes.has("RILGDB.Building.BUILDING_RJID") && !geometryAttributes.get("RILGDB.Building.BUILDING_RJID").toString().equalsIgnoreCase("null")) {
                    buildingRJid = geometryAttributes.get("RILGDB.Building.BUILDING_RJID").toString();
                    // BLDGNO and BLDGNAME must be present once the id is; a missing one throws and
                    // skips the remaining features.
                    buildingBLDGNo = geometryAttributes.get("RILGDB.Building.BLDGNO").toString();
                    buildingBLDGName = geometryAttributes.get("RILGDB.Building.BLDGNAME").toString();
                } else if (geometryAttributes.has("BUILDING_RJID") && !geometryAttributes.get("BUILDING_RJID").toString().equalsIgnoreCase("null")) {
                    buildingRJid = geometryAttributes.get("BUILDING_RJID").toString();
                    buildingBLDGNo = geometryAttributes.get("BLDGNO").toString();
                    buildingBLDGName = geometryAttributes.get("BLDGNAME").toString();
                }
                // Example: buildingData holding RJ_BUILDING_RJID "b12" matches a feature id "B12",
                // so BLDGNO and BLDGNAME are written into buildingData.
                if (buildingData != null && buildingData.containsKey("RJ_BUILDING_RJID") && buildingData.get("RJ_BUILDING_RJID").toString().equalsIgnoreCase(buildingRJid)) {
                    buildingData.put("BLDGNO", buildingBLDGNo);
                    buildingData.put("BLDGNAME", buildingBLDGName);
                }
                if (nodes != null) {
                    for (Iterator j = nodes.entrySet().iterator(); j.hasNext(); ) {
                        Map.Entry nodeEntry = (Map.Entry) j.next();
                        if (((EquipmentEntry) nodeEntry.getValue()).getDetails() != null && ((EquipmentEntry) nodeEntry.getValue()).getDetails().containsKey("RJ_BUILDING_RJID") &&
                                ((EquipmentEntry) nodeEntry.getValue()).getDetails().get("RJ_BUILDING_RJID").toString().equalsIgnoreCase(buildingRJid)) {
                            ((EquipmentEntry) nodeEntry.getValue()).getDetails().put("BLDGNO", buildingBLDGNo);
                            ((EquipmentEntry) nodeEntry.getValue()).getDetails().put("BLDGNAME", buildingBLDGName);
                        }
                    }
                }
            }
            // Lowered only after every feature is processed; a JSON error lowers it as well.
            buildingPending = false;
        } catch (JSONException e) {
            e.printStackTrace();
            buildingPending = false;
        }
    }

    /**
     * Never runs its body on the main thread; it raises coordinatesPending, so that the caller
     * sees the load pending, and restarts itself on a new thread. linkData must already exist. Ids
     * are sent in the order OLT, FDMS, P_FDMS, S1, S2, OTB.
     */
    public void fetchCoordinates(Context context) {
        coordinatesPending = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchCoordinates(context);
                }
            }).start();
            return;
        }

        // Reaching the worker means the splitter step is over, so its flag is lowered here and not
        // in parseStDetails.
        splitterPending = false;

        // Created here, so buildingData is non-null from this point even if the response holds
        // nothing for the selected element.
        if (buildingData == null)
            buildingData = new HashMap<>();
        // Final so the callback can walk the same ids to read the response, which is keyed by id.
        final JSONArray equipmentIds = new JSONArray();
        if (linkData.containsKey("OLTNEID")) {
            // Values are trimmed before sending; parseCoordinates later compares them with
            // linkData values and with the selected element's id, ignoring case.
            equipmentIds.put(linkData.get("OLTNEID").toString().trim());
        }
        if (linkData.containsKey("FDMSNEID")) {
            equipmentIds.put(linkData.get("FDMSNEID").toString().trim());
        }
        if (linkData.containsKey("P_FDMSNEID")) {
            equipmentIds.put(linkData.get("P_FDMSNEID").toString().trim());
        }
        if (linkData.containsKey("S1NEID")) {
            equipmentIds.put(linkData.get("S1NEID").toString().trim());
        }
        if (linkData.containsKey("S2NEID")) {
            equipmentIds.put(linkData.get("S2NEID").toString().trim());
        }
        if (linkData.containsKey("OTBNEID")) {
            equipmentIds.put(linkData.get("OTBNEID").toString().trim());
        }

        try {
            JSONObject coordinatesRequestData = new JSONObject();
            coordinatesRequestData.put("UserName", SessionManager.getInstance(context).getUserName());
            coordinatesRequestData.put("EquipmentID", equipmentIds);
            request = ServerRequest.create(context, new ResultCallback() {
                @Override
                public void handleResult(String response) {
                    // A session error stops the chain here, and coordinatesPending stays raised.
                    if (SessionManager.getInstance(context).isSessionError(response)) return;
                    Log.i("parseNE get coordinates", response);
                    // Nodes must exist before fetchTransmedias, because parseTransmediaRoutes
                    // attaches routes to them.
                    parseCoordinates(context, response, equipmentIds);

                    // transmedia routes
                    fetchTransmedias(context);
                }
            });
            request.setBody(coordinatesRequestData.toString());
            request.setPostMethod(true);
            request.setJsonContent(true);
            request.setServerUrl(GlobalApplication.getInstance().getServerUrl());
            request.addHeader("SessionToken", SessionManager.getInstance(context).getSessionToken());
            request.setPath(GlobalApplication.getInstance().getCoordinatesServicePath());
            request.execute();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the chain stops before the route step.
            coordinatesPending = false;
        }

    }

    /**
     * Reads a response object keyed by equipment id, where each value is an array of locations
     * with Latitude and Longitude strings. Locations of the selected element go to buildingData
     * and extraGraphics; for every other id, only the first location becomes an EquipmentEntry in
     * nodes. Any exception, such as an unparsable coordinate, ends the whole parse and keeps what
     * was already placed.
     */
    private void parseCoordinates(Context context, String response, JSONArray equipmentIds) {
        try {
            JSONObject result = new JSONObject(response);

            // identify OLT, S1, S2, OTB, FDMS and P_FDMS entries from their coordinates
            for (int i = 0; i < equipmentIds.length(); i++) {
                String neid = equipmentIds.getString(i).trim();
                // Compares the trimmed id with the raw entity id, ignoring case. For a trace
                // started at an OLT whose attribute has no surrounding spaces, the id sent under
                // OLTNEID is the element's own, so it is handled here rather than as a node.
                boolean buildingEntry = neid.equalsIgnoreCase(graphic.getAttributes().get("RJ_NETWORK_ENTITY_ID").toString());
                // Ids the service did not return are skipped.
                if (!result.has(neid))
                    continue;
                JSONArray locationsArray = result.getJSONArray(neid);
                for (int j = 0; j < locationsArray.length(); j++) {
                    JSONObject locationObject = locationsArray.getJSONObject(j);

                    Double latitude = Double.parseDouble(locationObject.getString("Latitude"));
                    Double longitude = Double.parseDouble(locationObject.getString("Longitude"));
                    HashMap map = new HashMap<String, Object>();
                    Iterator<String> keys = locationObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = locationObject.get(key);
                        map.put(key, value);
                    }
                    // Location 0 supplies the selected element's detail fields, which may hold the
                    // RJ_BUILDING_RJID that fetchBuildings uses. Later locations become markers
                    // only if their latitude is non-zero, since zero is treated as no position.
                    if (buildingEntry) {
                        if (j == 0)
                            this.buildingData.putAll(map);
                        else if (latitude != 0) {
                            if (extraGraphics == null)
                                extraGraphics = new ArrayList<Graphic>();
                            // The latitude is passed as the Point's x and the longitude as its y,
                            // in the Lambert Conformal Conic reference on WGS 1984 that the WKT
                            // gives; the marker geometry is whatever GeoUtils.INSTANCE.project
                            // returns for that point.
                            Graphic markerGraphic = new Graphic(GeoUtils.INSTANCE.project(new Point(latitude,
                                    longitude,
                                    SpatialReference.create("PROJCS[\"Example_LCC\",GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]],PROJECTION[\"Lambert_Conformal_Conic\"],PARAMETER[\"False_Easting\",0.0],PARAMETER[\"False_Northing\",0.0],PARAMETER[\"Central_Meridian\",82.5],PARAMETER[\"Standard_Parallel_1\",11.16],PARAMETER[\"Standard_Parallel_2\",31.84],PARAMETER[\"Latitude_Of_Origin\",0.0],UNIT[\"Meter\",1.0]]"))),
                                    map,
                                    new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CROSS, Color.rgb(255, 0, 0), 20));

                            extraGraphics.add(markerGraphic);
                        }
                        // Skips the rest of the loop, so the selected element is never also stored
                        // as a node.
                        continue;
                    }

                    NetworkElementType elementType = null;
                    Geometry location = null;
                    // The type comes from whichever linkData id key holds neid, tested in the
                    // order OLT, S1, S2, OTB, FDMS, P_FDMS; if two keys hold the same id, the
                    // earlier key decides.
                    if (linkData.containsKey("OLTNEID") && linkData.get("OLTNEID").toString().equalsIgnoreCase(neid)) {
                        elementType = NetworkElementType.OLT;
                    } else if (linkData.containsKey("S1NEID") && linkData.get("S1NEID").toString().equalsIgnoreCase(neid)) {
                        elementType = NetworkElementType.S1;
                    } else if (linkData.containsKey("S2NEID") && linkData.get("S2NEID").toString().equalsIgnoreCase(neid)) {
                        elementType = NetworkElementType.S2;
                    } else if (linkData.containsKey("OTBNEID") && linkData.get("OTBNEID").toString().equalsIgnoreCase(neid)) {
                        elementType = NetworkElementType.OTB;
                    } else if (linkData.containsKey("FDMSNEID") && linkData.get("FDMSNEID").toString().equalsIgnoreCase(neid)) {
                        elementType = NetworkElementType.FDMS;
                    } else if (linkData.containsKey("P_FDMSNEID") && linkData.get("P_FDMSNEID").toString().equalsIgnoreCase(neid)) {
                        elementType = NetworkElementType.P_FDMS;
                    }
                    // A latitude of 0 gives a null geometry; buildGraphics checks each node's
                    // geometry and leaves such a node out of the chain.
                    location = latitude == 0 ? null : GeoUtils.INSTANCE.project(new Point(latitude,
                            longitude,
                            SpatialReference.create("PROJCS[\"Example_LCC\",GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]],PROJECTION[\"Lambert_Conformal_Conic\"],PARAMETER[\"False_Easting\",0.0],PARAMETER[\"False_Northing\",0.0],PARAMETER[\"Central_Meridian\",82.5],PARAMETER[\"Standard_Parallel_1\",11.16],PARAMETER[\"Standard_Parallel_2\",31.84],PARAMETER[\"Latitude_Of_Origin\",0.0],UNIT[\"Meter\",1.0]]")));
                    Map entryAttributes = new HashMap();
                    entryAttributes.put("dummy", null);
                    // The marker's style and color come from the type; for example, an S1 becomes
                    // a green triangle. The location fields are passed to setDetails, and
                    // fetchBuildings and parseBuildings read RJ_BUILDING_RJID through getDetails.
                    EquipmentEntry entry = new EquipmentEntry(elementType, location, new SimpleMarkerSymbol(getMarkerStyle(elementType), getColor(elementType), 20), entryAttributes);
                    entry.setDetails(map);
                    // Replaces any entry of the same type already placed.
                    putNode(elementType, entry);
                    // only the first location of other equipment is used
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * FDMS, P_FDMS and OLT share the circle and differ only in color; any other type, including
     * UNDEFINED, gets null.
     */
    private SimpleMarkerSymbol.Style getMarkerStyle(NetworkElementType type) {
        switch (type) {
            case OTB:
                return SimpleMarkerSymbol.Style.DIAMOND;
            case S2:
                return SimpleMarkerSymbol.Style.SQUARE;
            case S1:
                return SimpleMarkerSymbol.Style.TRIANGLE;
            case FDMS:
            case P_FDMS:
            case OLT:
                return SimpleMarkerSymbol.Style.CIRCLE;
        }
        return null;
    }

    /**
     * The only place nodes is written, keeping one entry per type.
     */
    private void putNode(NetworkElementType elementType, EquipmentEntry entry) {
        nodes.put(elementType, entry);
    }

    /**
     * Marker colors per type; any other type, such as UNDEFINED, falls back to black.
     */
    private int getColor(NetworkElementType elementType) {
        switch (elementType) {
            case OTB:
                return Color.rgb(238, 130, 238);
            case S2:
                return Color.rgb(255, 0, 0);
            case S1:
                return Color.rgb(34, 139, 34);
            case FDMS:
                return Color.rgb(67, 160, 71);
            case P_FDMS:
                return Color.rgb(205, 220, 57);
            case OLT:
                return Color.rgb(0, 0, 255);
        }
        return Color.rgb(0, 0, 0);
    }

    /**
     * Starts the equipment step on a new thread and returns at once; the remaining steps follow
     * from the request callbacks.
     */
    public void fetchInBackground(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchEquipment(context);
            }
        }).start();
    }

    /**
     * A call made before any node or branch exists is dropped rather than stored, so callers need
     * to set it again once the trace has loaded.
     */
    public void setHighlighted(boolean highlighted) {
        if (nodes.isEmpty() && branches.isEmpty())
            return;
        this.highlighted = highlighted;
    }

    /**
     * Copies a JSON object into a HashMap for use as graphic attributes. Any value whose string
     * form equals "null" ignoring case, which includes JSON null and the text "Null", is stored as
     * "na". parseTransmediaRoutes uses it for route attributes.
     */
    public HashMap toMap(JSONObject jsonobj) throws JSONException {
        HashMap map = new HashMap<String, Object>();
        Iterator<String> keys = jsonobj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonobj.get(key);
            if (value.toString() == null || value.toString().equalsIgnoreCase("null")) {
                value = "na";
            }
            map.put(key, value);
        }
        return map;
    }

    public Map getAttributes() {
        return graphic.getAttributes();
    }

    public Geometry getGeometry() {
        return graphic.getGeometry();
    }

    /**
     * Null until fetchCoordinates has run on its worker thread.
     */
    public Map getBuildingData() {
        return this.buildingData;
    }

    /**
     * Returns the field itself, so a caller sees later changes made by request callbacks.
     */
    public Map getNodes() {
        return nodes;
    }

    /**
     * Returns the live map, which is null until initialize or a fetch step creates it.
     */
    public Map getLinkData() {
        return linkData;
    }

    /**
     * Builds map graphics from the state loaded so far, so a call before the chain finishes gives
     * a partial picture. The first graphic is the selected element, labeled with its type name. A
     * case per type then adds node markers and connecting lines, followed by extra location
     * markers and a hidden path through the placed nodes. FDMS, P_FDMS and UNDEFINED elements have
     * no per-type case.
     */
    public Graphic[] buildGraphics(Context context) {
        ArrayList<Graphic> graphics = new ArrayList<>();
        // The selected element's geometry must be a Point, as the casts here and below assume.
        Point origin = (Point) graphic.getGeometry();

        CompositeSymbol csEntryGraphic = new CompositeSymbol();
        csEntryGraphic.getSymbols().add(graphic.getSymbol());
        Point point;
        point = GeoUtils.INSTANCE.toGeographic(origin);
        CoordinateFormatter.format(point.getY(), 2);
        CoordinateFormatter.format(point.getX(), 2);
        TextSymbol nameSymbol = new TextSymbol(20, this.getTypeName(), Color.BLACK,
                TextSymbol.HorizontalAlignment.LEFT, TextSymbol.VerticalAlignment.TOP);
        csEntryGraphic.getSymbols().add(nameSymbol);

        // Once fetchCoordinates has run, buildingData is non-null and the entry graphic carries
        // those attributes, including any building number and name.
        Graphic entryGraphic = this.getBuildingData() != null ? new Graphic(this.getGeometry(), this.getBuildingData(), csEntryGraphic) : new Graphic(this.getGeometry(), csEntryGraphic);
        graphics.add(entryGraphic);

        Point entryPoint = (Point) this.getGeometry();
        // nodePoints collects the selected point and each placed node in drawing order, for the
        // hidden line added at the end.
        PointCollection nodePoints = new PointCollection(SpatialReference.create(3857));
        nodePoints.add(entryPoint);
        switch (elementType) {
            // Draws a straight green line from the OLT to each S1 entry listed in branches, plus a
            // graphic with no symbol at each S1.
            case OLT: {
                if (branches != null && branches.containsKey(NetworkElementType.S1)) {
                    for (Object object : (List<EquipmentEntry>) branches.get(NetworkElementType.S1)) {
                        EquipmentEntry ne = (EquipmentEntry) object;
                        Point nodeCoordinate = (Point) ne.getGeometry();
                        List<Point> polyLinePoints = new ArrayList();
                        polyLinePoints.add(entryPoint);
                        polyLinePoints.add(nodeCoordinate);
                        GeoUtils.INSTANCE.createPolyline(SpatialReference.create(3857), polyLinePoints);
                        graphics.add(new Graphic(GeoUtils.INSTANCE.createPolyline(SpatialReference.create(3857), polyLinePoints), LineSymbols.greenLine));
                        graphics.add(new Graphic(ne.getGeometry()));
                    }
                }
                break;
            }
            // An S1 links to the OLT node with a green line, to S2 branches with dark red lines
            // and to OTB branches with blue lines; none of these points are added to nodePoints.
            case S1: {
                if (nodes.containsKey(NetworkElementType.OLT)) {
                    EquipmentEntry neOLT = (EquipmentEntry) nodes.get(NetworkElementType.OLT);
                    Point nodeCoordinate = (Point) neOLT.getGeometry();
                    List<Point> polyLinePoints = new ArrayList();
                    polyLinePoints.add(entryPoint);
                    polyLinePoints.add(nodeCoordinate);
                    GeoUtils.INSTANCE.createPolyline(SpatialReference.create(3857), polyLinePoints);
                    graphics.add(new Graphic(GeoUtils.INSTANCE.createPolyline(SpatialReference.create(3857), polyLinePoints), LineSymbols.greenLine));
                    graphics.add(new Graphic(neOLT.getGeometry()));
                }
                if (branches != null && branches.containsKey(NetworkElementType.S2)) {
                    for (Object object : (List<EquipmentEntry>) branches.get(NetworkElementType.S2)) {
                        EquipmentEntry ne = (EquipmentEntry) object;
                        Point nodeCoordinate = (Point) ne.getGeometry();
                        List<Point> polyLinePoints = new ArrayList();
                        polyLinePoints.add(entryPoint);
                        polyLinePoints.add(nodeCoordinate);
                        GeoUtils.INSTANCE.createPolyline(SpatialReference.create(3857), polyLinePoints);
                        graphics.add(new Graphic(GeoUtils.INSTANCE.createPolyline(SpatialReference.create(3857), polyLinePoints), LineSymbols.darkRedLine));
                        graphics.add(new Graphic(ne.getGeometry()));
                    }
                }
                if (branches != null && branches.containsKey(NetworkElementType.OTB)) {
                    for (Object object : (List<EquipmentEntry>) branches.get(NetworkElementType.OTB)) {
                        EquipmentEntry ne = (EquipmentEntry) object;
                        Point nodeCoordinate = (Point) ne.getGeometry();
                        List<Point> polyLinePoints = new ArrayList();
                        polyLinePoints.add(entryPoint);
                        polyLinePoints.add(nodeCoordinate);
                        GeoUtils.INSTANCE.createPolyline(SpatialReference.create(3857), polyLinePoints);
                        graphics.add(new Graphic(GeoUtils.INSTANCE.createPolyline(SpatialReference.create(3857), polyLinePoints), LineSymbols.blueLine));
                        graphics.add(new Graphic(ne.getGeometry()));
                    }
                }

                break;
            }
            // Walks S2, S1, FDMS, P_FDMS and OLT outward from the OTB. Each node with a geometry
            // gets a labeled marker and a link from entryPoint, which then moves to that node, so
            // a missing node is bridged: with only S2 and FDMS present, the FDMS fallback line
            // runs from the S2. Each leg prefers its collected routes and otherwise uses a
            // two-point NULL-style line.
            case OTB: {
                EquipmentEntry s2NE = null, s1NE = null, fdmsNE = null, p_fdmsNE = null;
                if (nodes.containsKey(NetworkElementType.S2)) {
                    s2NE = (EquipmentEntry) nodes.get(NetworkElementType.S2);
                    if (s2NE.getGeometry() != null) {
                        CompositeSymbol csGraphic = new CompositeSymbol();
                        csGraphic.getSymbols().add(s2NE.getSymbol());
                        point = GeoUtils.INSTANCE.toGeographic((Point) s2NE.getGeometry());
                        CoordinateFormatter.format(point.getY(), 2);
                        CoordinateFormatter.format(point.getX(), 2);
                        nameSymbol = new TextSymbol(20, s2NE.getName(), Color.BLACK,
                                TextSymbol.HorizontalAlignment.LEFT, TextSymbol.VerticalAlignment.TOP);
                        csGraphic.getSymbols().add(nameSymbol);
                        graphics.add(new Graphic(s2NE.getGeometry(), s2NE.getAttributes(), csGraphic));
                        nodePoints.add((Point) s2NE.getGeometry());
                        if (transmediaGraphics != null && transmediaGraphics.size() > 0)
                            graphics.addAll(transmediaGraphics);
                        else {
                            // No OTB routes were found, so a straight two-point line from the OTB
                            // to the S2 is drawn instead.
                            PointCollection pointCollection = new PointCollection(SpatialReference.create(3857));
                            pointCollection.add(entryPoint);
                            pointCollection.add((Point) s2NE.getGeometry());
                            Polyline fdmsLine = new Polyline(pointCollection);
                            graphics.add(new Graphic(fdmsLine, new SimpleLineSymbol(SimpleLineSymbol.Style.NULL, Color.rgb(0, 0, 0), 2)));
                        }
                        entryPoint = (Point) s2NE.getGeometry();
                    }
                }
                if (nodes.containsKey(NetworkElementType.S1)) {
                    s1NE = (EquipmentEntry) nodes.get(NetworkElementType.S1);
                    if (s1NE.getGeometry() != null) {
                        CompositeSymbol csGraphic = new CompositeSymbol();
                        csGraphic.getSymbols().add(s1NE.getSymbol());
                        point = GeoUtils.INSTANCE.toGeographic((Point) s1NE.getGeometry());
                        CoordinateFormatter.format(point.getY(), 2);
                        CoordinateFormatter.format(point.getX(), 2);
                        nameSymbol = new TextSymbol(20, s1NE.getName(), Color.BLACK,
                                TextSymbol.HorizontalAlignment.LEFT, TextSymbol.VerticalAlignment.TOP);
                        csGraphic.getSymbols().add(nameSymbol);
                        graphics.add(new Graphic(s1NE.getGeometry(), s1NE.getAttributes(), csGraphic));
                        nodePoints.add((Point) s1NE.getGeometry());

                        // The S2 node's own routes form the S2-to-S1 leg.
                        if (s2NE != null && s2NE.getLineGraphics() != null && s2NE.getLineGraphics().size() != 0)
                            graphics.addAll(s2NE.getLineGraphics());
                        else {
                            PointCollection pointCollection = new PointCollection(SpatialReference.create(3857));
                            pointCollection.add(entryPoint);
                            pointCollection.add((Point) s1NE.getGeometry());
                            Polyline fdmsLine = new Polyline(pointCollection);
                            graphics.add(new Graphic(fdmsLine, new SimpleLineSymbol(SimpleLineSymbol.Style.NULL, Color.rgb(0, 0, 0), 2)));
                        }
                        entryPoint = (Point) s1NE.getGeometry();
                    }
                }

                if (nodes.containsKey(NetworkElementType.FDMS)) {
                    fdmsNE = (EquipmentEntry) nodes.get(NetworkElementType.FDMS);
                    if (fdmsNE.getGeometry() != null) {
                        CompositeSymbol csGraphic = new CompositeSymbol();
                        csGraphic.getSymbols().add(fdmsNE.getSymbol());
                        point = GeoUtils.INSTANCE.toGeographic((Point) fdmsNE.getGeometry());
                        CoordinateFormatter.format(point.getY(), 2);
                        CoordinateFormatter.format(point.getX(), 2);
                        nameSymbol = new TextSymbol(20, fdmsNE.getName(), Color.BLACK,
                                TextSymbol.HorizontalAlignment.LEFT, TextSymbol.VerticalAlignment.TOP);
                        csGraphic.getSymbols().add(nameSymbol);
                        graphics.add(new Graphic(fdmsNE.getGeometry(), fdmsNE.getAttributes(), csGraphic));
                        nodePoints.add((Point) fdmsNE.getGeometry());
                        // The S1 node's routes form the S1-to-FDMS leg.
                        if (s1NE != null && s1NE.getLineGraphics() != null && s1NE.getLineGraphics().size() != 0)
                            graphics.addAll(s1NE.getLineGraphics());
                        else {
                            PointCollection pointCollection = new PointCollection(SpatialReference.create(3857));
                            pointCollection.add(entryPoint);
                            pointCollection.add((Point) fdmsNE.getGeometry());
                            Polyline fdmsLine = new Polyline(pointCollection);
                            graphics.add(new Graphic(fdmsLine, new SimpleLineSymbol(SimpleLineSymbol.Style.NULL, Color.rgb(0, 0, 0), 2)));
                        }
                        entryPoint = (Point) fdmsNE.getGeometry();
                    }
                }
                if (nodes.containsKey(NetworkElementType.P_FDMS)) {
                    p_fdmsNE = (EquipmentEntry) nodes.get(NetworkElementType.P_FDMS);
                    if (p_fdmsNE.getGeometry() != null) {
                        CompositeSymbol csGraphic = new CompositeSymbol();
                        csGraphic.getSymbols().add(p_fdmsNE.getSymbol());
                        point = GeoUtils.INSTANCE.toGeographic((Point) p_fdmsNE.getGeometry());
                        CoordinateFormatter.format(point.getY(), 2);
                        CoordinateFormatter.format(point.getX(), 2);
                        // The passive FDMS label is right aligned; the others are left aligned.
                        nameSymbol = new TextSymbol(20, p_fdmsNE.getName(), Color.BLACK,
                                TextSymbol.HorizontalAlignment.RIGHT, TextSymbol.VerticalAlignment.TOP);
                        csGraphic.getSymbols().add(nameSymbol);
                        graphics.add(new Graphic(p_fdmsNE.getGeometry(), p_fdmsNE.getAttributes(), csGraphic));
                        nodePoints.add((Point) p_fdmsNE.getGeometry());

                        // Only the S1 node's passive routes link the passive FDMS, with no
                        // fallback line. entryPoint is not moved, so the OLT leg still starts from
                        // the last active node.
                        if (s1NE != null && s1NE.getPassiveLineGraphics() != null && s1NE.getPassiveLineGraphics().size() != 0)
                            graphics.addAll(s1NE.getPassiveLineGraphics());
                    }
                }
                if (nodes.containsKey(NetworkElementType.OLT)) {
                    EquipmentEntry neOLT = (EquipmentEntry) nodes.get(NetworkElementType.OLT);
                    if (neOLT.getGeometry() != null) {
                        CompositeSymbol csGraphic = new CompositeSymbol();
                        csGraphic.getSymbols().add(neOLT.getSymbol());
                        point = GeoUtils.INSTANCE.toGeographic((Point) neOLT.getGeometry());
                        CoordinateFormatter.format(point.getY(), 2);
                        CoordinateFormatter.format(point.getX(), 2);
                        nameSymbol = new TextSymbol(20, neOLT.getName(), Color.BLACK,
                                TextSymbol.HorizontalAlignment.LEFT, TextSymbol.VerticalAlignment.TOP);
                        csGraphic.getSymbols().add(nameSymbol);
                        graphics.add(new Graphic(neOLT.getGeometry(), neOLT.getAttributes(), csGraphic));
                        nodePoints.add((Point) neOLT.getGeometry());
                        // The FDMS node's routes form the leg to the OLT; the fallback line starts
                        // from entryPoint.
                        if (fdmsNE != null && fdmsNE.getLineGraphics() != null && fdmsNE.getLineGraphics().size() != 0)
                            graphics.addAll(fdmsNE.getLineGraphics());
                        else {
                            PointCollection pointCollection = new PointCollection(SpatialReference.create(3857));
                            pointCollection.add(entryPoint);
                            pointCollection.add((Point) neOLT.getGeometry());
                            Polyline fdmsLine = new Polyline(pointCollection);
                            graphics.add(new Graphic(fdmsLine, new SimpleLineSymbol(SimpleLineSymbol.Style.NULL, Color.rgb(0, 0, 0), 2)));
                        }
                    }
                }
                break;
            }
            // Same walk as the OTB case, starting at the S2 and going over S1, FDMS, P_FDMS and
            // OLT. The S2-to-S1 leg uses transmediaGraphics, which holds the S2's own routes when
            // the selected element is an S2.
            case S2: {
                EquipmentEntry s1NE = null, fdmsNE = null, p_fdmsNE = null;
                if (nodes.containsKey(NetworkElementType.S1)) {
                    s1NE = (EquipmentEntry) nodes.get(NetworkElementType.S1);
                    if (s1NE.getGeometry() != null) {
                        CompositeSymbol csGraphic = new CompositeSymbol();
                        csGraphic.getSymbols().add(s1NE.getSymbol());
                        point = GeoUtils.INSTANCE.toGeographic((Point) s1NE.getGeometry());
                        CoordinateFormatter.format(point.getY(), 2);
                        CoordinateFormatter.format(point.getX(), 2);
                        nameSymbol = new TextSymbol(20, s1NE.getName(), Color.BLACK,
                                TextSymbol.HorizontalAlignment.LEFT, TextSymbol.VerticalAlignment.TOP);
                        csGraphic.getSymbols().add(nameSymbol);
                        graphics.add(new Graphic(s1NE.getGeometry(), s1NE.getAttributes(), csGraphic));
                        if (transmediaGraphics != null && transmediaGraphics.size() > 0)
                            graphics.addAll(transmediaGraphics);
                        else {
                            PointCollection pointCollection = new PointCollection(SpatialReference.create(3857));
                            pointCollection.add(entryPoint);
                            pointCollection.add((Point) s1NE.getGeometry());
                            Polyline fdmsLine = new Polyline(pointCollection);
                            graphics.add(new Graphic(fdmsLine, new SimpleLineSymbol(SimpleLineSymbol.Style.NULL, Color.rgb(0, 0, 0), 2)));
                        }
                        entryPoint = (Point) s1NE.getGeometry();
                    }
                }

                if (nodes.containsKey(NetworkElementType.FDMS)) {
                    fdmsNE = (EquipmentEntry) nodes.get(NetworkElementType.FDMS);
                    if (fdmsNE.getGeometry() != null) {
                        CompositeSymbol csGraphic = new CompositeSymbol();
                        csGraphic.getSymbols().add(fdmsNE.getSymbol());
                        point = GeoUtils.INSTANCE.toGeographic((Point) fdmsNE.getGeometry());
                        CoordinateFormatter.format(point.getY(), 2);
                        CoordinateFormatter.format(point.getX(), 2);
                        nameSymbol = new TextSymbol(20, fdmsNE.getName(), Color.BLACK,
                                TextSymbol.HorizontalAlignment.LEFT, TextSymbol.VerticalAlignment.TOP);
                        csGraphic.getSymbols().add(nameSymbol);
                        graphics.add(new Graphic(fdmsNE.getGeometry(), fdmsNE.getAttributes(), csGraphic));
                        nodePoints.add((Point) fdmsNE.getGeometry());
                        if (s1NE != null && s1NE.getLineGraphics() != null && s1NE.getLineGraphics().size() != 0) {
                            graphics.addAll(s1NE.getLineGraphics());
                        } else {
                            PointCollection pointCollection = new PointCollection(SpatialReference.create(3857));
                            pointCollection.add(entryPoint);
                            pointCollection.add((Point) fdmsNE.getGeometry());
                            Polyline fdmsLine = new Polyline(pointCollection);
                            graphics.add(new Graphic(fdmsLine, new SimpleLineSymbol(SimpleLineSymbol.Style.NULL, Color.rgb(0, 0, 0), 2)));
                        }
                        entryPoint = (Point) fdmsNE.getGeometry();
                    }
                }
                if (nodes.containsKey(NetworkElementType.P_FDMS)) {
                    p_fdmsNE = (EquipmentEntry) nodes.get(NetworkElementType.P_FDMS);
                    if (p_fdmsNE.getGeometry() != null) {
                        CompositeSymbol csGraphic = new CompositeSymbol();
                        csGraphic.getSymbols().add(p_fdmsNE.getSymbol());
                        point = GeoUtils.INSTANCE.toGeographic((Point) p_fdmsNE.getGeometry());
                        CoordinateFormatter.format(point.getY(), 2);
                        CoordinateFormatter.format(point.getX(), 2);
                        nameSymbol = new TextSymbol(20, p_fdmsNE.getName(), Color.BLACK,
                                TextSymbol.HorizontalAlignment.RIGHT, TextSymbol.VerticalAlignment.TOP);
                        csGraphic.getSymbols().add(nameSymbol);
                        graphics.add(new Graphic(p_fdmsNE.getGeometry(), p_fdmsNE.getAttributes(), csGraphic));
                        nodePoints.add((Point) p_fdmsNE.getGeometry());
                        if (s1NE != null && s1NE.getPassiveLineGraphics() != null && s1NE.getPassiveLineGraphics().size() != 0) {
                            graphics.addAll(s1NE.getPassiveLineGraphics());
                        }
                    }
                }
                if (nodes.containsKey(NetworkElementType.OLT)) {
                    EquipmentEntry neOLT = (EquipmentEntry) nodes.get(NetworkElementType.OLT);
                    if (neOLT.getGeometry() != null) {
                        CompositeSymbol csGraphic = new CompositeSymbol();
                        csGraphic.getSymbols().add(neOLT.getSymbol());
                        point = GeoUtils.INSTANCE.toGeographic((Point) neOLT.getGeometry());
                        CoordinateFormatter.format(point.getY(), 2);
                        CoordinateFormatter.format(point.getX(), 2);
                        nameSymbol = new TextSymbol(20, neOLT.getName(), Color.BLACK,
                                TextSymbol.HorizontalAlignment.LEFT, TextSymbol.VerticalAlignment.TOP);
                        csGraphic.getSymbols().add(nameSymbol);
                        graphics.add(new Graphic(neOLT.getGeometry(), neOLT.getAttributes(), csGraphic));
                        nodePoints.add((Point) neOLT.getGeometry());
                        if (fdmsNE != null && fdmsNE.getLineGraphics() != null && fdmsNE.getLineGraphics().size() != 0)
                            graphics.addAll(fdmsNE.getLineGraphics());
                        else {
                            PointCollection pointCollection = new PointCollection(SpatialReference.create(3857));
                            pointCollection.add(entryPoint);
                            pointCollection.add((Point) neOLT.getGeometry());
                            Polyline fdmsLine = new Polyline(pointCollection);
                            graphics.add(new Graphic(fdmsLine, new SimpleLineSymbol(SimpleLineSymbol.Style.NULL, Color.rgb(0, 0, 0), 2)));
                        }
                    }
                }
                break;
            }

        }


        // The selected element's extra location markers are added after the chain.
        if (extraGraphics != null)
            graphics.addAll(extraGraphics);
        Polyline nodeLine = new Polyline(nodePoints);

        // The line is fully transparent with width 0, so it puts the node path into the result
        // without drawing anything visible.
        if (nodeLine.getParts().size() > 0)
            graphics.add(new Graphic(nodeLine, new SimpleLineSymbol(SimpleLineSymbol.Style.NULL, Color.argb(0, 0, 0, 0), 0)));

        // Graphics are returned in the order they were added, with the selected element first.
        return graphics.toArray(new Graphic[graphics.size()]);
    }

    /**
     * Builds a single-quoted literal for the IN lists, doubling embedded quotes: O'Neil becomes
     * 'O''Neil'. A null goes through String.valueOf and becomes 'null'.
     */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * The result always has the JSON array's length; if an element cannot be read, copying stops
     * and that slot and the later ones stay null.
     */
    private String[] toStringArray(JSONArray jsonArray) {
        String[] strings = new String[jsonArray.length()];

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                strings[i] = jsonArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return strings;
    }

    /**
     * Classifies an id by substring, tested in the order OTB, SP2, SP1, FDM or FDP, OLT, and the
     * first match wins: an id containing both "OTB" and "SP1" is an OTB. P_FDMS is never returned
     * here; that type arises only in parseCoordinates from the P_FDMSNEID key.
     */
    private NetworkElementType getElementType(String networkEntityId) {
        NetworkElementType elementType;
        if (networkEntityId.contains("OTB"))
            elementType = NetworkElementType.OTB;
        else if (networkEntityId.contains("SP2"))
            elementType = NetworkElementType.S2;
        else if (networkEntityId.contains("SP1"))
            elementType = NetworkElementType.S1;
        else if (networkEntityId.contains("FDM") || networkEntityId.contains("FDP"))
            elementType = NetworkElementType.FDMS;
        else if (networkEntityId.contains("OLT"))
            elementType = NetworkElementType.OLT;
        else
            elementType = NetworkElementType.UNDEFINED;
        return elementType;
    }

    /**
     * The enum constant's name, such as "OTB", which buildGraphics shows as the selected element's
     * label.
     */
    public String getTypeName() {
        return "" + elementType;
    }

    /**
     * Sends the selected element's raw entity id as EQUIPNEID and, when parseEquipment succeeds,
     * continues with fetchSplitters. It returns at once while an equipment request is pending, so
     * repeated calls do not stack requests.
     */
    public void fetchEquipment(final Context context) {
        if (equipmentPending)
            return;

        // Created here for elements whose trace starts with equipment; initialize creates it only
        // for the types that start at coordinates.
        if (linkData == null)
            this.linkData = new LinkedHashMap();
        equipmentPending = true;
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("UserName", SessionManager.getInstance(context).getUserName());
            String splitterNe = graphic.getAttributes().get("RJ_NETWORK_ENTITY_ID").toString();
            requestData.put("EQUIPNEID", splitterNe);
            request = ServerRequest.create(context, new ResultCallback() {
                @Override
                public void handleResult(String response) {
                    try {
                        if (SessionManager.getInstance(context).isSessionError(response)) return;
                        Log.i("NE TRACE", "handleResult: " + response);
                        // A false result ends the chain here; parseEquipment has already lowered
                        // equipmentPending.
                        if (parseEquipment(response))
                            fetchSplitters(GlobalApplication.getInstance());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception thrown while the next step sets up its request also lands
                        // here and lowers equipmentPending.
                        equipmentPending = false;
                    }
                }
            });
            request.setBody(requestData.toString());
            request.setPostMethod(true);
            request.setJsonContent(true);
            request.setServerUrl(GlobalApplication.getInstance().getServerUrl());
            request.addHeader("SessionToken", SessionManager.getInstance(context).getSessionToken());
            request.setPath(GlobalApplication.getInstance().getEquipmentServicePath());
            request.execute();
        } catch (Exception e) {
            e.printStackTrace();
            equipmentPending = false;
        }
    }

    /**
     * Asks for the selected element's splitter details, sent as a one-element Splitter2IDList,
     * then continues with fetchCoordinates. It returns at once while a splitter request is
     * pending.
     */
    public void fetchSplitters(Context context) {
        if (splitterPending)
            return;

        if (linkData == null)
            this.linkData = new LinkedHashMap();
        splitterPending = true;
        // The equipment stage is over once this step starts, so its flag is lowered here.
        equipmentPending = false;
        JSONObject requestData = new JSONObject();
        JSONArray splitterArray = new JSONArray();
        try {
            requestData.put("UserName", SessionManager.getInstance(GlobalApplication.getInstance()).getUserName());
            String splitterNe = graphic.getAttributes().get("RJ_NETWORK_ENTITY_ID").toString();
            splitterArray.put(splitterNe);
            requestData.put("Splitter2IDList", splitterArray);

            request = ServerRequest.create(GlobalApplication.getInstance(), new ResultCallback() {
                @Override
                public void handleResult(String response) {
                    if (SessionManager.getInstance(GlobalApplication.getInstance()).isSessionError(response)) return;
                    Log.i("GRANITE RESULT", response);
                    parseStDetails(GlobalApplication.getInstance(), response);
                    // Stops when neither the equipment nor the splitter response put anything into
                    // linkData, since fetchCoordinates would then have no ids to send.
                    if (linkData == null || linkData.isEmpty())
                        return;
                    fetchCoordinates(GlobalApplication.getInstance());
                }
            });
            request.setBody(requestData.toString());
            request.setPostMethod(true);
            request.setJsonContent(true);
            request.setServerUrl(GlobalApplication.getInstance().getServerUrl());
            request.addHeader("SessionToken", SessionManager.getInstance(GlobalApplication.getInstance()).getSessionToken());
            request.setPath(GlobalApplication.getInstance().getSplitterDetailsServicePath());
            request.execute();
        } catch (JSONException e) {
            e.printStackTrace();
            splitterPending = false;
        }
    }

    /**
     * Cancels only the request held in request, which is the most recent step; the equipment,
     * transmedia and building flags keep their values.
     */
    public void cancelRequests() {
        if (request != null) {
            request.cancel(true);
            splitterPending = false;
            coordinatesPending = false;
        }
    }

    /**
     * True only while the route step runs: from fetchTransmedias until fetchBuildings starts or
     * the route request cannot be built.
     */
    public boolean isLoading() {
        return transmediaPending;
    }

    public boolean isBuildingPending() {
        return buildingPending;
    }

    public boolean isCoordinatesPending() {
        return coordinatesPending;
    }

    public boolean isSplitterPending() {
        return splitterPending;
    }

    public boolean isEquipmentPending() {
        return equipmentPending;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

}
