/*
 * Checks how writeConfigDiff fills the schema tree from two configurations. The assertions expect
 * field values to come from the first argument and the present flags from the second. Each test
 * builds a new tree through diff() and looks fields up by name, going down with asStrictObject or
 * asFreeObject. The configurations come from resource files under /config/, and the last test
 * swaps in an empty one as the first argument.
 */
package ru.pelraro.mailapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import ru.pelraro.flexsettings.field.FreeObjectField;
import ru.pelraro.flexsettings.field.StrictObjectField;

public class ConfigSettingsMapperTest {

    /**
     * A new root is built on every call because writeConfigDiff writes into the tree it is given.
     */
    private static StrictObjectField diff(DTOConfiguration diffWith, DTOConfiguration thisConfig) throws Exception {
        StrictObjectField root = new StrictObjectField(new JSONObject(ConfigDiffExample.schema()));
        ConfigSettingsMapper.writeConfigDiff(root, diffWith, thisConfig);
        return root;
    }

    private static DTOConfiguration config(String resource) throws Exception {
        // The leading slash makes the path absolute on the class path, unlike schema(), which
        // resolves in the mapper's package.
        try (InputStream in = ConfigSettingsMapperTest.class.getResourceAsStream("/config/" + resource)) {
            return DTOConfiguration.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void valuesComeFromDiffWithAndFlagsFromThisConfig() throws Exception {
        StrictObjectField root = diff(config("diff_with.json"), config("this_config.json"));
        StrictObjectField config = root.getField("config").asStrictObject();
        StrictObjectField prebid = config.getField("prebid").asStrictObject();

        assertEquals("beta", root.getField("segment").getValue());
        assertTrue(root.getField("segment").isPresent());
        // A field can carry a value and still not be present, so value and flag have to be checked
        // separately.
        assertEquals("42", root.getField("config_v").getValue());
        assertFalse(root.getField("config_v").isPresent());
        assertTrue(config.isPresent());
        assertEquals(true, prebid.getField("enabled").getValue());
        assertTrue(prebid.getField("enabled").isPresent());
        assertEquals("https://prebid.example", prebid.getField("host_url").getValue());
        assertFalse(prebid.getField("host_url").isPresent());
        // assertEquals compares boxed objects, so the Long 30000L here and the Integer 14 below
        // pin the exact number type the mapper writes for each field.
        assertEquals(30000L, config.getField("ok_http_ping_interval").getValue());
        StrictObjectField survey = config.getField("current_survey").asStrictObject();
        assertEquals(7L, survey.getField("survey_id").getValue());
        assertFalse(survey.getField("survey_id").isPresent());
        assertEquals(14, survey.getField("repeat_after_days").getValue());
        assertTrue(survey.getField("repeat_after_days").isPresent());
    }

    @Test
    public void freeObjectEntriesComeFromDiffWithAndCopyTheContainerFlag() throws Exception {
        StrictObjectField root = diff(config("diff_with.json"), config("this_config.json"));
        FreeObjectField segments = root.getField("segments").asFreeObject();
        // An entry of a free object is expected to get its value from the first configuration and
        // to be not present.
        assertEquals("off", segments.getField("ads").getValue());
        assertFalse(segments.getField("ads").isPresent());

        FreeObjectField innerDomains = root.getField("config").asStrictObject().getField("webview_config")
                .asStrictObject().getField("inner_domains").asFreeObject();
        assertTrue(innerDomains.getField("mail").isPresent());
        // An entry can be present and still hold a null value.
        assertNull(innerDomains.getField("mail").getValue());
    }

    @Test
    public void absentObjectsReadAsEmpty() throws Exception {
        // With an empty object as the first argument, values fall back to false for the boolean
        // and to null for the string, while both flags stay present.
        StrictObjectField root = diff(DTOConfiguration.parse("{}"), config("diff_with.json"));
        StrictObjectField prebid = root.getField("config").asStrictObject().getField("prebid").asStrictObject();
        assertEquals(false, prebid.getField("enabled").getValue());
        assertTrue(prebid.getField("enabled").isPresent());
        assertNull(root.getField("segment").getValue());
        assertTrue(root.getField("segment").isPresent());
    }
}
