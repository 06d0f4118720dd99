/*
 * Wraps a native conditional-expression object as a trace condition, handing it to the superclass
 * and keeping its own typed reference so getInternal can return the narrower type.
 */
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityTraceConditionalExpression;

/**
 * A conditional logical expression formed by utility attribute names,
 * operators, and utility attribute values.
 */
public abstract class UtilityTraceConditionalExpression extends UtilityTraceCondition {

  private final CoreUtilityTraceConditionalExpression mCoreUtilityTraceConditionalExpression;

  @Override
  public CoreUtilityTraceConditionalExpression getInternal() {
    return mCoreUtilityTraceConditionalExpression;
  }

  protected UtilityTraceConditionalExpression(CoreUtilityTraceConditionalExpression conditionalExpression) {
    super(conditionalExpression);
    // The same instance goes to the superclass, so both hold one object.
    mCoreUtilityTraceConditionalExpression = conditionalExpression;
  }
}
