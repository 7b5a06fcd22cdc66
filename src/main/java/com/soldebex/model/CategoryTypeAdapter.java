/*
 * Gson adapter that turns Category objects into JSON objects and back. Reading accepts three
 * spellings for the id and the name, so category, sub-category and sub-sub-category objects all
 * parse into the same AutoValueCategoryItem. Writing always uses cat_id and cat_name. Children
 * under "details" go through a List<Category> adapter taken from the same Gson.
 */
package com.soldebex.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class CategoryTypeAdapter extends TypeAdapter {
    /**
     * Defaults that every read starts from. A missing "details" gives an empty list, but a missing
     * id or name stays null and is then rejected by CategoryItem's constructor.
     */
    private String catId = null;
    private String catName = null;
    private List<Category> details = Collections.emptyList();
    private final TypeAdapter<String> catIdAdapter;
    private final TypeAdapter<String> catNameAdapter;
    private final TypeAdapter<List<Category>> detailsAdapter;

    public CategoryTypeAdapter(Gson g) {
        this.catIdAdapter = g.getAdapter(String.class);
        this.catNameAdapter = g.getAdapter(String.class);
        // A TypeToken subclass keeps the full List<Category> type, which a plain List class would
        // lose.
        this.detailsAdapter = g.getAdapter(new CategoryListTypeToken(this));
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        this.writeCategory(out, (Category) value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return this.readCategory(in);
    }

    /**
     * A null category is written as JSON null rather than as an empty object.
     */
    public void writeCategory(JsonWriter writer, Category value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            writer.beginObject();
            writer.name("cat_id");
            this.catIdAdapter.write(writer, value.getCategoryId());
            writer.name("cat_name");
            this.catNameAdapter.write(writer, value.getCategoryName());
            writer.name("details");
            this.detailsAdapter.write(writer, value.getSubCategories());
            writer.endObject();
        }
    }

    public Category readCategory(JsonReader reader) throws IOException {
        Category category;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            category = null;
        } else {
            // Keys may arrive in any order. When two spellings of one field both appear, the later
            // one wins: cat_id then sub_cat_id keeps the sub_cat_id value.
            reader.beginObject();
            String catId = this.catId;
            String catName = this.catName;
            List<Category> details = this.details;

            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "sub_cat_id":
                    case "sub_sub_cat_id":
                    case "cat_id":
                        catId = this.catIdAdapter.read(reader);
                        break;
                    case "sub_cat_name":
                    case "sub_sub_cat_name":
                    case "cat_name":
                        catName = this.catNameAdapter.read(reader);
                        break;
                    case "details":
                        // A JSON null here replaces the empty-list default with null, which the
                        // constructor then rejects.
                        details = this.detailsAdapter.read(reader);
                        break;
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included.
                    default:
                        reader.skipValue();
                }
            }

            reader.endObject();
            category = new AutoValueCategoryItem(catId, catName, details);
        }

        return category;
    }
}
