package ru.pelraro.data.entities;

import ru.pelraro.logic.content.BaseAttachInformation;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

/**
 * A file of a message that lies in the sender's cloud.
 */
public class AttachCloud extends BaseAttachInformation implements AttachableEntity {

    public AttachCloud(String fullName, String contentType, long fileSizeInBytes) {
        super(fullName, contentType, fileSizeInBytes);
    }
}
