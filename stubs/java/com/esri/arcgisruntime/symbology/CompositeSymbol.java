// Stands in for the map runtime (not served): symbols drawn on top of one another.
package com.esri.arcgisruntime.symbology;

import java.util.ArrayList;
import java.util.List;

public class CompositeSymbol extends Symbol {
  private final List<Symbol> mSymbols = new ArrayList<>();

  public CompositeSymbol() {
  }

  public List<Symbol> getSymbols() {
    return mSymbols;
  }
}
