/*
 * Converts between Java Booleans and JSON numbers, writing true as 1 and false as 0.
 */
package app.ads;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanAdapter implements JsonSerializer<Boolean>, JsonDeserializer<Boolean>
{
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Only 1 reads as true, and a string "1" counts because getAsInt parses it; 0, 2 or -1
        // give false, and a non-number such as true makes getAsInt throw.
        return json.getAsInt() == 1;
    }

    @Override
    public JsonElement serialize(Boolean obj, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(obj ? 1 : 0);
    }
}
