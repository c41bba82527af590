package com.example.object;

/**
 * A navigation drawer entry: its title and icon resource.
 */
public class DataModel {
    /**
     * Public fields read directly; icon holds a resource id.
     */
    public String name;
    public int icon;

    public DataModel(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
