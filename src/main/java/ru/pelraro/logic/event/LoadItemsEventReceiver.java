package ru.pelraro.logic.event;

import ru.pelraro.logic.usecase.AdapterState;

/**
 * Told of the items a list of mail items loads for it.
 */
public interface LoadItemsEventReceiver {

    void onAdapterStateChanged(AdapterState state);

    void onLoadingCanceled();
}
