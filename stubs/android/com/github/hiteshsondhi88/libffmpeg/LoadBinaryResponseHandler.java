// Stand-in for libffmpeg's LoadBinaryResponseHandler, which SetImageActivity extends to follow the
// binary load; every callback is empty.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * Lacks the onStart and onFinish callbacks that libffmpeg's handler also has.
 */
public class LoadBinaryResponseHandler {

    public void onSuccess() {
    }

    public void onFailure() {
    }
}
