/*
 * Holds one named configuration entry with a label, description, count and list of strings, all
 * stored and returned directly with no validation or copying.
 */
package com.welnonia.ads;

import java.util.List;

public class ConfigItem {

    public String name;
    public String label;
    public String description;
    /**
     * Set separately from items, so it need not match the list's size.
     */
    public int count;
    /**
     * Stays null until setItems is called.
     */
    public List<String> items;

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public List<String> getItems() {
        return items;
    }

}
