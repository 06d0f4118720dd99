/*
 * Lists FSA graphics, each row showing its FSA_ID and, when present, its STATE. The snapping list
 * reports the selected row through onItemClick. A tap on any row opens a FeatureAttributesFragment
 * for the graphic at that selected position, not for the tapped row. A long press on the ID copies
 * it to the clipboard. setCallback must be called before rows are tapped, and the Context for
 * clipboard and toasts is captured when the first holder is created.
 */
package app.equipment.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.vallelia.jiogis.onm.view.SnappingRecyclerView;

import app.util.ToastHelper;

import app.fragments.FeatureAttributesFragment;
import app.map.LayoutIds;
import app.map.ViewIds;

public class FsaAdapter extends RecyclerView.Adapter implements SnappingRecyclerView.OnItemClickListener {

    private Graphic[] graphics;
    private MapView mapView;
    /**
     * Starts at 0, so a tap before any selection opens the first graphic; only onItemClick changes
     * it.
     */
    private int selectedPosition = 0;
    private FsaCallback callback;
    private boolean cancelled;
    /**
     * Stays null until onCreateViewHolder runs; the long-press handler depends on it.
     */
    private Context context;

    public interface FsaCallback {

        void openFragment(Fragment fragment);

        void setLoading(boolean loading);

    }

    public FsaAdapter(Graphic[] graphics) {
        this.graphics = graphics;
    }

    @Override
    public FsaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.fsaItem, parent, false);
        context = parent.getContext();
        return new FsaViewHolder(view);
    }

    /**
     * Must be non-null, since it is used at once to turn loading off.
     */
    public void setCallback(FsaCallback callback) {
        this.callback = callback;
        this.callback.setLoading(false);
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public void cancelTrace() {
        this.cancelled = true;
    }

    public class FsaViewHolder extends RecyclerView.ViewHolder {

        public TextView idView;
        public TextView stateView;
        public ImageView iconView;

        public FsaViewHolder(View itemView) {
            super(itemView);
            idView = itemView.findViewById(ViewIds.fsaIdText);
            stateView = itemView.findViewById(ViewIds.fsaStateText);
            iconView = itemView.findViewById(ViewIds.fsaIcon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads selectedPosition at tap time, so the graphics array must still hold
                    // that index.
                    callback.openFragment(FeatureAttributesFragment.newInstance(graphics[selectedPosition]));
                }
            });
            idView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the ID exactly as the view currently shows it.
                    ClipData clip = ClipData.newPlainText("FSA_ID", ((TextView) view).getText().toString());
                    clipboard.setPrimaryClip(clip);
                    ToastHelper.show(context, "FSA ID copied to clipboard");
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
        // The constructor stores the array passed in, which must be non-null; its length fixes the
        // item count.
        return graphics.length;
    }

    @Override
    public void onItemClick(View view, int position) {
        selectedPosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are not reused between rows and each keeps the
        // text bound to its own row.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFsa((FsaViewHolder) holder, position);
    }

    public void bindFsa(FsaViewHolder vh, int position) {
        // FSA_ID must be present. STATE is shown unless it is missing or the text "null", in
        // which case the view keeps its previous text.
        vh.idView.setText(graphics[position].getAttributes().get("FSA_ID").toString());
        if (!(graphics[position].getAttributes().get("STATE") + "").equalsIgnoreCase("null")) {
            vh.stateView.setText(graphics[position].getAttributes().get("STATE").toString());
        }
        vh.startLoad(position);
    }

}
