// Stand-in for the ArcGIS Runtime SDK for Android class com.esri.arcgisruntime.data.Field.
package com.esri.arcgisruntime.data;

public class Field {

    /**
     * Lacks the SDK's BLOB, GEOMETRY, GLOBALID, GUID and RASTER types, so no field here gets any
     * of them.
     */
    public enum Type {
        DATE,
        DOUBLE,
        FLOAT,
        INTEGER,
        OID,
        SHORT,
        TEXT,
        UNKNOWN,
        XML
    }

    private final String name;
    private final Type fieldType;

    public Field(String name, Type fieldType) {
        this.name = name;
        this.fieldType = fieldType;
    }

    public String getName() {
        return name;
    }

    public Type getFieldType() {
        return fieldType;
    }
}
