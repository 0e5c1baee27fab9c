/*
 * Read-only wallet product with an id, an amount and a display option name, all strings. Nothing
 * here assigns them, so a default instance returns null for each.
 */
package com.game.sdk.net.model;

/**
 * 钱包商品
 */
public class ProductListInfo {

    private String id;
    private String amount;
    private String optionName;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getOptionName() {
        return optionName;
    }

    @Override
    public String toString() {
        return "ProductListInfo{" +
                "id=" + id +
                ", amount=" + amount +
                ", optionName=" + optionName +
                '}';
    }
}
