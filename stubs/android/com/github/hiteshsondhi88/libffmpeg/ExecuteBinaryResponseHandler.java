// Stand-in for libffmpeg's ExecuteBinaryResponseHandler, which SetImageActivity extends to follow a
// command; every callback is empty.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
