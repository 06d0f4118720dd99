/*
 * Lists NetworkElementTracer items and, for the row chosen in the snapping list, draws that
 * element's trace graphics onto a GraphicsOverlay and moves the MapView to them. Binding a row
 * starts a background TraceLoadTask. The task waits one second and then polls the element's five
 * pending flags. When all five clear, it posts a TraceDrawer to the UI thread through the
 * callback's Activity, and the drawer draws only if the row is still selected and no cancel was
 * requested. selectedPosition and traceCancelled are shared between the UI thread and these
 * workers. The callback, map view and overlay setters must run before rows bind or are clicked,
 * because the draw paths use all three.
 */
package app.equipment.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.vallelia.jiogis.onm.view.SnappingRecyclerView;

import app.util.ToastHelper;

import app.fragments.DetailsFragment;
import app.map.DrawableIds;
import app.map.LayoutIds;
import app.map.ViewIds;
import app.model.NetworkElementTracer;

/**
 * Also the snapping list's click listener: onItemClick is what changes selectedPosition, and the
 * click handlers in the holders read that shared value rather than the holder's own position.
 */
public class EquipmentTraceAdapter extends RecyclerView.Adapter implements SnappingRecyclerView.OnItemClickListener {

    private NetworkElementTracer[] equipments;
    private GraphicsOverlay overlay;
    private MapView mapView;
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created; binding, toasts and graphic building all use it.
     */
    Context context;
    /**
     * Written on the UI thread by onItemClick and read by worker threads, which stop polling once
     * it no longer equals their position. It starts at 0, so the first row counts as selected
     * before any click.
     */
    volatile int selectedPosition = 0;
    MapTraceCallback callback;
    /**
     * Set only by cancelTrace and not cleared anywhere in this adapter, so afterwards every
     * TraceDrawer skips drawing and each polling task cancels its element's requests.
     */
    volatile boolean traceCancelled;

    /**
     * Implemented by the host screen; getActivity is how worker threads get back onto the UI
     * thread, and setLoading is switched on whenever a trace is drawn.
     */
    public interface MapTraceCallback {

        void setScale(double scale);

        void openFragment(Fragment fragment);

        void setLoading(boolean loading);

        Activity getActivity();

    }

    public EquipmentTraceAdapter(NetworkElementTracer[] equipments) {
        this.equipments = equipments;
    }

    @Override
    public EquipmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.equipmentItem, parent, false);
        context = parent.getContext();
        return new EquipmentViewHolder(view);
    }

    /**
     * The callback must be non-null because it is used at once; storing it also turns the loading
     * state off.
     */
    public void setCallback(MapTraceCallback callback) {
        this.callback = callback;
        this.callback.setLoading(false);
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public void setGraphicsOverlay(GraphicsOverlay overlay) {
        this.overlay = overlay;
    }

    public void cancelTrace() {
        this.traceCancelled = true;
    }

    public class EquipmentViewHolder extends RecyclerView.ViewHolder {

        public TextView idView;
        public TextView floorView;
        public ImageView iconView;
        public TextView typeView;
        public Button retryButton;

        public EquipmentViewHolder(View itemView) {
            super(itemView);
            idView = itemView.findViewById(ViewIds.equipmentIdText);
            floorView = itemView.findViewById(ViewIds.floorText);
            iconView = itemView.findViewById(ViewIds.equipmentIcon);
            typeView = itemView.findViewById(ViewIds.equipmentTypeText);
            retryButton = itemView.findViewById(ViewIds.retryButton);
            // Uses selectedPosition, not this holder's position, so tapping any row opens the
            // details of the currently selected element.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.openFragment(DetailsFragment.newInstance(equipments[selectedPosition]));
                }
            });
            // Redraws the selected element first. If the element is still loading, it only warns.
            // If no trace was framed, it refetches coordinates and starts a fresh polling task. If
            // the trace was framed, it only switches loading on.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read once so the element and the new task refer to the same row even if the
                    // selection changes meanwhile.
                    final int position = selectedPosition;
                    NetworkElementTracer element = equipments[position];
                    Graphic[] graphics = element.buildGraphics(context);
                    element.setHighlighted(zoomToTrace(graphics));
                    if (element.isEquipmentPending() ||
                            element.isSplitterPending() ||
                            element.isCoordinatesPending() ||
                            element.isLoading() ||
                            element.isBuildingPending()) {
                        ToastHelper.show(context, "Map trace is loading. Please wait.");
                    } else {
                        if (!element.isHighlighted()) {
                            ToastHelper.show(context, "Retrying...");
                            element.fetchCoordinates(context);
                            startTraceLoad(position);
                        } else {
                            callback.setLoading(true);
                        }
                    }
                }
            });
            // Copies the shown entity ID as plain text; returning true marks the long press as
            // handled.
            idView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("NEID", ((TextView) view).getText().toString());
                    clipboard.setPrimaryClip(clip);
                    ToastHelper.show(context, "Equipment ID copied to clipboard");
                    return true;
                }
            });
        }

        /**
         * Runs on its own thread and does no drawing itself; all map work is handed to TraceDrawer
         * on the UI thread.
         */
        class TraceLoadTask implements Runnable {

            /**
             * Runs on the UI thread and checks again, because the element, the selection or the
             * cancel flag may change between posting and running.
             */
            class TraceDrawer implements Runnable {

                final TraceLoadTask loadTask;

                TraceDrawer(TraceLoadTask loadTask) {
                    this.loadTask = loadTask;
                }

                @Override
                public void run() {
                    // Loading is switched on even when the checks below skip drawing.
                    callback.setLoading(true);
                    Graphic[] graphics = loadTask.element.buildGraphics(context);
                    // Draws only if the element is not yet highlighted, its row is still selected
                    // and no cancel was requested; for instance a task for row 2 does nothing once
                    // the user has snapped to row 3.
                    if (!loadTask.element.isHighlighted() &&
                            selectedPosition == loadTask.position &&
                            !traceCancelled) {
                        loadTask.element.setHighlighted(zoomToTrace(graphics));
                        if (!loadTask.element.isHighlighted() && loadTask.viewHolder != null) {
                            // Only S2 and OTB report failure; these are the types whose retry
                            // button bindEquipment leaves visible.
                            if (loadTask.element.getTypeName().equalsIgnoreCase("S2") ||
                                    loadTask.element.getTypeName().equalsIgnoreCase("OTB")) {
                                ToastHelper.show(context, "Failed to load map trace");
                            }
                        }
                    }
                }

            }

            final EquipmentViewHolder viewHolder;
            final NetworkElementTracer element;
            final int position;

            TraceLoadTask(EquipmentViewHolder viewHolder, NetworkElementTracer element, int position) {
                this.viewHolder = viewHolder;
                this.element = element;
                this.position = position;
            }

            /**
             * Sleeps one second first; an interrupt is only logged and polling starts anyway.
             */
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Poll until the element has finished loading, the selection changes or the trace is cancelled
                while (true) {
                    // There is no pause between checks, so the thread keeps calling these five
                    // getters until one of the exits below is reached.
                    if (!element.isEquipmentPending() &&
                            !element.isSplitterPending() &&
                            !element.isCoordinatesPending() &&
                            !element.isLoading() &&
                            !element.isBuildingPending()) {
                        // callback.getActivity() must still return an Activity here, or this
                        // throws on the worker thread.
                        callback.getActivity().runOnUiThread(new TraceDrawer(this));
                        break;
                    }
                    if (selectedPosition != position) {
                        break;
                    }
                    if (traceCancelled) {
                        // Only a cancel stops the element's outstanding requests; a change of
                        // selection leaves them running.
                        element.cancelRequests();
                        break;
                    }
                }
            }

        }

        /**
         * Starts a new thread on every call, and bindEquipment calls it on every bind, so several
         * tasks for the same row can poll at once, each checking the selection on its own.
         */
        public void startTraceLoad(int position) {
            NetworkElementTracer element = equipments[position];
            TraceLoadTask loadTask =  new TraceLoadTask(this, element, position);
            (new Thread(loadTask)).start();
        }
    }

    @Override
    public int getItemCount() {
        // The constructor stores the array passed in, which must be non-null; its length fixes the
        // item count.
        return equipments.length;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A pending element clears the overlay instead, and a new load task for its row draws it
        // later if it is still selected by then; the row's first task may have exited already.
        selectedPosition = position;
        NetworkElementTracer element = equipments[position];
        if (element.isEquipmentPending() ||
                element.isSplitterPending() ||
                element.isCoordinatesPending() ||
                element.isLoading() ||
                element.isBuildingPending()) {
            this.callback.setLoading(false);
            overlay.getGraphics().clear();
            ((EquipmentViewHolder) ((RecyclerView) view.getParent()).getChildViewHolder(view)).startTraceLoad(position);
        } else {
            // A ready element is drawn at once on the UI thread.
            callback.setLoading(true);
            Graphic[] graphics = element.buildGraphics(context);
            element.setHighlighted(zoomToTrace(graphics));
        }
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder across rows; with 5 elements there are 5 types, and each row that has been shown has
     * its own holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEquipment((EquipmentViewHolder) holder, position);
    }

    /**
     * RJ_NETWORK_ENTITY_ID and RJ_FLOOR_NO must be present and non-null, or toString throws; a
     * floor given as the text "null" leaves the floor view as it was. Icons follow the type name,
     * ignoring case, and a type not listed keeps the layout's icon. OLT, FDMS, P_FDMS and S1 hide
     * the retry button.
     */
    public void bindEquipment(EquipmentViewHolder vh, int position) {
        vh.idView.setText(equipments[position].getAttributes().get("RJ_NETWORK_ENTITY_ID").toString());
        if (!equipments[position].getAttributes().get("RJ_FLOOR_NO").toString().equalsIgnoreCase("null")) {
            vh.floorView.setText(equipments[position].getAttributes().get("RJ_FLOOR_NO").toString());
        }
        vh.typeView.setText(equipments[position].getTypeName());
        if (equipments[position].getTypeName().equalsIgnoreCase("OLT")) {
            vh.iconView.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.oltIcon));
            vh.retryButton.setVisibility(View.INVISIBLE);
        } else if (equipments[position].getTypeName().equalsIgnoreCase("FDMS")) {
            vh.iconView.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.fdmsIcon));
            vh.retryButton.setVisibility(View.INVISIBLE);
        } else if (equipments[position].getTypeName().equalsIgnoreCase("P_FDMS")) {
            vh.iconView.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.pFdmsIcon));
            vh.retryButton.setVisibility(View.INVISIBLE);
        } else if (equipments[position].getTypeName().equalsIgnoreCase("S1")) {
            vh.iconView.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.s1Icon));
            vh.retryButton.setVisibility(View.INVISIBLE);
        } else if (equipments[position].getTypeName().equalsIgnoreCase("S2")) {
            vh.iconView.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.s2Icon));
        } else if (equipments[position].getTypeName().equalsIgnoreCase("OTB")) {
            vh.iconView.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.otbIcon));
        }
        // Every bind, including a rebind after scrolling back, starts another polling thread.
        vh.startTraceLoad(position);
    }

    /**
     * Returns true only when the last graphic is not a Point, so its geometry was framed;
     * otherwise it centres on the first graphic at scale 2500 and returns false, and a point-only
     * trace counts as not highlighted. For [point, line] the line is framed and true is returned;
     * for [line, point] the view centres on the line at 2500 and false is returned. An empty array
     * leaves the overlay untouched.
     */
    final boolean zoomToTrace(Graphic[] graphics) {
        if (graphics.length == 0) {
            return false;
        }
        // Replaces whatever trace the overlay showed before.
        overlay.getGraphics().clear();
        for (int i = 0; i < graphics.length; ++i) {
            overlay.getGraphics().add(graphics[i]);
        }
        if (!(graphics[graphics.length - 1].getGeometry() instanceof Point)) {
            // The Handler posts to the calling thread's looper, which is the UI thread for each
            // caller here. After 500 ms it reports the scale the framing settled on and stops the
            // map zooming in beyond scale 25.
            mapView.setViewpointGeometryAsync(graphics[graphics.length - 1].getGeometry());
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.setScale(mapView.getMapScale());
                    mapView.getMap().setMaxScale(25);
                }
            }, 500);
            return true;
        } else {
            callback.setScale(2500);
            mapView.setViewpointGeometryAsync(graphics[0].getGeometry(), 2500);
            return false;
        }
    }

}
