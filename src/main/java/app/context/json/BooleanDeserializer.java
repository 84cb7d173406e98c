/*
 * A Gson deserializer that accepts booleans, numbers or strings where a Boolean is expected. It
 * maps each to true or false and never throws for odd values.
 */
package app.context.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * 处理boolean类型的数据 不规范 type mismatch 问题
 */
public class BooleanDeserializer implements JsonDeserializer<Boolean> {

  @Override
  public Boolean deserialize(
      JsonElement json,
      Type typeOfT,
      JsonDeserializationContext context
  ) throws JsonParseException {
    boolean result = false;
    if (json.isJsonPrimitive()) {
      JsonPrimitive primitive = json.getAsJsonPrimitive();
      if (primitive.isBoolean()) {
        return primitive.getAsBoolean();
      } else if (primitive.isNumber()) {
        // The number is truncated to int before the comparison: 1 gives true, while 0, -3 and 0.5
        // (read as 0) give false.
        return primitive.getAsInt() > 0;
      } else if (primitive.isString()) {
        // The match ignores case: "True" and "TRUE" give true, but "1" and "yes" give false.
        return "true".equalsIgnoreCase(primitive.getAsString());
      }
    }
    // Arrays, objects and unmatched primitives all end here as false.
    return result;
  }
}
