// Stands in for the map runtime (not served): an axis-aligned rectangle.
package com.esri.arcgisruntime.geometry;

public class Envelope extends Geometry {
  private final double mXMin, mYMin, mXMax, mYMax;

  public Envelope(double xMin, double yMin, double xMax, double yMax, SpatialReference spatialReference) {
    super(spatialReference);
    mXMin = Math.min(xMin, xMax);
    mYMin = Math.min(yMin, yMax);
    mXMax = Math.max(xMin, xMax);
    mYMax = Math.max(yMin, yMax);
  }

  public double getXMin() {
    return mXMin;
  }

  public double getYMin() {
    return mYMin;
  }

  public double getXMax() {
    return mXMax;
  }

  public double getYMax() {
    return mYMax;
  }

  public double getWidth() {
    return mXMax - mXMin;
  }

  public double getHeight() {
    return mYMax - mYMin;
  }

  @Override
  public boolean isEmpty() {
    return Double.isNaN(mXMin) || Double.isNaN(mYMin);
  }

  @Override
  double[][] coordinates() {
    return isEmpty() ? new double[0][] : new double[][] {{mXMin, mYMin}, {mXMax, mYMin}, {mXMax, mYMax}, {mXMin, mYMax}};
  }
}
