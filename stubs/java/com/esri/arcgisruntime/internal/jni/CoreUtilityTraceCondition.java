// Stands in for the map runtime (not served): the native core's trace condition object.
package com.esri.arcgisruntime.internal.jni;

public class CoreUtilityTraceCondition {
}
