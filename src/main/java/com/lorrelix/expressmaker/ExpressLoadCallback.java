/*
 * Outcome of a load into a gesture view: success, or failure with a message.
 */
package com.lorrelix.expressmaker;

public interface ExpressLoadCallback {

    void onSuccess();

    void onFailure(String message);
}
