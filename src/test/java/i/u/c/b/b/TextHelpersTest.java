/*
 * Checks duration formatting, template filling and the text helpers' parsing and blank tests on
 * fixed inputs.
 */
package i.u.c.b.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import i.u.c.b.b.template.TemplateEngine;
import i.u.c.b.b.textutil.DurationFormatter;
import i.u.c.b.b.textutil.TextUtils2;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextHelpersTest {

    @Test
    public void durationAndTemplateFormatting() {
        // minutes don't wrap without an 'h' in the pattern; seconds wrap into minutes
        assertEquals("62:05", DurationFormatter.format2(3_725_000L, "mm:ss"));
        // With an "hh" field, 7 × 3,600,000 + 6,000 ms splits into 7 h, 0 min and 6 s, each padded
        // to two digits.
        assertEquals("07:00:06", DurationFormatter.format2(7 * 3_600_000L + 6_000L, "hh:mm:ss"));
        // The placeholder "{$ bbb }" is looked up by its trimmed key "bbb" and replaced by its
        // value, "vvp".
        assertEquals("aaavvpccc", TemplateEngine.format("aaa{$ bbb }ccc", Collections.singletonMap("bbb", "vvp")));
        // Spaces around the number are ignored; text that does not parse, such as "x" below,
        // returns the fallback.
        assertEquals(7, TextUtils2.parseIntOr(" 7 ", 0));
        assertEquals(3, TextUtils2.parseIntOr("x", 3));
        assertTrue(TextUtils2.isBlank("  "));
    }
}
