package ru.pelraro.logic.content;

/**
 * A use case accessor that keeps its caller's access call backs for as long as the use case lives.
 */
public class PersistentHolderAccessor implements UseCaseAccessor {
    private final AccessCallBackHolder accessCallBackHolder;

    public PersistentHolderAccessor(AccessCallBackHolder accessCallBackHolder, DataManager dataManager) {
        this.accessCallBackHolder = accessCallBackHolder;
    }

    @Override
    public AccessCallBackHolder getAccessCallBackHolder() {
        return accessCallBackHolder;
    }
}
