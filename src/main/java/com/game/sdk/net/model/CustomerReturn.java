/*
 * List of customer contact entries, each a type and value pair readable but not settable in this
 * class.
 */
package com.game.sdk.net.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服信息列表
 */
public class CustomerReturn {

    /**
     * Starts as an empty list rather than null, and getData returns this same list, so changes
     * made through it alter this object.
     */
    private List<Customer> data = new ArrayList<>();

    public List<Customer> getData() {
        return data;
    }

    /**
     * 客服方式，type 为 qq / tel / qqgroup
     */
    public static class Customer {

        private String type;
        private String value;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "Customer{" +
                    "type=" + type +
                    ", value=" + value +
                    '}';
        }
    }
}
