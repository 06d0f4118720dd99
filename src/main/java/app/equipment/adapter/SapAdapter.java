/*
 * Lists graphics that belong to one SAP graphic, and each row shows the SAP's RJ_SAPID with that
 * row's RJ_NETWORK_ENTITY_ID. The snapping list sets the selected row through onItemClick. Tapping
 * any row opens SiteDetailsFragment for the selected graphic together with the SAP graphic, then
 * moves the map to the whole set of graphics. Only the map's viewpoint changes, and no graphics
 * are added to an overlay. setCallback and setMapView must be called before a tap, since the zoom
 * path uses both.
 */
package app.equipment.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.vallelia.jiogis.onm.view.SnappingRecyclerView;

import app.util.ToastHelper;

import app.fragments.SiteDetailsFragment;
import app.map.LayoutIds;
import app.map.ViewIds;

public class SapAdapter extends RecyclerView.Adapter implements SnappingRecyclerView.OnItemClickListener {

    private Graphic[] graphics;
    /**
     * The single SAP feature shared by all rows; its attributes must contain a non-null RJ_SAPID.
     */
    private Graphic sapGraphic;
    private MapView mapView;
    /**
     * Starts at 0, so a tap before any selection opens the first graphic; only onItemClick changes
     * it.
     */
    private int selectedPosition = 0;
    private SapCallback callback;
    private boolean cancelled;
    private Context context;

    public interface SapCallback {

        void openFragment(Fragment fragment);

        void setLoading(boolean loading);

        void setScale(double scale);

    }

    public SapAdapter(Graphic[] graphics, Graphic sapGraphic) {
        this.graphics = graphics;
        this.sapGraphic = sapGraphic;
    }

    @Override
    public SapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.sapItem, parent, false);
        context = parent.getContext();
        return new SapViewHolder(view);
    }

    /**
     * Must be non-null; loading is turned off as it is stored.
     */
    public void setCallback(SapCallback callback) {
        this.callback = callback;
        this.callback.setLoading(false);
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public void cancelTrace() {
        this.cancelled = true;
    }

    public class SapViewHolder extends RecyclerView.ViewHolder {

        public TextView idView;
        public TextView entityIdView;
        public ImageView iconView;

        public SapViewHolder(View itemView) {
            super(itemView);
            idView = itemView.findViewById(ViewIds.sapIdText);
            entityIdView = itemView.findViewById(ViewIds.entityIdText);
            iconView = itemView.findViewById(ViewIds.sapIcon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.openFragment(SiteDetailsFragment.newInstance(graphics[selectedPosition], sapGraphic));
                    // Moves the map to all graphics in the list, not only the selected one; the
                    // returned boolean is ignored.
                    zoomToTrace(graphics);
                }
            });
            idView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("SAP_ID", ((TextView) view).getText().toString());
                    clipboard.setPrimaryClip(clip);
                    ToastHelper.show(context, "SAP ID copied to clipboard");
                    return true;
                }
            });
        }

        public void startLoad(int position) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            })).start();
        }

    }

    @Override
    public int getItemCount() {
        return graphics.length;
    }

    @Override
    public void onItemClick(View view, int position) {
        selectedPosition = position;
    }

    /**
     * The last graphic decides the framing: a non-Point geometry is framed and true is returned,
     * while a Point makes it centre on the first graphic at 2500 and return false. An empty array
     * does nothing and returns false.
     */
    private boolean zoomToTrace(Graphic[] graphics) {
        if (graphics.length == 0) {
            return false;
        }
        if (!(graphics[graphics.length - 1].getGeometry() instanceof Point)) {
            // The Handler posts to the calling thread's looper, which is the UI thread when called
            // from the row tap.
            mapView.setViewpointGeometryAsync(graphics[graphics.length - 1].getGeometry());
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The callback gets the settled scale plus 2500, so a map at 10000 is reported
                    // as 12500; the map itself is not rescaled here, only its zoom-in capped at
                    // 25.
                    double scale = mapView.getMapScale();
                    scale += 2500;
                    callback.setScale(scale);
                    mapView.getMap().setMaxScale(25);
                }
            }, 500);
            return true;
        } else {
            callback.setScale(2500);
            // Centres on the first graphic, of any geometry type, at scale 2500, even though the
            // type test used the last graphic.
            mapView.setViewpointGeometryAsync(graphics[0].getGeometry(), 2500);
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are not reused between rows.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSap((SapViewHolder) holder, position);
    }

    public void bindSap(SapViewHolder vh, int position) {
        // Every row shows the same SAP ID, taken from sapGraphic rather than from the row's own
        // graphic.
        vh.idView.setText(sapGraphic.getAttributes().get("RJ_SAPID").toString());
        // Appending "" turns a missing value into the text "null", which the check below skips,
        // leaving the view unchanged.
        String value = graphics[position].getAttributes().get("RJ_NETWORK_ENTITY_ID") + "";
        if (!value.equalsIgnoreCase("null")) {
            vh.entityIdView.setText(value);
        }
        // Each bind starts a thread that sleeps for one second and touches no adapter state.
        vh.startLoad(position);
    }

}
