// Stands in for the map runtime (not served): the type of a datum transformation argument.
package com.esri.arcgisruntime.geometry;

/**
 * Empty in this stub, unlike the runtime's class, which has members such as getName.
 */
public abstract class DatumTransformation {
}
