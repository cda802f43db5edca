/*
 * Gson deserializer that reads a Boolean from either a 0/1 number or a true/false value, and gives
 * null when neither fits.
 */
package com.miteren.whiteboard.rest;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class BooleanTypeAdapter implements JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            int code = json.getAsInt();
            // Only 0 and 1 map to values: 1 gives true, 0 false, and 2 gives null.
            return code == 0 ? false : code == 1 ? true : null;
        } catch (Exception e) {
            try {
                // Reached when the value is not an integer, such as JSON true.
                return json.getAsBoolean();
            } catch (Exception ex) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
