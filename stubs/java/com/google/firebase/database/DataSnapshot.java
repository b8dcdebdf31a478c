package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a Firebase snapshot: the JSON read at a location, mapped to classes by Gson. */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The values under an object's keys or in an array, nulls left out. */
    public Iterable<DataSnapshot> getChildren() {
        Iterable<JsonElement> values = value.isJsonObject() ? value.getAsJsonObject().asMap().values()
                : value.isJsonArray() ? value.getAsJsonArray() : new ArrayList<JsonElement>();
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
