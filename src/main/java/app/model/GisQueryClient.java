/*
 * Builds JSON queries for ArcGIS equipment, building, FSA, SAP and structure layers, posts them
 * through ServerRequest and delivers replies to a ResultListener as graphics, NetworkElementTracer
 * arrays or raw text. Each public query method stores its QueryType in the shared queryType field,
 * then calls executeQuery, which switches on it to choose the server path, the progress message
 * and whether to cancel runningTask. The reply comes back through handleResult, which reads and
 * clears queryType and passes replies that are not session errors on for parsing on a new thread.
 * One field tracks the query, so starting another before a reply arrives changes how that reply is
 * handled.
 */
package app.model;

import android.content.Context;
import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.vallelia.jiogis.onm.GlobalApplication;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.map.StringIds;
import network.ServerRequest;
import session.SessionManager;

/**
 *
 * Builds ArcGIS layer queries, sends them to the server and passes the
 * parsed graphics back to the registered ResultListener.
 *
 */
public class GisQueryClient implements data.SearchModel
{
	
    /**
     * Receives the parsed results of the different query types
     */
	public interface ResultListener
	{
		/**
		 * Gets one yellow cross-hatched polygon per building feature, called on the parse thread,
		 * or null when the reply fails to parse.
		 */
		public void onBuildingGraphics(Graphic[] graphic);
		
		/**
		 * Gets red forward-diagonal FSA polygons, or null on a parse failure; called on the parse
		 * thread.
		 */
		public void onFsaGraphics(Graphic[] graphic);
		
		/**
		 * Gets red cross markers for querySapId results, or null on a parse failure.
		 */
		public void onSapIdGraphics(Graphic[] graphic); 
		
		/**
		 * Gets blue circle markers for querySapIdStructure results, or null on a parse failure.
		 */
		public void onSapIdStructureGraphics(Graphic[] graphic);
		
		/**
		 * Gets one tracer per feature for queryEquipmentId, each marker styled by its
		 * EQUIPMENT_REF_NAME, or null on a parse failure.
		 */
		public void onEquipmentIdResult(NetworkElementTracer[] network);
		
		/**
		 * Gets tracers for queryBuildingEquipment results, or null on a parse failure.
		 */
		public void onBuildingEquipment(NetworkElementTracer[] network);
		
		/**
		 * Gets the unparsed reply text of queryNeStructure, called from handleResult rather than
		 * from a new thread.
		 */
		public void onNeStructure(String response);
		
		/**
		 * Gets tracers for queryServingEquipment results, or null on a parse failure.
		 */
		public void onServingEquipment(NetworkElementTracer[] network);
		
		/**
		 * Gets ALL_EQP_QUERY markers styled by EQUIPMENT_REF_NAME, or null on a parse failure.
		 */
		public void onDefaultGraphics(Graphic[] graphic);
	}
	
	/**
	 * Geometry from the latest queryAllEquipment call, stored even when that call sends nothing.
	 */
	private String lastQueryString;
	/**
	 * The kind of query in flight. Each query method sets it, and executeQuery and handleResult
	 * switch on it. It is cleared when the reply arrives, before the parse or the callback.
	 */
	private QueryType queryType;
	/**
	 * Used for string resources, SessionManager lookups and creating each ServerRequest.
	 */
	private Context context;
	/**
	 * Static, so shared by every instance: holds the last ALL_EQP_QUERY request, which building,
	 * equipment-id and later all-equipment queries cancel before sending.
	 */
	private static ServerRequest runningTask;
	/**
	 * Set through setResultListener and read on the parse thread when results are ready.
	 */
	private ResultListener resultListener;
	/**
	 * Read from GlobalApplication once per instance; the equipment layer URL used by geometry,
	 * equipment-id and serving-equipment queries.
	 */
	private String  serviceUrl = GlobalApplication.getInstance().getEquipmentLayerUrl();
	/**
	 * Structure layer URL, used only by queryNeStructure.
	 */
	private String  structureServiceUrl = GlobalApplication.getInstance().getStructureLayerUrl();
	/**
	 * Scratch geometry written by the parse thread for each polygon feature; after a parse it
	 * holds the last feature's polygon.
	 */
	Polygon buildingPolygon = null;
	/**
	 * Scratch geometry written by the parse thread for each point feature; after a parse it holds
	 * the last feature's point.
	 */
	Point pointLocation = null;

	/**
	 * The context is kept for the client's life and used on every query.
	 */
	public GisQueryClient(Context context)
	{
		this.context=context;
	}
	
	/**
	 * Sends a polygon query for equipment layer 0 with the equipmentQuery where clause; callers
	 * must set queryType first, because executeQuery switches on it. A null geometry throws before
	 * anything is sent.
	 */
	private void sendGeometryQuery(String geometry) throws Exception
	{
		if(geometry==null)
		{
			throw new Exception("null input");
		}
		geometry=geometry.replaceAll("\"", "\\\"");
		// Every value is a string, so LayerIndex and getGeometry go out as text such as "0" and
		// "true", not as a number or boolean.
		JSONObject jObj = new JSONObject();
		jObj.put("QueryString", context.getString(StringIds.equipmentQuery));
		jObj.put("LayerIndex", "0");
		jObj.put("getGeometry", "true");
		jObj.put("GeometryString", geometry);
		jObj.put("geometryType", "esriGeometryPolygon");
		jObj.put("UserName", SessionManager.getInstance(context).getUserName());
		jObj.put("URL", serviceUrl);
		executeQuery(jObj);
	}

	/**
	 * Parses the reply as a JSON array of features, each holding geometry and attributes objects,
	 * builds a graphic or tracer per feature and then picks the listener method. It runs on a new
	 * thread, so callbacks arrive off the caller's thread; queryType is passed in because
	 * handleResult has already cleared the field.
	 */
	private void parseAndDisplayResult(final String response, final QueryType queryType)
	{
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// Equipment and SAP queries return points, the other queries return polygons
				try
				{
					NetworkElementTracer[] networkElement = new NetworkElementTracer[0];
					Graphic[]graphics;
					// The reply must be a top-level JSON array; an object or malformed text throws
					// JSONException and ends in the null callback below. An empty array gives
					// empty arrays to the callback.
					JSONArray features = new JSONArray(response);
					if(queryType == QueryType.BUILDING_QUERY || queryType == QueryType.ALL_EQP_QUERY || queryType ==QueryType.SAP_ID_QUERY || queryType == QueryType.SAP_ID_QUERY_SECOND_TIME)
					{
						graphics = new Graphic[features.length()];
					} else {
						networkElement = new NetworkElementTracer[features.length()];
						graphics = new Graphic[features.length()];
					}
					graphics = new Graphic[features.length()];
					for(int i =0 ; i < features.length() ; i++)
					{
						// A feature lacking either key throws, so one bad feature fails the whole
						// reply rather than being skipped.
						JSONObject jGeometry = features.getJSONObject(i).getJSONObject("geometry");
						JSONObject jAttributes = features.getJSONObject(i).getJSONObject("attributes");
						if (queryType == QueryType.BUILDING_EQP_QUERY || queryType == QueryType.SERVING_EQUIPMENT_QUERY || queryType == QueryType.EQ_ID_QUERY
								|| queryType == QueryType.ALL_EQP_QUERY || queryType == QueryType.SAP_ID_QUERY || queryType == QueryType.SAP_ID_QUERY_SECOND_TIME)
						{
							// Only x and y are kept and the spatial reference is set to 3857 (Web
							// Mercator) without projecting, so the server's coordinates are taken
							// as Web Mercator already.
							pointLocation=(Point)Geometry.fromJson(jGeometry.toString());
							pointLocation = new Point(pointLocation.getX(), pointLocation.getY(), SpatialReference.create(3857));
						}
						else 
						{
							// Polygons are projected into 3857 and simplified; a geometry that is
							// not a polygon fails the cast and reaches the catch.
							Geometry building=GeometryEngine.project((Polygon)Geometry.fromJson(jGeometry.toString()),SpatialReference.create(3857));
							buildingPolygon=(Polygon)GeometryEngine.simplify(building);

						}
						// Building polygons get a yellow diagonal cross fill whose outline style
						// is NULL, so no border is drawn.
						if (queryType == QueryType.BUILDING_QUERY) 
						{
							SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.DIAGONAL_CROSS, Color.YELLOW, 
		                            new SimpleLineSymbol(SimpleLineSymbol.Style.NULL, Color.BLACK, 5));
							graphics[i] = new Graphic(buildingPolygon, attributesToMap(jAttributes), fillSymbol);
						}
						else if(queryType == QueryType.FSA_ID_QUERY)
						{
						 SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.FORWARD_DIAGONAL, Color.RED, 
									new SimpleLineSymbol(SimpleLineSymbol.Style.NULL, Color.BLACK, 2));
							graphics[i]=new Graphic(buildingPolygon, attributesToMap(jAttributes), fillSymbol);
						}
						else if(queryType == QueryType.SAP_ID_QUERY)
						{
							// SAP points are size-20 markers: a red cross here, a blue circle for
							// the second SAP query.
							SimpleMarkerSymbol pointSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CROSS, Color.RED, 20);
							graphics[i]=new Graphic(pointLocation, attributesToMap(jAttributes), pointSymbol);
						}
						else if(queryType == QueryType.SAP_ID_QUERY_SECOND_TIME)
						{
							SimpleMarkerSymbol pointSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.BLUE, 20);
							graphics[i]=new Graphic(pointLocation, attributesToMap(jAttributes), pointSymbol);
						}
						else if(queryType != QueryType.BUILDING_EQP_QUERY && queryType != QueryType.EQ_ID_QUERY && queryType != QueryType.SERVING_EQUIPMENT_QUERY)
						{
							SimpleMarkerSymbol pointSymbol = new SimpleMarkerSymbol(symbolStyleFor(attributesToMap(jAttributes).get("EQUIPMENT_REF_NAME").toString()),
									colorFor(attributesToMap(jAttributes).get("EQUIPMENT_REF_NAME").toString()), 20);
							graphics[i]=new Graphic(pointLocation, attributesToMap(jAttributes), pointSymbol);
							
						}
						else {
							
							// Tracer queries fill networkElement instead, leaving their graphics
							// entries unset; those graphics are never passed on.
							SimpleMarkerSymbol pointSymbol = new SimpleMarkerSymbol(symbolStyleFor(attributesToMap(jAttributes).get("EQUIPMENT_REF_NAME").toString()),
                                    colorFor(attributesToMap(jAttributes).get("EQUIPMENT_REF_NAME").toString()), 20);
							networkElement[i]=new NetworkElementTracer(pointLocation, attributesToMap(jAttributes), pointSymbol);
						}
					}
					// With no listener the results are dropped.
					if (resultListener == null)
						return;
					// One callback per query type; the final else covers ALL_EQP_QUERY.
					if(queryType == QueryType.BUILDING_QUERY)
					{
						resultListener.onBuildingGraphics(graphics);
					}
					else if(queryType == QueryType.FSA_ID_QUERY)
					{
						resultListener.onFsaGraphics(graphics);
					}
					else if (queryType ==QueryType.SAP_ID_QUERY)
					{
						resultListener.onSapIdGraphics(graphics);
					}
					else if(queryType == QueryType.SAP_ID_QUERY_SECOND_TIME)
					{
						resultListener.onSapIdStructureGraphics(graphics);
					}
					else if (queryType == QueryType.BUILDING_EQP_QUERY)
					{
						resultListener.onBuildingEquipment(networkElement);
					}
					else if(queryType == QueryType.SERVING_EQUIPMENT_QUERY)
					{
						resultListener.onServingEquipment(networkElement);
				    }
					else if (queryType == QueryType.EQ_ID_QUERY)
					{
						resultListener.onEquipmentIdResult(networkElement);
					}	
					else
					{
						resultListener.onDefaultGraphics(graphics);
					}
				} 
				catch(Exception e) 
				{
					// Any parse failure reports null through the callback for the query type, and
					// ALL_EQP_QUERY reports through onDefaultGraphics.
					e.printStackTrace();
					if (resultListener == null)
						return;
					else if(queryType == QueryType.BUILDING_QUERY)
					{
						resultListener.onBuildingGraphics(null);
					} 
					else if(queryType == QueryType.BUILDING_EQP_QUERY)
					{
						resultListener.onBuildingEquipment(null);
					}
					else if(queryType == QueryType.SERVING_EQUIPMENT_QUERY)
					{
						resultListener.onServingEquipment(null);
					}
					else if(queryType == QueryType.FSA_ID_QUERY)
					{
						resultListener.onFsaGraphics(null);
					}
					else if (queryType == QueryType.SAP_ID_QUERY_SECOND_TIME)
					{
						resultListener.onSapIdStructureGraphics(null);
					}
					else if( queryType == QueryType.SAP_ID_QUERY)
					{
						resultListener.onSapIdGraphics(null);
					}
					else if( queryType == QueryType.EQ_ID_QUERY)
					{
						resultListener.onEquipmentIdResult(null);
					}
					else
					{
						 resultListener.onDefaultGraphics(null);
					}
				}
			}
		}).start();
	}

	/**
	 * Requests all equipment inside the polygon, but only when no query type is pending: while
	 * queryType is set, e.g. a building query awaiting its reply, the call returns and sends
	 * nothing. The request runs without a progress message and replaces runningTask.
	 */
	public void queryAllEquipment(String geometry) throws Exception 
	{
		lastQueryString = geometry;
		if (queryType != null)
			return;
		queryType = QueryType.ALL_EQP_QUERY;
		sendGeometryQuery(geometry);
		
	}
	
	/**
	 * Asks layer 0 of the building layer URL for every feature ("1=1") with the polygon as
	 * geometry filter; executeQuery cancels any pending all-equipment request and shows
	 * "Identifying Building".
	 */
	public void queryBuilding(String geometry) throws Exception
	{
		if(geometry==null)
		{
			throw new Exception("null input");
		}
		final String whereClause = "1=1";
		queryType = QueryType.BUILDING_QUERY;
		geometry=geometry.replaceAll("\"", "\\\"");
		JSONObject jObj = new JSONObject();
		jObj.put("QueryString", whereClause);
		jObj.put("LayerIndex", "0");
		jObj.put("getGeometry", "true");
		jObj.put("GeometryString", geometry);
		jObj.put("geometryType", "esriGeometryPolygon");
		jObj.put("UserName", SessionManager.getInstance(context).getUserName());
		jObj.put("URL", GlobalApplication.getInstance().getBuildingLayerUrl());
		executeQuery(jObj);
	}

	/**
	 * Same equipment-layer polygon query as queryAllEquipment, but with no check for a pending
	 * query, and replies go to onBuildingEquipment as tracers.
	 */
	public void queryBuildingEquipment(String geometry) throws Exception 
	{
		queryType = QueryType.BUILDING_EQP_QUERY;
		sendGeometryQuery(geometry);	
	}
	
	/**
	 * Looks up equipment by RJ_NETWORK_ENTITY_ID on equipment layer 0 with empty geometry fields,
	 * so only the where clause filters.
	 */
	public void queryEquipmentId(String equipment_id) throws Exception
	{
		if(equipment_id == null)
		{
			throw new Exception("null input");
		}
		queryType = QueryType.EQ_ID_QUERY;
		JSONObject jObj = new JSONObject();
		// Single quotes are doubled for the SQL literal: O'12 becomes
		// "RJ_NETWORK_ENTITY_ID"='O''12'.
		jObj.put("QueryString", "\"RJ_NETWORK_ENTITY_ID\"='" + equipment_id.replace("'", "''") + "'");
		jObj.put("LayerIndex", "0");
		jObj.put("getGeometry", "true");
		jObj.put("GeometryString", "");
		jObj.put("geometryType", "");
		jObj.put("UserName", SessionManager.getInstance(context).getUserName());
		jObj.put("URL", serviceUrl);
		executeQuery(jObj);
	}

	

	@Override
	public void handleResult(String response) 
	{
		// queryType must still be set when the reply arrives, because a switch on null throws
		// NullPointerException. The reply ends that query: its type goes with this reply and the
		// client's is cleared, which lets queryAllEquipment start again, also after a session
		// error (dropped with no callback); a query started from a callback keeps its own type.
		final QueryType queryType = this.queryType;
		this.queryType = null;
		switch(queryType) 
		{
		// No case exists for EQP_TRACE_QUERY, which no query method here sets; a reply for it
		// would be ignored.
		case BUILDING_QUERY:
			if (SessionManager.getInstance(context).isSessionError(response))
				break;
			else
			{
				parseAndDisplayResult(response, queryType);
				break;
			}
		case ALL_EQP_QUERY:
			if (SessionManager.getInstance(context).isSessionError(response))
				break;
			else
			{	
				parseAndDisplayResult(response, queryType);
				break;
			}
		case BUILDING_EQP_QUERY:
			if (SessionManager.getInstance(context).isSessionError(response))
				break;
			else
			{	
				parseAndDisplayResult(response, queryType);
				break;
			}
		case EQ_ID_QUERY:
			if (SessionManager.getInstance(context).isSessionError(response))
				break;
			else
			{
				parseAndDisplayResult(response, queryType);
				break;
			}
		case NE_STRUCTURE_QUERY:
			if (SessionManager.getInstance(context).isSessionError(response))
				break;
			else
			{	
				// The raw reply goes to the listener on this thread without parsing, and there is
				// no null check, so a listener must be set.
				resultListener.onNeStructure(response);
				break;
			}
		case SERVING_EQUIPMENT_QUERY:
			if (SessionManager.getInstance(context).isSessionError(response))
				break;
			else
			{	
				parseAndDisplayResult(response, queryType);
				break;
			}
		case SAP_ID_QUERY:
			if (SessionManager.getInstance(context).isSessionError(response))
				break;
			else
			{
				parseAndDisplayResult(response, queryType);
				break;
			}
		case SAP_ID_QUERY_SECOND_TIME:
			if (SessionManager.getInstance(context).isSessionError(response))
				break;
			else
			{
				parseAndDisplayResult(response, queryType);
				break;
			}
		case FSA_ID_QUERY:
			if (SessionManager.getInstance(context).isSessionError(response))
				break;
			else
			{	
				parseAndDisplayResult(response, queryType);
				break;
			}
		}
		
	}

	/**
	 * Fetches features whose FSA_ID equals fsaId from layer 9 of the FSA layer URL; single quotes
	 * are doubled as in queryEquipmentId.
	 */
	public void queryFsaId(String fsaId) throws Exception
	{
		if(fsaId==null)
		{
			throw new Exception("null input FSA");
		}
		queryType = QueryType.FSA_ID_QUERY;
		JSONObject jObj = new JSONObject();
		jObj.put("QueryString", "\"FSA_ID\"='" + fsaId.replace("'", "''") +"'");
		jObj.put("LayerIndex", "9");
		jObj.put("getGeometry", "true");
		jObj.put("GeometryString", "");
		jObj.put("geometryType", "esriGeometryPolygon");
		jObj.put("UserName", SessionManager.getInstance(context).getUserName());
		jObj.put("URL", GlobalApplication.getInstance().getFsaLayerUrl());
		executeQuery(jObj);
	}
	
	/**
	 * Sends the structureQuery where clause with the structure polygon as geometry to layer 2 of
	 * the structure service.
	 */
	public void queryNeStructure(String structure) throws Exception
	{
		queryType = QueryType.NE_STRUCTURE_QUERY;
		if(structure==null)
		{
			throw new Exception("null input");
		}
		JSONObject jObj = new JSONObject();
		jObj.put("QueryString", context.getString(StringIds.structureQuery));
		jObj.put("LayerIndex", "2");
		jObj.put("getGeometry", "true");
		jObj.put("GeometryString", structure);
		jObj.put("geometryType", "esriGeometryPolygon");
		jObj.put("UserName", SessionManager.getInstance(context).getUserName());
		jObj.put("URL", structureServiceUrl);
		executeQuery(jObj);
	}
	
	/**
	 * Finds points whose RJ_SAPID equals sapId on layer 2 of the SAP layer URL; results become red
	 * cross markers for onSapIdGraphics.
	 */
	public void querySapId(String sapId) throws Exception
	{
		if(sapId==null)
		{
			throw new Exception("null input SAP");
		}
		queryType = QueryType.SAP_ID_QUERY;
		JSONObject jObj = new JSONObject();
		jObj.put("QueryString", "\"RJ_SAPID\"='" + sapId.replace("'", "''") +"'");
		jObj.put("LayerIndex", "2");
		jObj.put("getGeometry", "true");
		jObj.put("GeometryString", "");
		jObj.put("geometryType", "esriGeometryPoint");
		jObj.put("UserName", SessionManager.getInstance(context).getUserName());
		jObj.put("URL", GlobalApplication.getInstance().getSapLayerUrl());
		executeQuery(jObj);
	}
	
	/**
	 * Finds points on layer 3 of the SAP layer URL that have one fixed equipment reference name
	 * and the given STRUCTURE_NAME; results become blue circles for onSapIdStructureGraphics.
	 */
	public void querySapIdStructure(String structureName) throws Exception
	{
		if(structureName==null)
		{
			throw new Exception("null input Structure name");
		}
		queryType = QueryType.SAP_ID_QUERY_SECOND_TIME;
		JSONObject jObj = new JSONObject();
		jObj.put("QueryString", "EQUIPMENT_REF_NAME IN ('AL-7360-ISAM-FX-4') AND \"STRUCTURE_NAME\"='" + structureName.replace("'", "''") +"'");
		jObj.put("LayerIndex", "3");
		jObj.put("getGeometry", "true");
		jObj.put("GeometryString", "");
		jObj.put("geometryType", "esriGeometryPoint");
		jObj.put("UserName", SessionManager.getInstance(context).getUserName());
		jObj.put("URL", GlobalApplication.getInstance().getSapLayerUrl());
		executeQuery(jObj);
	}
	
	/**
	 * Finds equipment whose EQUIPMENT_NAME equals servingEquipment on equipment layer 0; results
	 * come back as tracers through onServingEquipment.
	 */
	public void queryServingEquipment(String servingEquipment) throws Exception
	{
	    queryType = QueryType.SERVING_EQUIPMENT_QUERY;
		if(servingEquipment==null)
		{
			throw new Exception("null input");
		}
		JSONObject jObj = new JSONObject();
		jObj.put("QueryString", "\"EQUIPMENT_NAME\"='"+ servingEquipment.replace("'", "''") + "'");
		jObj.put("LayerIndex", "0");
		jObj.put("getGeometry", "true");
		jObj.put("GeometryString", "");
		jObj.put("geometryType", "esriGeometryPoint");
		jObj.put("UserName", SessionManager.getInstance(context).getUserName());
		jObj.put("URL", serviceUrl);
		executeQuery(jObj);
		
	}
	
	/**
	 * Posts params as JSON text to the server URL with the session token header, choosing path and
	 * progress message from queryType, which must be set or the switch throws
	 * NullPointerException. Building, all-equipment and equipment-id queries cancel runningTask
	 * first; only all-equipment stores its request there and shows no progress message.
	 */
	public void executeQuery(Object params)
	{
		ServerRequest serverRequest = ServerRequest.create(context, this);
		serverRequest.setBody(params.toString());
		serverRequest.setPostMethod(true);
		serverRequest.setJsonContent(true);
		serverRequest.setServerUrl(GlobalApplication.getInstance().getServerUrl());
		serverRequest.addHeader("SessionToken", SessionManager.getInstance(context).getSessionToken());
		String message=null;

		// Building queries use the building query path and NE_STRUCTURE the structure path; all
		// others use the general query path.
		switch(queryType) {
		case BUILDING_QUERY:
			if (runningTask != null)
				runningTask.cancel(true);
			serverRequest.setPath(GlobalApplication.getInstance().getBuildingQueryPath());
			message = "Identifying Building";
			serverRequest.showProgress(message, null, false);
			break;
		case ALL_EQP_QUERY:
			if (runningTask != null)
				runningTask.cancel(true);
			runningTask = serverRequest;
			serverRequest.setPath(GlobalApplication.getInstance().getQueryPath());
			break;
		case BUILDING_EQP_QUERY:
		case SERVING_EQUIPMENT_QUERY:
			serverRequest.setPath(GlobalApplication.getInstance().getQueryPath());
			message = "Fetching Equipments";
			serverRequest.showProgress(message, null, false);
			break;
		case NE_STRUCTURE_QUERY:
			serverRequest.setPath(GlobalApplication.getInstance().getStructureQueryPath());
			message = "Obtaining Structure";
			serverRequest.showProgress(message, null, false);
			break;
		case FSA_ID_QUERY:
			serverRequest.setPath(GlobalApplication.getInstance().getQueryPath());
			message = "Fetching FSA";
			serverRequest.showProgress(message, null, false);
			break;
		case SAP_ID_QUERY:
		case SAP_ID_QUERY_SECOND_TIME:
			serverRequest.setPath(GlobalApplication.getInstance().getQueryPath());
			message = "Fetching Structure Name";
			serverRequest.showProgress(message, null, false);
			break;
		case EQ_ID_QUERY:
			if (runningTask != null)
				runningTask.cancel(true);
			serverRequest.setPath(GlobalApplication.getInstance().getQueryPath());
			message = "Loading Equipment Details";
			serverRequest.showProgress(message, null, false);
			break;
		}
		// Server request execution
		serverRequest.execute();
	}

	/**
	 * Replaces any earlier listener; parse threads already running call whichever listener is set
	 * when they finish.
	 */
	public void setResultListener(ResultListener resultListener)
	{
		this.resultListener = resultListener;
	}

    /**
     * Take a string of one of the mapped network types to determine the
     * symbol color
     * @param equipType
     * @return color of simple symbol
     */
    private int colorFor(String equipType) {
        switch (equipType) {
            case "2:8-SPLITTER":
                return Color.rgb(34, 139, 34);

            case "OTB-6PORTS":
                return Color.rgb(130, 238, 130);

            case "1:8-SPLITTER":
                return Color.rgb(255, 0, 0);

            case "AL-7360-ISAM-FX-4":
                return Color.rgb(0, 0, 255);
        }
        return Color.rgb(0, 0, 0);
    }

    /**
     * Take a string of one of the mapped network types to determine the
     * display symbol type (circle, triangle, etc)
     * @param equipType
     * @return enumerated type for simple marker
     */
    private SimpleMarkerSymbol.Style symbolStyleFor(String equipType) {
        switch (equipType) {
            case "1:8-SPLITTER":
                return SimpleMarkerSymbol.Style.SQUARE;

            case "2:8-SPLITTER":
                return SimpleMarkerSymbol.Style.TRIANGLE;

            case "AL-7360-ISAM-FX-4":
                return SimpleMarkerSymbol.Style.CIRCLE;

            case "OTB-6PORTS":
                return SimpleMarkerSymbol.Style.DIAMOND;
        }

        return null;
    }

    // convert JSON to HashMap<String, Object>
    public HashMap attributesToMap(JSONObject json) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();

        Iterator<String> keysItr = json.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = json.get(key);

            if (value.toString() == null || value.toString().equalsIgnoreCase("null")) {
                value = "na";
            }
            map.put(key, value);
        }

        return map;
    }
} // end of class
