/*
 * Gson adapter that turns SupplyCatalogItem objects into JSON objects and back. Every property is
 * a string handled by Gson's String adapter. Reading starts each property from a default of null,
 * overwrites it for each matching key, skips unknown keys and builds an
 * AutoValue_SupplyCatalogItem. Writing emits all eight keys in a fixed order. The key names match
 * the SerializedName values on SupplyCatalogItem, and discount, image, description and name use
 * their plain property names.
 */
package com.soldebex.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Extends the raw TypeAdapter, so the Object-typed read and write only cast and delegate to the
 * typed methods below.
 */
public final class SupplyCatalogItemTypeAdapter
        extends TypeAdapter {
    /**
     * Defaults for keys missing from the JSON. Nothing in the class changes them, so every absent
     * property reads as null.
     */
    private String discount = null;
    private String productsCount = null;
    private String minPrice = null;
    private String maxPrice = null;
    private String image = null;
    private String description = null;
    private String name = null;
    private String supplyCatalogId = null;
    /**
     * One String adapter per property, fetched once in the constructor and reused for every call.
     */
    private final TypeAdapter<String> discountAdapter;
    private final TypeAdapter<String> productsCountAdapter;
    private final TypeAdapter<String> minPriceAdapter;
    private final TypeAdapter<String> maxPriceAdapter;
    private final TypeAdapter<String> imageAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> supplyCatalogIdAdapter;

    public SupplyCatalogItemTypeAdapter(Gson g) {
        this.discountAdapter = g.getAdapter(String.class);
        this.productsCountAdapter = g.getAdapter(String.class);
        this.minPriceAdapter = g.getAdapter(String.class);
        this.maxPriceAdapter = g.getAdapter(String.class);
        this.imageAdapter = g.getAdapter(String.class);
        this.descriptionAdapter = g.getAdapter(String.class);
        this.nameAdapter = g.getAdapter(String.class);
        this.supplyCatalogIdAdapter = g.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // A value that is not a SupplyCatalogItem fails the cast with ClassCastException; null
        // passes through and is written as JSON null.
        this.writeSupplyCatalogItem(out, (SupplyCatalogItem) value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // Returns a SupplyCatalogItem, or null, typed as Object.
        return this.readSupplyCatalogItem(in);
    }

    public void writeSupplyCatalogItem(JsonWriter writer, SupplyCatalogItem value) throws IOException {
        // A null item becomes a JSON null instead of an empty object.
        if (value == null) {
            writer.nullValue();
        } else {
            // Null properties go through their adapters as JSON nulls, so whether their keys
            // appear depends on the writer's serializeNulls setting.
            writer.beginObject();
            writer.name("discount");
            this.discountAdapter.write(writer, value.discount());
            // Each key written here has a matching case in readSupplyCatalogItem, so a written
            // item reads back with the same values.
            writer.name("products_count");
            this.productsCountAdapter.write(writer, value.productsCount());
            writer.name("min_price");
            this.minPriceAdapter.write(writer, value.minPrice());
            writer.name("max_price");
            this.maxPriceAdapter.write(writer, value.maxPrice());
            writer.name("image");
            this.imageAdapter.write(writer, value.image());
            writer.name("description");
            this.descriptionAdapter.write(writer, value.description());
            writer.name("name");
            this.nameAdapter.write(writer, value.name());
            writer.name("supply_catalog_id");
            this.supplyCatalogIdAdapter.write(writer, value.supplyCatalogId());
            writer.endObject();
        }
    }

    public SupplyCatalogItem readSupplyCatalogItem(JsonReader reader) throws IOException {
        SupplyCatalogItem supplyCatalogItem;
        // A JSON null must be consumed with nextNull to move the reader past it; the result is
        // then null.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            supplyCatalogItem = null;
        } else {
            // beginObject throws IllegalStateException if the next token is not an object.
            reader.beginObject();
            // Locals start from the defaults so absent keys stay null; the fields themselves are
            // never changed, so one adapter can read any number of items.
            String discount = this.discount;
            String productsCount = this.productsCount;
            String minPrice = this.minPrice;
            String maxPrice = this.maxPrice;
            String image = this.image;
            String description = this.description;
            String name = this.name;
            String supplyCatalogId = this.supplyCatalogId;

            // Keys may come in any order; if a key repeats, its last value wins. For example,
            // {"min_price":"100","min_price":"120"} gives minPrice "120".
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "discount":
                        discount = this.discountAdapter.read(reader);
                        break;
                    case "products_count":
                        productsCount = this.productsCountAdapter.read(reader);
                        break;
                    case "min_price":
                        // With Gson's built-in String adapter a numeric value is also accepted:
                        // "min_price": 99 reads as "99".
                        minPrice = this.minPriceAdapter.read(reader);
                        break;
                    case "max_price":
                        maxPrice = this.maxPriceAdapter.read(reader);
                        break;
                    case "image":
                        image = this.imageAdapter.read(reader);
                        break;
                    case "description":
                        description = this.descriptionAdapter.read(reader);
                        break;
                    case "name":
                        name = this.nameAdapter.read(reader);
                        break;
                    case "supply_catalog_id":
                        supplyCatalogId = this.supplyCatalogIdAdapter.read(reader);
                        break;
                    // Unknown keys are skipped together with their whole value, nested structures
                    // included.
                    default:
                        reader.skipValue();
                }
            }

            // endObject consumes the closing brace so the reader is ready for the next sibling,
            // such as the next element of an array of items.
            reader.endObject();
            // The argument order must match the constructor. All eight arguments are Strings, so a
            // swap would compile and quietly mix up properties.
            supplyCatalogItem = new AutoValue_SupplyCatalogItem(discount, productsCount,
                    minPrice, maxPrice, image, description, name, supplyCatalogId);
        }

        return supplyCatalogItem;
    }
}
