/*
 * Bridges Gson's streaming API and its JsonElement tree. read parses the next value from a
 * JsonReader into a tree and maps low-level failures to Gson's own exception types. write emits a
 * tree through the built-in element adapter. asWriter lets any Appendable, such as a
 * StringBuilder, receive writer output without copying char arrays.
 */
package streams;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

/**
 * JSON utility methods.
 */

public final class Streams {

    public static JsonElement read(JsonReader reader) {
        boolean lenient = true;
        try {
            reader.peek();
            // Reaching this line means peek found a token, so an EOF from here on signals a
            // truncated document rather than empty input.
            lenient = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            /*
             * We return a typed null instance when called with an empty input.
             */
            if (!lenient) {
               throw new JsonSyntaxException(e);
            }
            return JsonNull.INSTANCE;
        } catch (MalformedJsonException e) {
            // Malformed text and bad numbers become JsonSyntaxException, and other I/O failures
            // become JsonIOException.
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public static void write(JsonElement element, JsonWriter writer) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(writer, element);
    }

    /**
     * Returns the given {@code Appendable} as a {@code Writer}, wrapping it when it is not one
     * already. The wrapper's {@link Writer#flush()} and {@link Writer#close()} do nothing.
     */
    public static Writer asWriter(Appendable appendable) {
        if (appendable instanceof Writer) {
            return (Writer) appendable;
        }
        return new AppendableWriter(appendable);
    }

    private static final class AppendableWriter extends Writer {
        private final Appendable appendable;
        private final CurrentWrite currentWrite = new CurrentWrite();

        AppendableWriter(Appendable appendable) {
            this.appendable = appendable;
        }

        @Override public void write(char[] chars, int offset, int length) throws IOException {
            currentWrite.chars = chars;
            // One CurrentWrite is reused for every call and points at the caller's array, so no
            // String is built. The range end is offset + length: offset 2 with length 3 appends
            // chars 2 to 4.
            appendable.append(currentWrite, offset, offset + length);
        }

        @Override public void write(int i) throws IOException {
            // The int is narrowed to a char, which keeps only its low 16 bits.
            appendable.append((char) i);
        }

        @Override public void flush() { }

        @Override public void close() { }

        /**
         * A mutable {@link CharSequence} pointing at a single {@code char[]}.
         */
        static class CurrentWrite implements CharSequence {
            char[] chars;

            @Override public int length() {
                // Reports the whole array's length rather than the written range; the range comes
                // from the offsets passed to append.
                return chars.length;
            }

            @Override public char charAt(int i) {
                return chars[i];
            }

            @Override public CharSequence subSequence(int start, int end) {
                return new String(chars, start, end - start);
            }
        }
    }
}
