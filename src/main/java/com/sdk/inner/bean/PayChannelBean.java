/*
 * One payment channel. compareTo orders channels by the int order field, ascending, so sorting
 * puts smaller values first. For example, orders 2 and 1 sort to 1, 2. Equal orders compare as 0,
 * and Collections.sort keeps such channels in their existing relative order.
 */
package com.sdk.inner.bean;

/**
 * 支付渠道：类型、名称、排序、是否推荐；按 order 升序排列
 */
public class PayChannelBean implements Comparable<PayChannelBean> {

    /** 3 支付宝，10 微信，21 游币，101 红包余额，6 平台币，4 代金券 */
    private String type;
    private String name;
    private int order;
    private int recommend;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    @Override
    public int compareTo(PayChannelBean other) {
        return Integer.compare(order, other.order);
    }
}
