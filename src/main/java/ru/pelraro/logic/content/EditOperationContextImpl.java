package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * What an edit of letters knows of them: the folders they are in and whether they are newsletters.
 */
public class EditOperationContextImpl implements Serializable {

    private final long[] folderIds;
    private final boolean newsletter;

    public EditOperationContextImpl(long[] folderIds, boolean newsletter) {
        this.folderIds = folderIds;
        this.newsletter = newsletter;
    }

    public EditOperationContextImpl(boolean newsletter) {
        this(new long[0], newsletter);
    }

    public boolean isNewsletter() {
        return newsletter;
    }
}
