/*
 * Gson adapter for Date fields. write emits only the millisecond count with no offset, so a
 * written value reads back to the same instant, and a null maps to JSON null in both directions.
 */
package unnamed;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates in the service's .NET JSON form, "/Date(1700000000000+0300)/": milliseconds since 1970 in
 * UTC, then an optional zone offset that does not change the instant.
 */
public class DateTypeAdapter extends TypeAdapter<Date> {
    /**
     * Group 1 holds the signed millisecond count and group 2 the optional offset. For example,
     * /Date(-86400000+0100)/ gives -86400000 and +0100. The anchors make the whole string take
     * part in the match.
     */
    private static final Pattern NET_DATE = Pattern.compile("^/Date\\((-?\\d+)([+-]\\d{4})?\\)/$");

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null)
            out.nullValue();
        else
            out.value("/Date(" + value.getTime() + ")/");
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        Matcher m = NET_DATE.matcher(text);
        // A bare number or an ISO-style date string fails here with JsonParseException instead of
        // becoming null.
        if (!m.matches())
            throw new JsonParseException("Not a /Date(ms)/ value: " + text);
        // Only group 1 is used. A digit run beyond the long range makes parseLong throw
        // NumberFormatException rather than JsonParseException.
        return new Date(Long.parseLong(m.group(1)));
    }
}
