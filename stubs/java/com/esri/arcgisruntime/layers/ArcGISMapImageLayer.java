// Stands in for the map runtime (not served): a map service layer. Loading fetches the service
// JSON (url?f=json) over HTTP(S) and builds the sublayer tree from its "layers"; no image is
// fetched, as nothing is drawn.
package com.esri.arcgisruntime.layers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class ArcGISMapImageLayer extends Layer {
  private final String mUri;
  private final List<ArcGISSublayer> mSublayers = new CopyOnWriteArrayList<>();

  public ArcGISMapImageLayer(String uri) {
    super(true);
    mUri = uri;
  }

  public String getUri() {
    return mUri;
  }

  /** The top-level sublayers; empty until the layer has loaded. */
  public List<ArcGISSublayer> getSublayers() {
    return mSublayers;
  }

  @Override
  protected void onLoad() throws IOException, org.json.JSONException {
    // The request carries no token or credential, so a secured service fails to load here, where
    // the runtime's layer would raise an authentication challenge instead.
    HttpURLConnection connection = (HttpURLConnection) new URL(mUri + (mUri.contains("?") ? "&" : "?") + "f=json").openConnection();
    connection.setConnectTimeout(15000);
    connection.setReadTimeout(30000);
    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
      throw new IOException("HTTP " + connection.getResponseCode() + " for " + mUri);
    }
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    try (InputStream in = connection.getInputStream()) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        body.write(buffer, 0, n);
      }
    }
    JSONObject service = new JSONObject(body.toString("UTF-8"));
    if (service.has("error")) {
      throw new IOException(service.getJSONObject("error").optString("message", "service error") + " for " + mUri);
    }
    JSONArray layers = service.optJSONArray("layers");
    Map<Integer, ArcGISSublayer> byId = new HashMap<>();
    for (int i = 0; layers != null && i < layers.length(); i++) {
      JSONObject layer = layers.getJSONObject(i);
      byId.put(layer.getInt("id"), new ArcGISMapImageSublayer(layer.optString("name"), layer.optBoolean("defaultVisibility", true)));
    }
    List<ArcGISSublayer> top = new ArrayList<>();
    for (int i = 0; layers != null && i < layers.length(); i++) {
      JSONObject layer = layers.getJSONObject(i);
      ArcGISSublayer parent = byId.get(layer.optInt("parentLayerId", -1));
      (parent == null ? top : parent.getSublayers()).add(byId.get(layer.getInt("id")));
    }
    mSublayers.addAll(top);
  }
}
