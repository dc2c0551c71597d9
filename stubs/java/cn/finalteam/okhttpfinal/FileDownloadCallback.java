/*
 * Stand-in for okhttpfinal's FileDownloadCallback (not served): told on the main thread how a
 * file transfer went.
 */
package cn.finalteam.okhttpfinal;

public class FileDownloadCallback {
    public void onStart() {
    }

    public void onDone() {
    }

    public void onFailure() {
    }
}
