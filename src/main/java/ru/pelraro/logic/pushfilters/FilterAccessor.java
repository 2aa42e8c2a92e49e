package ru.pelraro.logic.pushfilters;

/**
 * Read access to the loaded push filters.
 */
public interface FilterAccessor {
}
