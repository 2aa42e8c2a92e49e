package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * A host of mail views that knows which one is shown now.
 */
public interface CurrentMailViewFragmentInterface {
    MailViewFragment getCurrentMailViewFragment();
}
