package ru.pelraro.ui.addressbook.card;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The card of a contact, opened with its ContactInfo under "contactInfo" and the opening screen under "from".
 */
public class ContactActivity extends AppCompatActivity {
}
