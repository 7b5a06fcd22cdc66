/*
 * Gson adapter that turns a Variation into a JSON object with a name and a quantity, and back.
 * Reading starts from a null name and a zero quantity, overwrites them for the keys it finds and
 * skips all others. ProductTypeAdapter's list adapters reach it through Gson when they read or
 * write variations and sizes.
 */
package com.soldebex.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class VariationTypeAdapter extends TypeAdapter {
    /**
     * Defaults for missing keys; the class never changes them, so an absent name reads as null and
     * an absent quantity as 0.
     */
    private String name = null;
    private int quantity = 0;
    private final TypeAdapter<String> nameAdapter;
    /**
     * Boxed adapter so that a JSON null quantity can be read and then ignored rather than unboxed.
     */
    private final TypeAdapter<Integer> quantityAdapter;

    public VariationTypeAdapter(Gson g) {
        this.nameAdapter = g.getAdapter(String.class);
        this.quantityAdapter = g.getAdapter(Integer.class);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // The cast rejects non-Variation values with ClassCastException; null is written as JSON
        // null.
        this.writeVariation(out, (Variation) value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return this.readVariation(in);
    }

    public void writeVariation(JsonWriter writer, Variation value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            writer.beginObject();
            writer.name("name");
            this.nameAdapter.write(writer, value.name());
            writer.name("quantity");
            this.quantityAdapter.write(writer, value.quantity());
            writer.endObject();
        }
    }

    public Variation readVariation(JsonReader reader) throws IOException {
        Variation variation;
        // A JSON null must be consumed with nextNull so the reader moves on; the result is then
        // null.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            variation = null;
        } else {
            reader.beginObject();
            String name = this.name;
            int quantity = this.quantity;

            // Keys may arrive in either order, and a repeated key keeps its last value.
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "name":
                        name = this.nameAdapter.read(reader);
                        break;
                    case "quantity":
                        // A JSON null keeps the current quantity, so {"name":"M","quantity":null}
                        // gives quantity 0.
                        Integer quantityValue = this.quantityAdapter.read(reader);
                        if (quantityValue != null) {
                            quantity = quantityValue.intValue();
                        }
                        break;
                    default:
                        // Extra keys are skipped with their whole value so that they do not stop
                        // parsing.
                        reader.skipValue();
                }
            }

            // Closing the object first leaves the reader at the next array element, which matters
            // when reading a list of variations.
            reader.endObject();
            variation = new AutoValue_Variation(name, quantity);
        }

        return variation;
    }
}
