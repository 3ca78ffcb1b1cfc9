/*
 * Maps order status codes, which are two-digit strings, to Chinese display labels. Five of the
 * codes are public constants so other code can compare statuses, while the rest appear only as
 * literals in the switch.
 */
package com.zenratia.can.helper;

public class OrderHelper {
    public static final String WAIT_PAY = "10";
    public static final String PAID = "20";
    public static final String SEND = "30";
    public static final String CONFIRM_RECEIVE = "40";
    public static final String APPLY_SERVICE = "60";

    /**
     * Unknown codes return an empty string, but a null code throws NullPointerException, because a
     * String switch calls hashCode first. For example, "20" (PAID) gives 待发货 and "99" gives "".
     */
    public static String getStatusName(String orderStatus) {
        String value = "";
        switch (orderStatus) {
            case "00":
                value = "订单取消";
                break;
            case WAIT_PAY:
                value = "待付款";
                break;
            case PAID:
                value = "待发货";
                break;
            case SEND:
                value = "已发货";
                break;
            case CONFIRM_RECEIVE:
                value = "确认收货";
                break;
            case "50":
                value = "订单完成";
                break;
            case APPLY_SERVICE:
                value = "申请售后";
                break;
            case "61":
                value = "售后中";
                break;
            case "62":
                value = "取消售后";
                break;
            case "63":
                value = "售后完成";
                break;
            default:
                break;
        }
        return value;
    }
}
