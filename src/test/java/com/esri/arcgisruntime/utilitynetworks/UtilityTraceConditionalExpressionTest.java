/*
 * Checks that a UtilityTraceConditionalExpression returns the core object it was built from, both
 * through its own getInternal and when called through its UtilityTraceCondition base type.
 */
package com.esri.arcgisruntime.utilitynetworks;

import static org.junit.Assert.assertSame;

import com.esri.arcgisruntime.internal.jni.CoreUtilityTraceConditionalExpression;

import org.junit.Test;

public class UtilityTraceConditionalExpressionTest {

  @Test
  public void expressionAndItsBaseBothGiveTheSameCoreObject() {
    CoreUtilityTraceConditionalExpression core = new CoreUtilityTraceConditionalExpression();
    UtilityTraceConditionalExpression expression = new UtilityTraceConditionalExpression(core) {
    };
    assertSame(core, expression.getInternal());
    assertSame(core, ((UtilityTraceCondition) expression).getInternal());
  }
}
