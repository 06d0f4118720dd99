/*
 * A legend panel over a MapView that lists legend entries of the map's image layers and lets the
 * user toggle sublayer visibility and layer opacity. setMapView starts loadLayers, which gathers
 * the image layers. On a background thread it then fetches each layer's legend over HTTPS, joins
 * the replies into one JSON document and writes that to local storage. loadLegend then reads the
 * file back on the UI thread, matches each legend group to a visible sublayer and fills the
 * RecyclerView. The fields layers, sublayerMap and hasError are shared by loading, row binding and
 * the reload control. The view lookups in onFinishInflate must run before any load.
 */
package com.vallelia.jiogis.onm.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.vallelia.jiogis.onm.GlobalApplication;

import util.CertificateLoader;
import util.FileStorage;
import app.map.DrawableIds;
import app.map.LayoutIds;
import app.map.ViewIds;
import image.BitmapCache;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class TOC extends RelativeLayout {
    /**
     * The callback returns this when a row is recycled. PASS leaves the row alone, HIDE toggles
     * its layer, FREEZE hides the icon and stops label taps, and HIDE_AND_FREEZE does both.
     */
    public enum ItemState {
        PASS,
        HIDE,
        FREEZE,
        HIDE_AND_FREEZE
    }

    public interface LegendCallback {
        /**
         * No sublayers found for this map image layer.
         *
         * @param layer the layer having no sublayers
         */
        void onNoSublayers(ArcGISMapImageLayer layer);

        /**
         * Gets the state of the ItemView
         *
         * @param holder the ViewHolder of the ItemView to be changed
         * @return a state representing how the ItemView should be updated
         */
        ItemState getItemState(LegendAdapter.LegendViewHolder holder);
    }
    /**
     * Recycling tolerates a null callback. loadLayers calls onNoSublayers without a null check, so
     * the callback must be set before setMapView whenever an image layer lacks sublayers.
     */
    private LegendCallback callback;

    private RecyclerView legendList;
    private SeekBar opacitySeekBar;
    private TextView loadingText;
    private Button reloadButton;

    /**
     * Only one fetch runs at a time; loadLayers returns early while this thread is alive.
     */
    private Thread loadThread;
    /**
     * Set by showError and by the reload button, and cleared after loadLegend finishes parsing.
     * While it is true, loadLayers fetches again even if the layer list has not grown.
     */
    private boolean hasError;
    /**
     * The image layers of the last started load. The fetch thread, findVisibleSublayer and the
     * opacity slider all read it.
     */
    private List<ArcGISMapImageLayer> layers;
    /**
     * Maps a legend group name to the sublayer found for it. It is rebuilt on every loadLegend and
     * read by bindItem to attach a sublayer to each header row.
     */
    private Map<String, ArcGISSublayer> sublayerMap;

    private MapView mapView;
    private View legendView;

    private void inflateLayout(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // At construction the view has no parent, so getRootView returns this view and the toc
        // layout's children are added to it. The findViewById calls in onFinishInflate rely on
        // that.
        inflater.inflate(LayoutIds.toc, (ViewGroup) this.getRootView(), true);
    }

    public TOC(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    /**
     * Starts the first legend load. loadLayers touches reloadButton and loadingText, so the views
     * must already be looked up.
     */
    public void setMapView(MapView mapView) {
        this.mapView = mapView;
        loadLayers();
    }

    public void hide() {
        legendView.setVisibility(RelativeLayout.GONE);
    }

    private void showError() {
        hasError = true;
        loadingText.setVisibility(TextView.GONE);
        reloadButton.setVisibility(Button.VISIBLE);
    }

    /**
     * Finds visible Sublayers for the given layerName
     * @return a boolean to indicate if Sublayer was found
     */
    private boolean findVisibleSublayer(String layerName, boolean isSpecialLayer) {
        // Scans each layer's top-level sublayers and stops at the first visible match, storing it
        // in sublayerMap under layerName. An exception from one layer is caught and shows the
        // error state, and the scan continues with the next layer.
        for (ArcGISMapImageLayer layer : layers) {
            try {
                for (ArcGISSublayer sublayer : layer.getSublayers()) {
                    // A special name is matched against the first four children of a top-level
                    // sublayer named FTTX Construction, and the parent, not the child, is stored.
                    // Example: FTTx_SPAN matches when child 1 has that name and the parent is
                    // visible. A parent with fewer children than the compared index throws into
                    // the catch below.
                    if(isSpecialLayer) {
                        if(sublayer.getName().trim().equalsIgnoreCase("FTTX Construction") && (sublayer.getSublayers().get(0).getName().trim().equalsIgnoreCase(layerName) || sublayer.getSublayers().get(1).getName().trim().equalsIgnoreCase(layerName) || sublayer.getSublayers().get(2).getName().trim().equalsIgnoreCase(layerName) || sublayer.getSublayers().get(3).getName().trim().equalsIgnoreCase(layerName)) && sublayer.isVisible()) {
                            sublayerMap.put(layerName, sublayer);
                            return true;
                        }
                    } else if (sublayer.getName().trim().equalsIgnoreCase(layerName) && sublayer.isVisible()) {
                        sublayerMap.put(layerName, sublayer);
                        return true;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                showError();
            }
        }
        return false;
    }

    private void loadLegend() {
        try {
            // Reads the file the fetch thread wrote; an IOException here goes to the first catch
            // and shows the error state.
            String jsonLegendData = FileStorage.read(getContext(), "legend_json.txt");
            ArrayList<LegendItem> legendItems = new ArrayList<>();
            sublayerMap = new HashMap<>();
            // Expects the shape the fetch thread builds: a LegendArray of replies, each with a
            // layers array of groups that have a layerName and optional legend entries carrying
            // label and imageData.
            JSONArray jsonLegendArray = new JSONObject(jsonLegendData).getJSONArray("LegendArray");

            for (int i = 0; i < jsonLegendArray.length(); i += 1) {
                JSONObject layerLegendJsonObject = jsonLegendArray.getJSONObject(i);
                if (layerLegendJsonObject.has("layers")) {
                    JSONArray legendGroupArray = layerLegendJsonObject.getJSONArray("layers");

                    for (int j = 0; j < legendGroupArray.length(); j += 1) {
                        JSONObject legendGroupData = legendGroupArray.getJSONObject(j);
                        boolean isSpecialLayer = false;
                        // These four group names are children of the FTTX Construction group. They
                        // are looked up through that parent, and their rows start with visible set
                        // to false.
                        if(legendGroupData.getString("layerName").equalsIgnoreCase("Fttx_Equipment") || legendGroupData.getString("layerName").equalsIgnoreCase("FTTx_SPAN") || legendGroupData.getString("layerName").equalsIgnoreCase("FTTx_Transmedia") || legendGroupData.getString("layerName").equalsIgnoreCase("FTTx_Structure")) {
                            isSpecialLayer = true;
                        }
                        if (legendGroupData.has("layerName")) {
                            String layerName = legendGroupData.getString("layerName");
                            // A group whose sublayer is missing or hidden is skipped entirely,
                            // header and entries alike.
                            if (findVisibleSublayer(layerName, isSpecialLayer)) {
                                if(isSpecialLayer) {
                                    // A header row carries null image data, which is how bindItem
                                    // tells it apart from a legend entry.
                                    legendItems.add(new LegendItem(legendGroupData.getString("layerName"), null, false));
                                } else {
                                    legendItems.add(new LegendItem(legendGroupData.getString("layerName"), null, true));
                                }
                                if (legendGroupData.has("legend")) {
                                    JSONArray legends = legendGroupData.getJSONArray("legend");
                                    for (int k = 0; k < legends.length(); k += 1) {
                                        JSONObject legendData = legends.getJSONObject(k);
                                        if (legendData.has("label") && legendData.has("imageData")) {
                                            String label = legendData.getString("label");
                                            // An empty label is shown as a placeholder. Entries
                                            // lacking label or imageData are dropped.
                                            if (label.length() == 0) {
                                                label = "< unavailable >";
                                            }
                                            if(isSpecialLayer) {
                                                legendItems.add(new LegendItem(label, legendData.getString("imageData"), false));
                                            } else {
                                                legendItems.add(new LegendItem(label, legendData.getString("imageData"), true));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached only if parsing completed, so a failure anywhere above leaves the list's
            // adapter as it was.
            hasError = false;
            loadingText.setVisibility(TextView.GONE);
            legendList.setLayoutManager(new LinearLayoutManager(getContext()));
            legendList.setAdapter(new LegendAdapter(legendItems));
        } catch (IOException e) {
            e.printStackTrace();
            showError();
        } catch (Exception e) {
            e.printStackTrace();
            showError();
            Log.d("TOC", "Recycler View not found");
        }
    }

    /**
     * One row of the list: a group header when imageData is null, otherwise a legend entry keyed
     * by its image string. visible is the sublayer state that bindItem applies and toggleLayer
     * updates.
     */
    private class LegendItem {
        String title;
        String imageData;
        boolean visible;

        public LegendItem(String title, String imageData, boolean visible) {
            this.title = title;
            this.imageData = imageData;
            this.visible = visible;
        }

        public String getTitle() {
            return title;
        }

        public String getImageData() {
            return imageData;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * Collects the map image layers of the MapView and, if they changed or the last load failed,
     * fetches their legends on a new background thread.
     * A call to this method does nothing if the MapView was not yet set or a load is still running.
     *
     * @return true if a load was started or is still running
     */
    private boolean loadLayers() {
        if (mapView == null) {
            return false;
        }
        if (loadThread != null && loadThread.isAlive()) {
            return true;
        }
        final Context context = this.getContext();
        List<ArcGISMapImageLayer> mapImageLayers = new ArrayList<>();
        // Image layers without sublayers are reported to the callback and left out of the load.
        for (Layer layer : mapView.getMap().getOperationalLayers()) {
            if (layer instanceof ArcGISMapImageLayer) {
                ArcGISMapImageLayer mapImageLayer = (ArcGISMapImageLayer) layer;
                if (mapImageLayer.getSublayers() == null) {
                    callback.onNoSublayers(mapImageLayer);
                } else {
                    mapImageLayers.add(mapImageLayer);
                }
            }
        }

        // The thread is built on every call but started only when the check after it passes.
        Thread fetchThread = new Thread(new Runnable() {
            // Counts failed attempts across recursive retries of this same Runnable. Values 0, 1
            // and 2 each trigger a retry, so the fourth non-OK response shows the error state.
            private int attempts;
            // Concatenates the lines with their line breaks removed, then closes the stream.
            private String readStream(InputStream in) throws IOException {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String string = "";
                String next;
                while ((next = reader.readLine()) != null) {
                    string += next;
                }
                if (in != null) {
                    in.close();
                }
                return string;
            }

            @Override
            public void run() {
                // Each OK reply is appended with a trailing comma. With replies A and B the text
                // becomes "A,B," and is later wrapped, minus the last comma, as
                // {"LegendArray":[A,B]}.
                String legendJsonText = "";
                // Iterates the field layers, which is assigned before the thread starts. A layer
                // that throws is logged and skipped, so the remaining layers are still fetched.
                for (ArcGISMapImageLayer layer : layers) {
                    try {
                        // The trust store is rebuilt from the app's certificate resource for every
                        // layer request. The connection trusts only the managers made from it.
                        KeyStore keyStore = CertificateLoader.load(context, GlobalApplication.getInstance().getCertificateResId());

                        String algorithm = TrustManagerFactory.getDefaultAlgorithm();
                        TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
                        tmf.init(keyStore);

                        SSLContext sslContext = SSLContext.getInstance("TLS");
                        sslContext.init(null, tmf.getTrustManagers(), null);
                        HttpsURLConnection connection = (HttpsURLConnection) new URL(layer.getUri() + "/legend?f=pjson").openConnection();

                        connection.setDoOutput(true);
                        connection.setRequestMethod("GET");
                        connection.setSSLSocketFactory(sslContext.getSocketFactory());

                        // Accepts a hostname only if it equals one of the listed domains or is a
                        // subdomain of one.
                        connection.setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession sslSession) {
                                return isHostOrSubdomain(hostname, "portal2.fieldnet.example") || isHostOrSubdomain(hostname, "staging.fieldnet.example") || isHostOrSubdomain(hostname, "mirror.fieldnet.example") || isHostOrSubdomain(hostname, "mobile.fieldnet.example") || isHostOrSubdomain(hostname, "portal.fieldnet.example") || isHostOrSubdomain(hostname, "maps.googleapis.com");
                            }
                        });

                        if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                            BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
                            legendJsonText += readStream(inputStream) + ",";
                        } else if (attempts++ < 3) {
                            // The retry fetches, writes and loads every layer itself, so this pass
                            // ends here.
                            Thread.sleep(3000);
                            this.run();
                            return;
                        } else {
                            // Once the retries are used up, the error is posted to the UI thread
                            // and the loop stops. Replies gathered earlier in this pass are still
                            // written and loaded after the loop.
                            if(context instanceof Activity) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showError();
                                    }
                                });
                            } else {
                                // Without an Activity context there is no UI thread to post to.
                                // The pass returns without writing the file or loading the legend.
                                Log.d("TOC", "Must belong to Activity Context");
                                return;
                            }
                            break;
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        continue;
                    }
                }
                try {
                    // When no layer answered OK, the file keeps its previous contents and
                    // loadLegend reads those.
                    if(!legendJsonText.isEmpty()) {
                        legendJsonText = "{\"LegendArray\":[" + legendJsonText.substring(0, legendJsonText.length() - 1) + "]}";
                        FileStorage.write(context, legendJsonText, "legend_json.txt");
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                } finally {
                    // This runs even if the write failed, so with an Activity context the legend
                    // is always reloaded from the file on the UI thread.
                    if(context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadLegend();
                            }
                        });
                    } else {
                        Log.d("TOC", "Must belong to Activity Context");
                        return;
                    }
                }
            }
        });
        // A fetch starts on the first load, when more image layers exist than last time, or after
        // an error. Example: 2 stored and 3 now gives a refetch; 3 stored and 2 now gives none,
        // and the old list stays.
        if (layers == null || layers.size() < mapImageLayers.size() || hasError) {
            // Assigned before start because run iterates this field.
            layers = mapImageLayers;
            reloadButton.setVisibility(Button.GONE);
            loadingText.setVisibility(TextView.VISIBLE);
            loadThread = fetchThread;
            loadThread.start();
            return true;
        }
        return false;
    }

    /**
     * Rows are LegendItem objects. Header rows are bound to sublayers from sublayerMap and toggle
     * them when tapped.
     */
    public class LegendAdapter extends RecyclerView.Adapter {
        private ArrayList items;

        public LegendAdapter(ArrayList items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position has its own view type, so RecyclerView reuses a holder only for the
            // row it was first created for.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((LegendViewHolder) holder, position);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleItem((LegendViewHolder) holder);
        }

        /**
         * Entries with image data get their bitmap from BitmapCache by that string. Headers take
         * their sublayer from sublayerMap by title and force its visibility to the item's flag, so
         * each bind re-applies the stored state.
         */
        public void bindItem(LegendViewHolder holder, int position) {
            String title = ((LegendItem) items.get(position)).getTitle();
            boolean visible = ((LegendItem) items.get(position)).visible;

            holder.labelView.setText(title);
            if (((LegendItem) items.get(position)).getImageData() != null) {
                Bitmap imageBitmap = BitmapCache.INSTANCE.get(((LegendItem) items.get(position)).getImageData());
                holder.iconView.setImageBitmap(imageBitmap);
            } else {
                try {
                    // findVisibleSublayer put every header title into sublayerMap before the
                    // header was added. For the four FTTX names the value is the parent group.
                    holder.sublayer = TOC.this.sublayerMap.get(title);
                    // Special headers start with visible set to false, so their first bind hides
                    // the whole parent group sublayer.
                    if(visible) {
                        holder.iconView.setImageDrawable(ContextCompat.getDrawable(holder.iconView.getContext(), DrawableIds.layerVisible));
                        holder.sublayer.setVisible(true);
                    } else {
                        holder.iconView.setImageDrawable(ContextCompat.getDrawable(holder.iconView.getContext(), DrawableIds.layerHidden));
                        holder.sublayer.setVisible(false);
                    }
                    // Header rows get padding, 14-unit text and click handlers on both icon and
                    // label. Entry rows keep the layout defaults.
                    holder.iconView.setPadding(2, 2, 2, 2);
                    holder.iconView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleLayer(holder);
                        }
                    });
                    holder.labelView.setTextSize(14);
                    holder.labelView.setPadding(2, 2, 2, 2);
                    holder.labelView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleLayer(holder);
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                    showError();
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.legendItem, parent, false);
            return new LegendViewHolder(view);
        }

        /**
         * Asks the callback what to do with a row leaving the screen. With no callback or a null
         * answer, nothing changes.
         */
        public void recycleItem(LegendViewHolder holder) {
            super.onViewRecycled(holder);
            if (TOC.this.callback == null) {
                return;
            }
            ItemState state = TOC.this.callback.getItemState(holder);
            if (state == null) {
                return;
            }
            switch (state) {
                case HIDE:
                    toggleLayer(holder);
                    return;
                case FREEZE:
                    break;
                case HIDE_AND_FREEZE:
                    toggleLayer(holder);
                    break;
                default:
                    return;
            }
            // Reached only for FREEZE and HIDE_AND_FREEZE. The icon is hidden and label taps are
            // removed, but the icon's own click listener stays set.
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.labelView.setOnClickListener(null);
        }
        
        /**
         * Acts only on header rows, the only ones given a sublayer. The four FTTX names flip the
         * child at the matching index of the parent group; other names flip the sublayer itself.
         * The item flag, the layer and the icon change together, so a rebind shows the same icon.
         */
        private void toggleLayer(LegendViewHolder holder) {
            if(holder.sublayer != null) {
                String title = holder.labelView.getText().toString();
                // Example: the title FTTx_Transmedia gives index 2, the parent's third child.
                int fttxLayerIndex = -1;
                if(title.trim().equalsIgnoreCase("Fttx_Equipment")) {
                    fttxLayerIndex = 0;
                } else if(title.trim().equalsIgnoreCase("FTTx_SPAN")) {
                    fttxLayerIndex = 1;
                } else if(title.trim().equalsIgnoreCase("FTTx_Transmedia")) {
                    fttxLayerIndex = 2;
                } else if(title.trim().equalsIgnoreCase("FTTx_Structure")) {
                    fttxLayerIndex = 3;
                }
                if(title.equalsIgnoreCase("Fttx_Equipment") || title.equalsIgnoreCase("FTTx_SPAN") || title.equalsIgnoreCase("FTTx_Transmedia") || title.equalsIgnoreCase("FTTx_Structure")) {
                    if(holder.sublayer.getSublayers().get(fttxLayerIndex).isVisible()) {
                        ((LegendItem) items.get(holder.getAdapterPosition())).setVisible(false);
                        holder.sublayer.getSublayers().get(fttxLayerIndex).setVisible(false);
                        holder.iconView.setImageDrawable(ContextCompat.getDrawable(holder.iconView.getContext(), DrawableIds.layerHidden));
                    } else {
                        ((LegendItem) items.get(holder.getAdapterPosition())).setVisible(true);
                        holder.sublayer.getSublayers().get(fttxLayerIndex).setVisible(true);
                        holder.iconView.setImageDrawable(ContextCompat.getDrawable(holder.iconView.getContext(), DrawableIds.layerVisible));
                    }
                } else {
                    if (holder.sublayer.isVisible()) {
                        ((LegendItem) items.get(holder.getAdapterPosition())).setVisible(false);
                        holder.sublayer.setVisible(false);
                        holder.iconView.setImageDrawable(ContextCompat.getDrawable(holder.iconView.getContext(), DrawableIds.layerHidden));
                    } else {
                        ((LegendItem) items.get(holder.getAdapterPosition())).setVisible(true);
                        holder.sublayer.setVisible(true);
                        holder.iconView.setImageDrawable(ContextCompat.getDrawable(holder.iconView.getContext(), DrawableIds.layerVisible));
                    }
                }
                // Issues two viewpoint requests at the current centre, one at one below the
                // current scale and one at one above it, leaving the map at about the same view.
                if(mapView != null) {
                    mapView.setViewpointCenterAsync(mapView.getVisibleArea().getExtent().getCenter(), mapView.getMapScale()-1);
                    mapView.setViewpointCenterAsync(mapView.getVisibleArea().getExtent().getCenter(), mapView.getMapScale()+1);
                }
            }
        }

        /**
         * Holds the row's views and, for header rows, the sublayer that bindItem attached. The
         * callback can read it through getLayerContent.
         */
        public class LegendViewHolder extends RecyclerView.ViewHolder {
            View rowView;
            TextView labelView;
            ImageView iconView;
            ArcGISSublayer sublayer;

            public LegendViewHolder(View view) {
                super(view);
                rowView = view.findViewById(ViewIds.legendRow);
                labelView = view.findViewById(ViewIds.legendLabel);
                iconView = view.findViewById(ViewIds.legendIcon);
            }

            public ArcGISSublayer getLayerContent() {
                return sublayer;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the views of the toc layout; these lookups must finish before loadLayers or
        // loadLegend runs.
        legendView = findViewById(ViewIds.legendPanel);
        opacitySeekBar = findViewById(ViewIds.opacitySeekBar);
        opacitySeekBar.setProgress(100);

        // When inflated from XML, this runs before setMapView can be called, so mapView is null
        // and the slider stays at 100.
        if (mapView != null) {
            for (Layer layer : mapView.getMap().getOperationalLayers()) {
                if (layer instanceof ArcGISMapImageLayer) {
                    opacitySeekBar.setProgress((int) (layer.getOpacity() * 100));
                    break;
                }
            }
        }
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (layers == null) {
                    return;
                }
                for (Layer layer : layers) {
                    // Progress 0 to 100 maps to opacity 0.0 to 1.0, so 40 gives 0.4. The value is
                    // applied to every loaded image layer.
                    layer.setOpacity(progress * 0.01f);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        loadingText = findViewById(ViewIds.loadingText);
        legendList = findViewById(ViewIds.legendList);
        reloadButton = findViewById(ViewIds.reloadButton);
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forcing the error flag makes loadLayers fetch again even when the layer list is
                // unchanged.
                hasError = true;
                loadLayers();
            }
        });

        Button toggleButton = findViewById(ViewIds.legendToggleButton);
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(legendView.getVisibility() == View.VISIBLE) {
                    hide();
                } else {
                    // Reopening fetches only when loadLayers sees new layers or an earlier error.
                    // Otherwise the current list is shown again from the top.
                    loadLayers();
                    if (legendList != null) {
                        legendList.scrollToPosition(0);
                    }
                    legendView.setVisibility(RelativeLayout.VISIBLE);
                    legendView.requestFocus();
                }
            }
        });
    }

    /**
     * Matches the exact domain or any subdomain. A host whose last label only ends with the
     * domain's text, without a separating dot, is rejected. The host is lower-cased with
     * Locale.ROOT, and the domain is compared as given.
     */
    private static boolean isHostOrSubdomain(String hostname, String domain) {
        if (hostname == null) {
            return false;
        }
        String host = hostname.toLowerCase(Locale.ROOT);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Sets the LegendCallback for this TOC.
     *
     * @param callback the callback
     */
    public void setCallback(LegendCallback callback) {
        this.callback = callback;
    }
}
