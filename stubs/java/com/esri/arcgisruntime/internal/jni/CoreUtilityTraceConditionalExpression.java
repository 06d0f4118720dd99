// Stands in for the map runtime (not served): the native core's conditional expression object.
package com.esri.arcgisruntime.internal.jni;

public class CoreUtilityTraceConditionalExpression extends CoreUtilityTraceCondition {
}
