// Stands in for the map runtime (not served): the native core's callback taking the request that a load needs.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.portal.PendingRequest;

public interface RequestRequiredCallbackListener {
  void requestRequired(PendingRequest request);
}
