/*
 * Carries the order extension; Gson serializes the one field, so toString yields {"isH5game":"1"}.
 */
package com.belnotec.yegameSdk.yegame.param;

import com.google.gson.Gson;

/**
 * 下单参数
 */
public class OrderParams {
    // 本壳为H5游戏
    private String isH5game = "1";

    public String getIsH5game() {
        return isH5game;
    }

    /**
     * JSON 对象，作为下单的 extension
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
