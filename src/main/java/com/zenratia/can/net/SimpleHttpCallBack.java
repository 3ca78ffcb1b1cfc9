/*
 * Empty implementations, so subclasses override only the callback they need.
 */
package com.zenratia.can.net;

public class SimpleHttpCallBack extends BaseHttpCallBack{

    public void onSuccess(String result) {

    }

    public void onFailure(String error) {

    }

}
