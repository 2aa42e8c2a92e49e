/*
 * Builds the settings tree from the JSON schema resource, has ConfigSettingsMapper fill it from
 * two parsed configuration files, and prints the result. The first argument is the configuration
 * diffed with and the second is this configuration. The tests reuse schema().
 */
package ru.pelraro.mailapp;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import ru.pelraro.flexsettings.field.StrictObjectField;

/**
 * Example: fills the configuration settings tree from two configuration files and prints it.
 * Usage: ConfigDiffExample DIFF_WITH.json THIS_CONFIG.json
 */
public class ConfigDiffExample {

    public static void main(String[] args) throws Exception {
        StrictObjectField root = new StrictObjectField(new JSONObject(schema()));
        ConfigSettingsMapper.writeConfigDiff(root, read(args[0]), read(args[1]));
        System.out.println(root);
    }

    static String schema() throws Exception {
        // The resource name is relative, so it resolves in ConfigSettingsMapper's package. If the
        // resource is absent, in is null and readAllBytes throws NullPointerException.
        try (InputStream in = ConfigSettingsMapper.class.getResourceAsStream("config_settings_schema.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static DTOConfiguration read(String file) throws Exception {
        return DTOConfiguration.parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }
}
