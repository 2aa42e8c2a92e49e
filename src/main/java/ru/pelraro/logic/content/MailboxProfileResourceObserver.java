package ru.pelraro.logic.content;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Told when a mailbox profile, or the data of its account, changes.
 */
public abstract class MailboxProfileResourceObserver extends ResourceObserver {
    public MailboxProfileResourceObserver() {
        super(new MailUriMapper().getType(MailboxProfile.CONTENT_URI));
    }
}
