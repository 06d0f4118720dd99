/*
 * Measures an Android view against a width and a height limit, each used either as a cap (AT_MOST)
 * or as a fixed size (EXACTLY). The measured size is logged before and after.
 */
package app.layout;

import android.view.View;

import app.logging.DebugLog;

public abstract class ViewMeasurer
{
    public static void measureAtMost(View view, int  maxWidth, int  maxHeight)
    {
        measureWithSpecs(view,maxWidth,maxHeight,View.MeasureSpec.AT_MOST,View.MeasureSpec.AT_MOST);
    }

    public static void measureExactHeight(View view, int  maxWidth, int  calcHeight)
    {
        measureWithSpecs(view,maxWidth,calcHeight,View.MeasureSpec.AT_MOST,View.MeasureSpec.EXACTLY);
    }

    public static void measureExactWidth(View view, int  calcWidth, int  maxHeight)
    {
        measureWithSpecs(view,calcWidth,maxHeight,View.MeasureSpec.EXACTLY,View.MeasureSpec.AT_MOST);
    }

    private static void measureWithSpecs(View view, int  maxWidth, int  maxHeight, int widthMode, int heightMode)
    {
        // Logs the size left over from the view's previous measure pass, before this call changes
        // it.
        DebugLog.d("\tdesired (w,h)",view.getMeasuredWidth(),view.getMeasuredHeight());
        // A GONE view is measured with both sizes forced to zero, so it asks for no space whatever
        // the modes are; limits of 300x200, for example, become 0x0.
        if (view.getVisibility()==View.GONE)
        {
            maxWidth = 0;
            maxHeight = 0;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth,widthMode),
                View.MeasureSpec.makeMeasureSpec(maxHeight,heightMode));
        DebugLog.d("\tactual (w,h)",view.getMeasuredWidth(),view.getMeasuredHeight());
    }
}
