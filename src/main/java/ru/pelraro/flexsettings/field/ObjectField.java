package ru.pelraro.flexsettings.field;

import java.util.LinkedHashMap;
import java.util.Map;

/** A field holding named child fields. */
public abstract class ObjectField extends Field {

    final Map<String, Field> fields = new LinkedHashMap<>();

    ObjectField(String path, String type) {
        super(path, type);
    }

    public abstract Field getField(String name);

    String childPath(String name) {
        return getPath().isEmpty() ? name : getPath() + "." + name;
    }

    /** This field and, below it, every field of its subtree, one a line. */
    @Override
    public String toString() {
        StringBuilder tree = new StringBuilder(getPath().isEmpty() ? "" : getPath() + presence() + "\n");
        for (Field field : fields.values()) {
            tree.append(field).append('\n');
        }
        return tree.toString().trim();
    }
}
