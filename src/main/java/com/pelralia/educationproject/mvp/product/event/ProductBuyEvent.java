package com.pelralia.educationproject.mvp.product.event;

/**
 * Buy-bar action on a product detail page (type 0..4); isFirstProduct tells which detail page
 * (first or second level) it is meant for.
 */
public class ProductBuyEvent {
    private int type;
    private boolean isFirstProduct;

    public ProductBuyEvent(int type, boolean isFirstProduct) {
        this.type = type;
        this.isFirstProduct = isFirstProduct;
    }

    public int getType() {
        return type;
    }

    public boolean isFirstProduct() {
        return isFirstProduct;
    }
}
