/*
 * Holds a letter's category plate in four final fields, set once in the constructor. Plates
 * compare by value, so two plates built from the same type and resource ids are equal and hash
 * alike.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import java.util.Objects;

/**
 * The category plate of a letter: its kind, icon, icon tint and name (a string resource).
 */
public class CategoryViewModel {

    public enum Type {
        NO_CATEGORY,
        TRANSACTION,
        METATHREAD
    }

    private final Type type;
    private final int icon;
    private final int iconTintColor;
    private final int name;

    public CategoryViewModel(Type type, int icon, int iconTintColor, int name) {
        this.type = type;
        this.icon = icon;
        this.iconTintColor = iconTintColor;
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconTintColor() {
        return iconTintColor;
    }

    public int getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses, and it turns down null without a separate check.
        if (!(o instanceof CategoryViewModel)) {
            return false;
        }
        CategoryViewModel that = (CategoryViewModel) o;
        return type == that.type && icon == that.icon && iconTintColor == that.iconTintColor && name == that.name;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal plates get the same hash, as
        // hash-based collections require.
        return Objects.hash(type, icon, iconTintColor, name);
    }
}
