/*
 * Checked exception that carries only a message string, passed to Exception.
 */
package com.seldera.oilrecord.error;

public class ErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    public ErrorException(String err) {
        super(err);
    }
}
