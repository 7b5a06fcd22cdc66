/*
 * Lets Gson turn a JSON number of milliseconds since the epoch into a Date, so 0 becomes the
 * epoch's start. The element is expected to be a numeric primitive.
 */
package com.soldebex.app;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

class DateDeserializer implements JsonDeserializer<Date> {
    final BaseApplication application;

    DateDeserializer(BaseApplication application) {
        this.application = application;
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return new Date(json.getAsJsonPrimitive().getAsLong());
    }
}
