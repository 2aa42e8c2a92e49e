package ru.pelraro.ui.writemail;

/**
 * The compose screen opened to share something by mail.
 */
public class SharingActivity extends WriteActivity {
}
