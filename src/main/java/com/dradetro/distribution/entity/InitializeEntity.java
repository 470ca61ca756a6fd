/*
 * Holds a reply with only a status number and a message and no data payload. A missing errno key
 * parses to 0.
 */
package com.dradetro.distribution.entity;

public class InitializeEntity {

    private int errno;
    private String message;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
