// Replaces the maker's base library: one page or category shown by the custom page and category lists.
package com.appmysite.baselibrary.custompages;

import java.util.List;

/** A plain bean (read and written by Gson, and through setters by Java-style callers). */
public class CategoryChild {
    private String id;
    private String name;
    private String title;
    private String parent;
    private List<CategoryChild> children;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getParent() { return parent; }

    public void setParent(String parent) { this.parent = parent; }

    public List<CategoryChild> getChildren() { return children; }

    public void setChildren(List<CategoryChild> children) { this.children = children; }
}
