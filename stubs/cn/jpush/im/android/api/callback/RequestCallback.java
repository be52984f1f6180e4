// Stands in for JMessage's RequestCallback: the result of an IM call with the data it gives.
// Java, so that callers may take the description as String or String?.
package cn.jpush.im.android.api.callback;

public abstract class RequestCallback<T> {
    public abstract void gotResult(int code, String desc, T data);
}
