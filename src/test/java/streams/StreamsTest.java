/*
 * Tests Streams. read turns a JsonReader into a JsonElement, write sends an element to a
 * JsonWriter, and asWriter adapts an Appendable to a Writer. A round trip through a StringBuilder
 * must keep the JSON text and match Gson's own parse. Empty input must read as JsonNull, and
 * cut-off or malformed text must raise JsonSyntaxException.
 */
package streams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import org.junit.Test;

public class StreamsTest {

    private static JsonElement read(String text) {
        return Streams.read(new JsonReader(new StringReader(text)));
    }

    @Test
    public void readsAndWritesThroughAnAppendable() throws Exception {
        JsonElement element = read("{\"a\":[1,true,\"x\"]}");
        StringBuilder out = new StringBuilder();
        Streams.write(element, new JsonWriter(Streams.asWriter(out)));
        assertEquals("{\"a\":[1,true,\"x\"]}", out.toString());
        assertEquals(JsonParser.parseString(out.toString()), element);
        Writer writer = new StringWriter();
        // A value that already is a Writer must come back as the same object, not wrapped.
        assertSame(writer, Streams.asWriter(writer));
        Writer wrapped = Streams.asWriter(out);
        // write(chars, 2, 3) appends the three chars from index 2, "cde", and write('g') adds one
        // more, so the builder gains "cdeg".
        wrapped.write("abcdef".toCharArray(), 2, 3);
        wrapped.write('g');
        assertEquals("{\"a\":[1,true,\"x\"]}cdeg", out.toString());
    }

    @Test
    public void emptyInputIsJsonNullAndATruncatedValueIsASyntaxError() {
        // Empty text must read as JsonNull. "{\"a\":" ends before its value, and "{\"a\" 1}" has
        // no colon.
        assertSame(JsonNull.INSTANCE, read(""));
        assertThrows(JsonSyntaxException.class, () -> read("{\"a\":"));
        assertThrows(JsonSyntaxException.class, () -> read("{\"a\" 1}"));
    }
}
