// Stands in for the map runtime (not served): how a graphic would be drawn. Nothing is drawn;
// symbols only hold what they are given.
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {
  Symbol() {
  }
}
