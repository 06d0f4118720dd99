/*
 * Holds one traced network element, filled in stages as the map code finds things: it is created
 * with its type, geometry, marker symbol and first attributes, then given its details and route
 * lines. Type, geometry and symbol are fixed. The attributes and the two line lists change over
 * its life.
 */
package app.model;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One element found on a traced path: its type, location and marker, its details (the location
 * record of the coordinates service, later given the building's number and name) and the route
 * lines that lead on from it.
 */
public class EquipmentEntry {

    private final NetworkElementType type;
    private final Geometry geometry;
    private final SimpleMarkerSymbol symbol;
    /**
     * Not final, because setDetails replaces it; getDetails and getAttributes both return this
     * same field.
     */
    private Map attributes;
    /**
     * Both lists are returned live, not copied, so a caller that adds to or clears a list through
     * a getter changes the entry.
     */
    private final List<Graphic> lineGraphics = new ArrayList<>();
    private final List<Graphic> passiveLineGraphics = new ArrayList<>();

    public EquipmentEntry(NetworkElementType type, Geometry geometry, SimpleMarkerSymbol symbol, Map attributes) {
        this.type = type;
        this.geometry = geometry;
        this.symbol = symbol;
        this.attributes = attributes;
    }

    /**
     * The details become the entry's attributes.
     */
    public void setDetails(Map details) {
        this.attributes = details;
    }

    public Map getDetails() {
        return attributes;
    }

    public Map getAttributes() {
        return attributes;
    }

    /**
     * The type's name, e.g. "S2", used as the marker's label.
     */
    public String getName() {
        // String.valueOf gives "null" for a null type instead of throwing.
        return String.valueOf(type);
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public SimpleMarkerSymbol getSymbol() {
        return symbol;
    }

    public void addLineGraphic(Graphic graphic) {
        lineGraphics.add(graphic);
    }

    public List<Graphic> getLineGraphics() {
        return lineGraphics;
    }

    public void addPassiveLineGraphic(Graphic graphic) {
        passiveLineGraphics.add(graphic);
    }

    public List<Graphic> getPassiveLineGraphics() {
        return passiveLineGraphics;
    }
}
