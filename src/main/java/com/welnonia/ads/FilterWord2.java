package com.welnonia.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * A reason a user gives for disliking an express ad, maybe with sub-reasons.
 */
public class FilterWord2 {
    private final String id;
    private final String name;
    private final List<FilterWord2> options = new ArrayList<>();
    private boolean selected;

    public FilterWord2(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean hasOptions() {
        return !options.isEmpty();
    }

    public List<FilterWord2> getOptions() {
        return options;
    }
}
