package com.soldebex.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class VariationTypeAdapter extends TypeAdapter {
    private String name = null;
    private int quantity = 0;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<Integer> quantityAdapter;

    public VariationTypeAdapter(Gson g) {
        this.nameAdapter = g.getAdapter(String.class);
        this.quantityAdapter = g.getAdapter(Integer.class);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        this.writeVariation(out, (Variation) value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return this.readVariation(in);
    }

    public void writeVariation(JsonWriter writer, Variation value) throws IOException {
        if (value == null) {
            writer.f();
        } else {
            writer.d();
            writer.a("name");
            this.nameAdapter.write(writer, value.name());
            writer.a("quantity");
            this.quantityAdapter.write(writer, value.quantity());
            writer.e();
        }
    }

    public Variation readVariation(JsonReader reader) throws IOException {
        Variation variation;
        if (reader.f() == JsonToken.NULL) {
            reader.j();
            variation = null;
        } else {
            reader.c();
            String name = this.name;
            int quantity = this.quantity;

            while (reader.e()) {
                switch (reader.g()) {
                    case "name":
                        name = this.nameAdapter.read(reader);
                        break;
                    case "quantity":
                        quantity = this.quantityAdapter.read(reader).intValue();
                        break;
                    default:
                        reader.n();
                }
            }

            reader.d();
            variation = new AutoValue_Variation(name, quantity);
        }

        return variation;
    }
}
