package com.NORLAVIA.tv.modal;

/**
 * A category of the subscription reply; its subcategories have the same shape.
 */
public class CategoryDetails {

    private String id;
    private String categoryName;
    /**
     * Subcategories use the same type, so the tree can nest as deep as the reply does.
     */
    public CategoryDetails[] subCategories;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public CategoryDetails[] getSubCategories() {
        return subCategories;
    }
}
