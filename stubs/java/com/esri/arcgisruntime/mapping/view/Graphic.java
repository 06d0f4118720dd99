// Stands in for the map runtime (not served): a geometry with attributes and a symbol.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.symbology.Symbol;
import java.util.HashMap;
import java.util.Map;

public class Graphic {
  /**
   * The geometry and symbol are fixed at construction here, unlike the runtime's Graphic, which
   * has setGeometry and setSymbol.
   */
  private final Geometry mGeometry;
  private final Map<String, Object> mAttributes = new HashMap<>();
  private final Symbol mSymbol;

  public Graphic(Geometry geometry) {
    this(geometry, null, null);
  }

  public Graphic(Geometry geometry, Symbol symbol) {
    this(geometry, null, symbol);
  }

  /** The attributes are copied. */
  public Graphic(Geometry geometry, Map<String, ?> attributes, Symbol symbol) {
    mGeometry = geometry;
    if (attributes != null) {
      mAttributes.putAll(attributes);
    }
    mSymbol = symbol;
  }

  public Geometry getGeometry() {
    return mGeometry;
  }

  public Map<String, Object> getAttributes() {
    return mAttributes;
  }

  public Symbol getSymbol() {
    return mSymbol;
  }
}
