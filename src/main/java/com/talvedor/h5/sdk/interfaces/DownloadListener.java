/*
 * HttpClient.download calls exactly one of these, on the main thread, for each download.
 */
package com.talvedor.h5.sdk.interfaces;

public interface DownloadListener {
    void onSuccess();

    void onFailure();
}
