package com.game.sdk.dialog;

/**
 * 优惠券：用户中心的入口名，界面即领券中心 GetVouchersDialog。
 */
public class VouChersCenterDialog extends GetVouchersDialog {
}
