package ru.pelraro.data.dao;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Told when a resource of one of its types changes. The types are those that the observable's uri
 * mapper gives for the resources' uris.
 */
public abstract class ResourceObserver {
    private final Set<String> types;

    public ResourceObserver(String... types) {
        this.types = new HashSet<>(Arrays.asList(types));
    }

    boolean observesAny(Set<String> resourceTypes) {
        for (String type : resourceTypes) {
            if (types.contains(type)) {
                return true;
            }
        }
        return false;
    }

    public abstract void onChanged();

    /**
     * The resource's content was dropped, so what the observer shows of it is stale. It is handled
     * as a change unless the observer says otherwise.
     */
    public void onInvalidated() {
        onChanged();
    }
}
