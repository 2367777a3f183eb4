/*
 * Mutable holder of an integer status code and a message, set through the constructor or the
 * setters and read through the getters.
 */
package model;

public class StatusResult {
    private int code;
    private String message;

    public StatusResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
