package ru.pelraro.logic.content;

import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;

/**
 * A money transfer of a message as the attachment strip shows it.
 */
public class MailAttacheMoney implements AttachMoneyViewModel, AttachableEntity {

    private final String id;

    public MailAttacheMoney(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }
}
