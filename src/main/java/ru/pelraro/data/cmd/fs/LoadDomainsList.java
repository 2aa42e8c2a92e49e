/*
 * onExecute reads the raw resource line by line as UTF-8, using the context passed as params. It
 * skips blank lines and adds each trimmed, lower-cased line to a set. An IOException becomes an
 * IllegalStateException.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reads the mail service's own domains, one a line, from the list that ships with the application.
 */
public class LoadDomainsList extends Command<Context, Set<String>> {

    public LoadDomainsList(Context context) {
        super(context);
    }

    @Override
    protected Set<String> onExecute(ExecutorSelector selector) {
        final Set<String> domains = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getParams().getResources().openRawResource(com.my.mail.R.raw.mail_domains), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    // Locale.ROOT keeps the lower-casing independent of the device language, and
                    // the set drops duplicates: for example, " Mail.EXAMPLE " and "mail.example"
                    // give one entry.
                    domains.add(line.trim().toLowerCase(Locale.ROOT));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Unable to read the domains list", e);
        }
        return domains;
    }
}
