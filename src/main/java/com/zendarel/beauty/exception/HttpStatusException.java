/*
 * Checked exception carrying a message about an unexpected HTTP status.
 */
package com.zendarel.beauty.exception;

public class HttpStatusException extends Exception {

    public HttpStatusException(String detailMessage) {
        super(detailMessage);
    }

}
