package ru.pelraro.flexsettings.field;

/**
 * One node of a settings tree: a value of the type that its schema gives, and a flag telling
 * whether the setting is present. The entries of a free object have no type of their own and take
 * any value.
 */
public class Field {

    static final String STRING = "string";
    static final String BOOLEAN = "boolean";
    static final String INT = "int";
    static final String LONG = "long";
    static final String STRICT = "strict";
    static final String FREE = "free";

    private final String path;
    private final String type;
    private Object value;
    private boolean present;

    Field(String path, String type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public Object getValue() {
        return value;
    }

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public Value<String> asString() {
        return as(STRING);
    }

    public Value<Boolean> asBoolean() {
        return as(BOOLEAN);
    }

    public Value<Integer> asInt() {
        return as(INT);
    }

    public Value<Long> asLong() {
        return as(LONG);
    }

    public StrictObjectField asStrictObject() {
        check(STRICT);
        return (StrictObjectField) this;
    }

    public FreeObjectField asFreeObject() {
        check(FREE);
        return (FreeObjectField) this;
    }

    private <T> Value<T> as(String wanted) {
        check(wanted);
        return new Value<>();
    }

    private void check(String wanted) {
        if (type != null && !type.equals(wanted)) {
            throw new IllegalStateException(path + " is " + type + ", not " + wanted);
        }
    }

    @Override
    public String toString() {
        return path + " = " + value + presence();
    }

    String presence() {
        return present ? " (present)" : " (absent)";
    }

    /** The field seen as a leaf of one type. */
    public class Value<T> {

        public void setValue(T value) {
            Field.this.value = value;
        }
    }
}
