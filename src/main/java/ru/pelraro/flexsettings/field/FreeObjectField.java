package ru.pelraro.flexsettings.field;

/** An object whose children are not fixed in advance: each is made by addField. */
public class FreeObjectField extends ObjectField {

    FreeObjectField(String path) {
        super(path, FREE);
    }

    public Field addField(String name) {
        Field field = new Field(childPath(name), null);
        fields.put(name, field);
        return field;
    }

    @Override
    public Field getField(String name) {
        return fields.get(name);
    }
}
