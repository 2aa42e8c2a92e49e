/*
 * Each entity class is turned into the type that MailUriMapper gives for its table's uri, and
 * ResourceObserver matches notifications against those types.
 */
package ru.pelraro.data.dao;

/**
 * Observes the tables of the given entities.
 */
public abstract class ContentObserver extends ResourceObserver {

    public ContentObserver(Class<?>... entityClasses) {
        super(typesOf(entityClasses));
    }

    private static String[] typesOf(Class<?>[] entityClasses) {
        final MailUriMapper mapper = new MailUriMapper();
        final String[] types = new String[entityClasses.length];
        for (int i = 0; i < entityClasses.length; i++) {
            // For example, Alias.class maps to the table "aliases", giving
            // vnd.android.cursor.dir/vnd.com.my.mailbox.content.aliases.
            types[i] = mapper.getType(MailUriMapper.getContentUri(entityClasses[i]));
        }
        return types;
    }
}
