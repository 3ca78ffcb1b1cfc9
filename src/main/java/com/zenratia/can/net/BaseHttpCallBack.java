/*
 * Abstract callback that receives a result string on success or an error string on failure.
 */
package com.zenratia.can.net;

public abstract class BaseHttpCallBack {

    public abstract void onSuccess(String result);

    public abstract void onFailure(String error);

}
