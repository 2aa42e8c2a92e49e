package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;

/**
 * A host that shows fast replies, in its mode.
 */
public interface SmartReplyInterface {
    FastReplyMode getFastReplyMode();
}
