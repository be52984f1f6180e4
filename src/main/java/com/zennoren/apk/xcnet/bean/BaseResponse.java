/*
 * Holds the common fields of a server reply and reads its payload. Success means status 1, and a
 * fresh object has status 0, so it counts as failed until parsed. getExtendData returns null here,
 * so the payload readers return null unless a subclass overrides it to supply the payload.
 * getMessage then picks the success text or the error text by status.
 */
package com.zennoren.apk.xcnet.bean;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.List;

public class BaseResponse {
    private static String ZXC = "zxc";
    private static String WLX = "wlx";

    public static String getZXC() {
        return ZXC;
    }

    public static String getWLX() {
        return WLX;
    }

    private int status = 0;
    private int code = -1;
    private String success = "";
    private boolean pagination = false;
    private String token = "";
    private String msg = "";
    private String error = "";

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getSuccess() { return success; }
    public void setSuccess(String success) { this.success = success; }
    public boolean getPagination() { return pagination; }
    public void setPagination(boolean pagination) { this.pagination = pagination; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public void setError(String error) { this.error = error; }

    public String getToken() {
        return TextUtils.isEmpty(token) ? "" : token;
    }

    public void setToken(String token) { this.token = token; }

    public String getError() {
        // Picks the text in this order: a non-empty msg wins; then, for status 2 with no error, a
        // login-expired notice; then, with no error, a generic unknown-error notice; else error
        // itself. Example: status 2 with msg and error both empty gives the login-expired notice.
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        } else if (TextUtils.isEmpty(error) && status == 2) {
            return "登录信息过期，请重新登录";
        } else if (TextUtils.isEmpty(error)) {
            return "未知错误";
        }
        return error;
    }

    public Object getExtendData() {
        return null;
    }

    public boolean isSuccess() {
        return 1 == status;
    }

    @SuppressWarnings("unchecked")
    public <V> V getPositionValue(int position) {
        // An empty or non-list payload gives null. A position out of range throws inside the try
        // and also ends as null after the stack trace is printed.
        try {
            Object extendData = getExtendData();
            if (extendData instanceof List<?> && !((List<?>) extendData).isEmpty()) {
                return (V) ((List<?>) extendData).get(position);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public <V> V getValue() {
        return getValue(null);
    }

    @SuppressWarnings("unchecked")
    public <V> V getValue(String field) {
        try {
            Object extendData = getExtendData();
            if (extendData == null) return null;
            if (field == null || field.equals("")) return (V) extendData;
            // getDeclaredFields lists only the fields declared on the payload's own class, not
            // inherited ones. The first name match is read, and no match gives null.
            for (Field f : extendData.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.getName().equals(field)) {
                    return (V) f.get(extendData);
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isNonSecurity() {
        // True only when the payload is the string "0"; a null or any other payload gives false.
        return "0".equals(getExtendData());
    }

    public String getMessage() {
        if (isSuccess()) {
            return success == null ? "" : success;
        } else {
            String error = getError();
            return error == null ? "" : error;
        }
    }
}
