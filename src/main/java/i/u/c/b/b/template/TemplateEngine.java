/*
 * Fills placeholders of the form {$ key } in a template with values looked up through a Resolver,
 * either a caller's own or one backed by a Map. format scans left to right, copying literal text
 * and appending each value via StringBuilder.append(Object).
 */
package i.u.c.b.b.template;

import androidx.annotation.NonNull;

import java.util.Map;

public class TemplateEngine {
    public static class MapResolver implements Resolver {
        public final Map<String, ? extends Object> map;
        public MapResolver(Map<String, ? extends Object> map) {
            this.map = map;
        }

        @Override
        public Object get(String key) {
            // Presence is tested with containsKey, so a key mapped to null returns null (rendered
            // as "null"). A missing key throws, with the whole map in the message.
            if (!map.containsKey(key)) {
                throw new IllegalStateException("map中不包含指定的key：" + key + ", map = " + this.map);
            }
            return this.map.get(key);
        }
    }

    public interface Resolver {
        Object get(String key);
    }

    public static String format(String template, @NonNull Map<String, ? extends Object> map) {
        return format(template, new MapResolver(map));
    }

    /*
     "aaa{$ bbb }ccc", map{"bbb" : "vvp"}
     */
    public static String format(String template, Resolver resolver) {
        StringBuilder sb = new StringBuilder(template.length());
        // {$
        int index = -2;
        // }
        int lastIndex = -1;
        while (true) {
            if (index >= template.length()) break;
            int start = lastIndex + 1;
            index = template.indexOf("{$", start);
            if (index == -1) {
                break;
            }
            // The key ends at the first } after {$. With no closing brace the loop stops, and that
            // placeholder and everything after it is copied as literal text.
            int end = template.indexOf("}", index + 2);
            if (end == -1) {
                break;
            }
            lastIndex = end;
            sb.append(template, start, index);
            // For "aaa{$ bbb }ccc": start is 0, index 3 and end 10, so "aaa" is appended and the
            // key " bbb " is trimmed to "bbb". lastIndex 10 makes the next scan start at 11.
            String key = template.substring(index + 2, lastIndex).trim();
            Object value = resolver.get(key);
            sb.append(value);
        }

        // Copies the tail after the last closing brace: "ccc" in the example, giving "aaavvpccc".
        // With no placeholder, lastIndex stays -1 and the whole template is copied.
        if (lastIndex + 1 < template.length()) {
            sb.append(template, lastIndex + 1, template.length());
        }

        return sb.toString();
    }
}
