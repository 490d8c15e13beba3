// Stand-in for the AIR runtime's Java API (com.adobe.fre), which only the AIR runtime supplies:
// an ActionScript value. Reading it as another type throws, as the runtime does.
package com.adobe.fre;

public class FREObject {

    private final Object value;

    FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public static FREObject newObject(double value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public int getAsInt() {
        return as(Integer.class);
    }

    /** An int is a Number too in ActionScript. */
    public double getAsDouble() {
        return as(Number.class).doubleValue();
    }

    public boolean getAsBool() {
        return as(Boolean.class);
    }

    public String getAsString() {
        return as(String.class);
    }

    private <T> T as(Class<T> type) {
        if (!type.isInstance(value)) {
            throw new IllegalStateException("Type mismatch: " + this + " is not " + type.getSimpleName());
        }
        return type.cast(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
