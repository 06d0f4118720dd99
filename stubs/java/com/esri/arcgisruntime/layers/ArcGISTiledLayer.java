// Stands in for the map runtime (not served): a tiled map service layer. It only holds its URL:
// no tiles are fetched, as nothing is drawn.
package com.esri.arcgisruntime.layers;

public class ArcGISTiledLayer extends Layer {
  private final String mUri;

  public ArcGISTiledLayer(String uri) {
    super(false);
    mUri = uri;
  }

  public String getUri() {
    return mUri;
  }

  /**
   * Empty here, so any URL ends LOADED; the runtime's tiled layer fetches its service and fails to
   * load on a bad URL.
   */
  @Override
  protected void onLoad() {
  }
}
