package ru.pelraro.ui.addressbook.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ru.pelraro.ui.addressbook.model.ContactInfo;

/**
 * The card of a contact, opened with its ContactInfo under "contactInfo" and the opening screen under "from":
 * the contact's name over its address.
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ContactInfo contact = (ContactInfo) getIntent().getSerializableExtra("contactInfo");
        final TextView card = new TextView(this);
        card.setText(TextUtils.isEmpty(contact.getName()) ? contact.getEmail() : contact.getName() + "\n" + contact.getEmail());
        setContentView(card);
    }
}
