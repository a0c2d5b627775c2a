// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.symbology.UniqueValueRenderer.
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.mapping.GeoElement;

import java.util.ArrayList;
import java.util.List;

/** Gives an element the symbol of the unique value whose values equal its attributes of the field names. */
public class UniqueValueRenderer extends Renderer {

    /** One class of the renderer: the field values it matches and their symbol. */
    public static class UniqueValue {
        private String label;
        private Symbol symbol;
        private final List<Object> values;

        public UniqueValue(String description, String label, Symbol symbol, List<Object> values) {
            // The description is dropped and label and symbol have no setters, unlike ArcGIS
            // Runtime's UniqueValue, which keeps and exposes all three.
            this.label = label;
            this.symbol = symbol;
            this.values = values == null ? new ArrayList<Object>() : values;
        }

        public String getLabel() {
            return label;
        }

        public Symbol getSymbol() {
            return symbol;
        }

        public List<Object> getValues() {
            return values;
        }
    }

    private final List<String> fieldNames = new ArrayList<>();
    private final List<UniqueValue> uniqueValues = new ArrayList<>();
    private Symbol defaultSymbol;
    private String defaultLabel;

    public UniqueValueRenderer() {
    }

    public List<String> getFieldNames() {
        return fieldNames;
    }

    public List<UniqueValue> getUniqueValues() {
        return uniqueValues;
    }

    public Symbol getDefaultSymbol() {
        return defaultSymbol;
    }

    public void setDefaultSymbol(Symbol defaultSymbol) {
        this.defaultSymbol = defaultSymbol;
    }

    public String getDefaultLabel() {
        return defaultLabel;
    }

    public void setDefaultLabel(String defaultLabel) {
        this.defaultLabel = defaultLabel;
    }

    @Override
    public Symbol getSymbol(GeoElement geoElement) {
        if (geoElement != null) {
            for (UniqueValue uniqueValue : uniqueValues) {
                if (matches(uniqueValue.getValues(), geoElement)) {
                    return uniqueValue.getSymbol();
                }
            }
        }
        return defaultSymbol;
    }

    private boolean matches(List<Object> values, GeoElement geoElement) {
        if (values.size() != fieldNames.size() || values.isEmpty()) {
            return false;
        }
        for (int i = 0; i < values.size(); i++) {
            Object attribute = geoElement.getAttributes().get(fieldNames.get(i));
            Object value = values.get(i);
            if (attribute == null || value == null
                    ? attribute != value : !String.valueOf(attribute).equals(String.valueOf(value))) {
                return false;
            }
        }
        return true;
    }
}
