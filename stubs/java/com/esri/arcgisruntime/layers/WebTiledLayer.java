// Stands in for the map runtime (not served): a layer of web tiles ({level}/{row}/{col}
// template). It only holds its template URL: no tiles are fetched, as nothing is drawn.
package com.esri.arcgisruntime.layers;

public class WebTiledLayer extends Layer {
  private final String mTemplateUri;

  public WebTiledLayer(String templateUri) {
    super(false);
    mTemplateUri = templateUri;
  }

  public String getTemplateUri() {
    return mTemplateUri;
  }

  @Override
  protected void onLoad() {
  }
}
