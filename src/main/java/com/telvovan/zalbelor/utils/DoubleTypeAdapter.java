/*
 * Gson adapter for Double fields. It reads a JSON null, a blank string or a number, giving 0 for
 * the first two. It writes values back with JsonWriter.value.
 */
package com.telvovan.zalbelor.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a double field that the server may send as null, as an empty string or as a numeric
 * string: null and "" give 0.
 */
public class DoubleTypeAdapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0d;
        }
        // nextString also accepts a bare JSON number and returns its text, so 12.5 and "12.5" read
        // the same.
        String text = in.nextString();
        // Whitespace-only text counts as empty, so "  " gives 0.
        if (text.trim().isEmpty()) {
            return 0d;
        }
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc", fails the whole parse as an IOException;
            // it is not read as 0.
            throw new IOException("not a number: " + text, e);
        }
    }
}
