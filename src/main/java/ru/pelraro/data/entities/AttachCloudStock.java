package ru.pelraro.data.entities;

import ru.pelraro.logic.content.BaseAttachInformation;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

/**
 * A file of a message that lies in the cloud's shared stock.
 */
public class AttachCloudStock extends BaseAttachInformation implements AttachableEntity {

    public AttachCloudStock(String fullName, String contentType, long fileSizeInBytes) {
        super(fullName, contentType, fileSizeInBytes);
    }
}
