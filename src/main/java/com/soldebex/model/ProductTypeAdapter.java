/*
 * Gson adapter that turns Product objects into flat JSON objects with one key per property, and
 * back. Reading copies the adapter's default fields into locals, overwrites them for each
 * recognised key, skips all other keys and builds an AutoValue_Product. Writing emits every
 * property under a fixed key. Input accepts short and long category keys, such as cat_id or
 * category_id, but output always uses the long ones, so a read followed by a write renames them.
 * List properties go through list adapters from the same Gson, so their elements use whatever
 * element adapters that Gson resolves.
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

/**
 * Extends the raw TypeAdapter, so write takes Object and read returns Object; the typed
 * writeProduct and readProduct do the actual work.
 */
public final class ProductTypeAdapter extends TypeAdapter {
    /**
     * Per-instance defaults that are copied into locals at the start of every read; a key absent
     * from the JSON keeps its default. The class is final and these fields are private, so
     * setValid is the only way to change one.
     */
    private String productId = null;
    private String storeProductId = null;
    private String storeCatalogId = null;
    private String name = null;
    private String price = null;
    private String offerPrice = null;
    private String valid = null;
    /**
     * Primitive default for quantity. It is also kept when the JSON has "quantity": null.
     */
    private int quantity = 0;
    /**
     * The three lists default to the immutable shared empty list, so a product without these keys
     * has empty lists rather than null ones, and adding to them throws
     * UnsupportedOperationException.
     */
    private List<Variation> variations = Collections.emptyList();
    private List<Variation> sizes = Collections.emptyList();
    private List<String> images = Collections.emptyList();
    private String shippingTime = null;
    private String shippingCharges = null;
    private String description = null;
    private String created = null;
    private String categoryId = null;
    private String categoryName = null;
    private String subCategoryId = null;
    private String subCategoryName = null;
    private String subSubCategoryId = null;
    private String subSubCategoryName = null;
    private String supplyCatalogId = null;
    private String supplyPrice = null;
    private String supplyOfferPrice = null;
    private String supplyShippingCharges = null;
    private String marketPrice = null;
    private String supplyProductId = null;
    private String numViews = null;
    private String numOrders = null;
    private String likes = null;
    /**
     * One adapter per property, fetched from Gson once in the constructor and reused for every
     * read and write.
     */
    private final TypeAdapter<String> productIdAdapter;
    private final TypeAdapter<String> storeProductIdAdapter;
    private final TypeAdapter<String> storeCatalogIdAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> priceAdapter;
    private final TypeAdapter<String> offerPriceAdapter;
    private final TypeAdapter<String> validAdapter;
    /**
     * Boxed Integer adapter, so a JSON null can be read as null and then ignored instead of
     * failing to unbox.
     */
    private final TypeAdapter<Integer> quantityAdapter;
    private final TypeAdapter<List<Variation>> variationsAdapter;
    private final TypeAdapter<List<Variation>> sizesAdapter;
    private final TypeAdapter<List<String>> imagesAdapter;
    private final TypeAdapter<String> shippingTimeAdapter;
    private final TypeAdapter<String> shippingChargesAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<String> createdAdapter;
    private final TypeAdapter<String> categoryIdAdapter;
    private final TypeAdapter<String> categoryNameAdapter;
    private final TypeAdapter<String> subCategoryIdAdapter;
    private final TypeAdapter<String> subCategoryNameAdapter;
    private final TypeAdapter<String> subSubCategoryIdAdapter;
    private final TypeAdapter<String> subSubCategoryNameAdapter;
    private final TypeAdapter<String> supplyCatalogIdAdapter;
    private final TypeAdapter<String> supplyPriceAdapter;
    private final TypeAdapter<String> supplyOfferPriceAdapter;
    private final TypeAdapter<String> supplyShippingChargesAdapter;
    private final TypeAdapter<String> marketPriceAdapter;
    private final TypeAdapter<String> supplyProductIdAdapter;
    private final TypeAdapter<String> numViewsAdapter;
    private final TypeAdapter<String> numOrdersAdapter;
    private final TypeAdapter<String> likesAdapter;

    /**
     * Each adapter is resolved once here rather than on every call. The list adapters come from
     * TypeToken subclasses because a plain List class would lose the element type.
     */
    public ProductTypeAdapter(Gson g) {
        this.productIdAdapter = g.getAdapter(String.class);
        this.storeProductIdAdapter = g.getAdapter(String.class);
        this.storeCatalogIdAdapter = g.getAdapter(String.class);
        this.nameAdapter = g.getAdapter(String.class);
        this.priceAdapter = g.getAdapter(String.class);
        this.offerPriceAdapter = g.getAdapter(String.class);
        this.validAdapter = g.getAdapter(String.class);
        this.quantityAdapter = g.getAdapter(Integer.class);
        // Variations and sizes have the same List<Variation> type but use separate token classes.
        this.variationsAdapter = g.getAdapter(new VariationsTypeToken(this));
        this.sizesAdapter = g.getAdapter(new SizesTypeToken(this));
        this.imagesAdapter = g.getAdapter(new ImagesTypeToken(this));
        this.shippingTimeAdapter = g.getAdapter(String.class);
        this.shippingChargesAdapter = g.getAdapter(String.class);
        this.descriptionAdapter = g.getAdapter(String.class);
        this.createdAdapter = g.getAdapter(String.class);
        this.categoryIdAdapter = g.getAdapter(String.class);
        this.categoryNameAdapter = g.getAdapter(String.class);
        this.subCategoryIdAdapter = g.getAdapter(String.class);
        this.subCategoryNameAdapter = g.getAdapter(String.class);
        this.subSubCategoryIdAdapter = g.getAdapter(String.class);
        this.subSubCategoryNameAdapter = g.getAdapter(String.class);
        this.supplyCatalogIdAdapter = g.getAdapter(String.class);
        this.supplyPriceAdapter = g.getAdapter(String.class);
        this.supplyOfferPriceAdapter = g.getAdapter(String.class);
        this.supplyShippingChargesAdapter = g.getAdapter(String.class);
        this.marketPriceAdapter = g.getAdapter(String.class);
        this.supplyProductIdAdapter = g.getAdapter(String.class);
        this.numViewsAdapter = g.getAdapter(String.class);
        this.numOrdersAdapter = g.getAdapter(String.class);
        this.likesAdapter = g.getAdapter(String.class);
    }

    // Sets the value used for "valid" when the JSON object has none.
    public ProductTypeAdapter setValid(String valid) {
        // Applies to all later reads on this instance. An explicit "valid": null in the JSON still
        // overrides it with null.
        this.valid = valid;
        // Returns this so the call can be chained onto the constructor.
        return this;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // The cast throws ClassCastException for anything that is not a Product; null passes the
        // cast and is written as JSON null.
        this.writeProduct(out, (Product) value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // Delegates to readProduct; the caller gets a Product, or null, typed as Object.
        return this.readProduct(in);
    }

    /**
     * Writes the keys in a fixed order and always includes every property. Null properties go
     * through their adapters as JSON nulls, so whether the key appears depends on the JsonWriter's
     * serializeNulls setting.
     */
    public void writeProduct(JsonWriter writer, Product value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            writer.beginObject();
            // Each key written here must match a case in readProduct, or a written product will
            // not read back in full.
            writer.name("product_id");
            this.productIdAdapter.write(writer, value.productId());
            writer.name("store_product_id");
            this.storeProductIdAdapter.write(writer, value.storeProductId());
            writer.name("store_catalog_id");
            this.storeCatalogIdAdapter.write(writer, value.storeCatalogId());
            writer.name("name");
            this.nameAdapter.write(writer, value.name());
            writer.name("price");
            this.priceAdapter.write(writer, value.price());
            writer.name("offer_price");
            this.offerPriceAdapter.write(writer, value.offerPrice());
            // The product's own valid value is written, not the default set through setValid.
            writer.name("valid");
            this.validAdapter.write(writer, value.valid());
            writer.name("quantity");
            this.quantityAdapter.write(writer, value.quantity());
            writer.name("variations");
            // Each list element is written by the element adapter Gson resolved when this list
            // adapter was built.
            this.variationsAdapter.write(writer, value.variations());
            writer.name("sizes");
            this.sizesAdapter.write(writer, value.sizes());
            writer.name("images");
            this.imagesAdapter.write(writer, value.images());
            writer.name("shipping_time");
            this.shippingTimeAdapter.write(writer, value.shippingTime());
            writer.name("shipping_charges");
            this.shippingChargesAdapter.write(writer, value.shippingCharges());
            writer.name("description");
            this.descriptionAdapter.write(writer, value.description());
            writer.name("created");
            this.createdAdapter.write(writer, value.created());
            // The long category_* keys are always written, even when the product was read from the
            // short cat_* keys.
            writer.name("category_id");
            this.categoryIdAdapter.write(writer, value.categoryId());
            writer.name("category_name");
            this.categoryNameAdapter.write(writer, value.categoryName());
            writer.name("sub_category_id");
            this.subCategoryIdAdapter.write(writer, value.subCategoryId());
            writer.name("sub_category_name");
            this.subCategoryNameAdapter.write(writer, value.subCategoryName());
            writer.name("sub_sub_category_id");
            this.subSubCategoryIdAdapter.write(writer, value.subSubCategoryId());
            writer.name("sub_sub_category_name");
            this.subSubCategoryNameAdapter.write(writer, value.subSubCategoryName());
            writer.name("supply_catalog_id");
            this.supplyCatalogIdAdapter.write(writer, value.supplyCatalogId());
            writer.name("supply_price");
            this.supplyPriceAdapter.write(writer, value.supplyPrice());
            writer.name("supply_offer_price");
            this.supplyOfferPriceAdapter.write(writer, value.supplyOfferPrice());
            writer.name("supply_shipping_charges");
            this.supplyShippingChargesAdapter.write(writer, value.supplyShippingCharges());
            writer.name("market_price");
            this.marketPriceAdapter.write(writer, value.marketPrice());
            writer.name("supply_product_id");
            this.supplyProductIdAdapter.write(writer, value.supplyProductId());
            writer.name("num_views");
            this.numViewsAdapter.write(writer, value.numViews());
            writer.name("num_orders");
            this.numOrdersAdapter.write(writer, value.numOrders());
            writer.name("likes");
            this.likesAdapter.write(writer, value.likes());
            writer.endObject();
        }
    }

    public Product readProduct(JsonReader reader) throws IOException {
        Product product;
        // A JSON null must be consumed with nextNull so the reader moves past it; the result is
        // then null rather than a product.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            product = null;
        } else {
            // beginObject throws IllegalStateException if the next token is not an object, for
            // example a bare string or an array.
            reader.beginObject();
            // Locals start from the instance defaults so absent keys fall back to them. Reading
            // never changes the fields, so one adapter can read many products in turn.
            String productId = this.productId;
            String storeProductId = this.storeProductId;
            String storeCatalogId = this.storeCatalogId;
            String name = this.name;
            String price = this.price;
            String offerPrice = this.offerPrice;
            String valid = this.valid;
            int quantity = this.quantity;
            List<Variation> variations = this.variations;
            List<Variation> sizes = this.sizes;
            List<String> images = this.images;
            String shippingTime = this.shippingTime;
            String shippingCharges = this.shippingCharges;
            String description = this.description;
            String created = this.created;
            String categoryId = this.categoryId;
            String categoryName = this.categoryName;
            String subCategoryId = this.subCategoryId;
            String subCategoryName = this.subCategoryName;
            String subSubCategoryId = this.subSubCategoryId;
            String subSubCategoryName = this.subSubCategoryName;
            String supplyCatalogId = this.supplyCatalogId;
            String supplyPrice = this.supplyPrice;
            String supplyOfferPrice = this.supplyOfferPrice;
            String supplyShippingCharges = this.supplyShippingCharges;
            String marketPrice = this.marketPrice;
            String supplyProductId = this.supplyProductId;
            String numViews = this.numViews;
            String numOrders = this.numOrders;
            String likes = this.likes;

            // Keys may arrive in any order and may repeat; the last occurrence of a property under
            // either spelling wins. For example, {"cat_id":"5","category_id":"7"} gives categoryId
            // "7".
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "product_id":
                        productId = this.productIdAdapter.read(reader);
                        break;
                    case "store_product_id":
                        storeProductId = this.storeProductIdAdapter.read(reader);
                        break;
                    case "store_catalog_id":
                        storeCatalogId = this.storeCatalogIdAdapter.read(reader);
                        break;
                    case "name":
                        name = this.nameAdapter.read(reader);
                        break;
                    case "price":
                        // With Gson's built-in String adapter a JSON number is accepted as well:
                        // "price": 250 reads as "250".
                        price = this.priceAdapter.read(reader);
                        break;
                    case "offer_price":
                        offerPrice = this.offerPriceAdapter.read(reader);
                        break;
                    case "valid":
                        // An explicit null here sets valid to null and overrides the setValid
                        // default.
                        valid = this.validAdapter.read(reader);
                        break;
                    case "quantity":
                        // A JSON null leaves the current value, 0 by default, in place instead of
                        // unboxing null.
                        Integer quantityValue = this.quantityAdapter.read(reader);
                        if (quantityValue != null) {
                            quantity = quantityValue.intValue();
                        }
                        break;
                    case "variations":
                        // A JSON null for any of the three lists replaces the empty-list default
                        // with null.
                        variations = this.variationsAdapter.read(reader);
                        break;
                    case "sizes":
                        sizes = this.sizesAdapter.read(reader);
                        break;
                    case "images":
                        images = this.imagesAdapter.read(reader);
                        break;
                    case "shipping_time":
                        shippingTime = this.shippingTimeAdapter.read(reader);
                        break;
                    case "shipping_charges":
                        shippingCharges = this.shippingChargesAdapter.read(reader);
                        break;
                    case "description":
                        description = this.descriptionAdapter.read(reader);
                        break;
                    case "created":
                        created = this.createdAdapter.read(reader);
                        break;
                    // cat_* and category_* are aliases for the same field; the short forms are
                    // also the keys that CategoryTypeAdapter reads.
                    case "cat_id":
                    case "category_id":
                        categoryId = this.categoryIdAdapter.read(reader);
                        break;
                    case "cat_name":
                    case "category_name":
                        categoryName = this.categoryNameAdapter.read(reader);
                        break;
                    case "sub_cat_id":
                    case "sub_category_id":
                        subCategoryId = this.subCategoryIdAdapter.read(reader);
                        break;
                    case "sub_cat_name":
                    case "sub_category_name":
                        subCategoryName = this.subCategoryNameAdapter.read(reader);
                        break;
                    case "sub_sub_cat_id":
                    case "sub_sub_category_id":
                        subSubCategoryId = this.subSubCategoryIdAdapter.read(reader);
                        break;
                    case "sub_sub_cat_name":
                    case "sub_sub_category_name":
                        subSubCategoryName = this.subSubCategoryNameAdapter.read(reader);
                        break;
                    // Supply keys have only one spelling each; the category keys are the only ones
                    // with aliases.
                    case "supply_catalog_id":
                        supplyCatalogId = this.supplyCatalogIdAdapter.read(reader);
                        break;
                    case "supply_price":
                        supplyPrice = this.supplyPriceAdapter.read(reader);
                        break;
                    case "supply_offer_price":
                        supplyOfferPrice = this.supplyOfferPriceAdapter.read(reader);
                        break;
                    case "supply_shipping_charges":
                        supplyShippingCharges = this.supplyShippingChargesAdapter.read(reader);
                        break;
                    case "market_price":
                        marketPrice = this.marketPriceAdapter.read(reader);
                        break;
                    case "supply_product_id":
                        supplyProductId = this.supplyProductIdAdapter.read(reader);
                        break;
                    case "num_views":
                        numViews = this.numViewsAdapter.read(reader);
                        break;
                    case "num_orders":
                        numOrders = this.numOrdersAdapter.read(reader);
                        break;
                    case "likes":
                        likes = this.likesAdapter.read(reader);
                        break;
                    // An unrecognised key is skipped together with its whole value, including
                    // nested objects and arrays, so extra keys do not stop parsing.
                    default:
                        reader.skipValue();
                }
            }

            // endObject consumes the closing brace, leaving the reader at the next value, such as
            // the next element of a product array.
            reader.endObject();
            // The argument order must match AutoValue_Product's constructor. Many neighbouring
            // arguments are Strings, so a swap would still compile and quietly mix up fields.
            product = new AutoValue_Product(productId, storeProductId, storeCatalogId, name,
                    price, offerPrice, valid, quantity, variations, sizes, images,
                    shippingTime, shippingCharges, description, created, categoryId, categoryName,
                    subCategoryId, subCategoryName, subSubCategoryId, subSubCategoryName,
                    supplyCatalogId, supplyPrice, supplyOfferPrice, supplyShippingCharges,
                    marketPrice, supplyProductId, numViews, numOrders, likes);
        }

        return product;
    }
}
