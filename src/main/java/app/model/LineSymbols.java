/*
 * Holds four shared 2-pixel line symbols, green, dark red, blue and black, each created once when
 * the class loads; the class is abstract and is used only through these static fields.
 */
package app.model;

import android.graphics.Color;

import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

public abstract class LineSymbols {
	/**
	 * Green line
	 */
	public static final SimpleLineSymbol greenLine = new SimpleLineSymbol(null, 
			Color.rgb(90, 139, 34), 2.0f);
	
	/**
	 * Dark red line
	 */
	public static final SimpleLineSymbol darkRedLine = new SimpleLineSymbol(null, 
			Color.rgb(134, 39, 34), 2.0f);
	
	/**
	 * Blue line
	 */
	public static final SimpleLineSymbol blueLine = new SimpleLineSymbol(null, 
			Color.rgb(34, 39, 134), 2.0f);
	
	/**
	 * Black line
	 */
	public static final SimpleLineSymbol blackLine = new SimpleLineSymbol(null, 
			Color.rgb(0, 0, 0), 2.0f);
}
