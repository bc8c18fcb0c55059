/*
 * Reports an outcome: onSuccess carries no data, while onError carries an integer code and a
 * message.
 */
package o.a.a.a.callback;

/**
 * 回调接口
 */

public interface ResultCallback {

    void onSuccess();

    void onError(int code, String msg);

}
