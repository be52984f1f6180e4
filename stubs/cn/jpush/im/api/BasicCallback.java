// Stands in for JMessage's BasicCallback: the result of an IM call, code 0 for success, with its description.
// Java, so that callers may take the description as String or String?.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int code, String desc);
}
