package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for a Firebase snapshot: the JSON read at a location, mapped to classes by Gson. */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The values under an object's keys or in an array, nulls left out. */
    public Iterable<DataSnapshot> getChildren() {
        List<JsonElement> values = new ArrayList<>();
        if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                values.add(entry.getValue());
            }
        } else if (value.isJsonArray()) {
            value.getAsJsonArray().forEach(values::add);
        }
        List<DataSnapshot> children = new ArrayList<>();
        for (JsonElement child : values) {
            if (!child.isJsonNull()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /** Throws when the value can't be mapped to the class. */
    public <T> T getValue(Class<T> type) {
        return new Gson().fromJson(value, type);
    }
}
