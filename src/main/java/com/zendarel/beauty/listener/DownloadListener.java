/*
 * Callbacks reporting download progress, the saved file path, or an error message.
 */
package com.zendarel.beauty.listener;

public interface DownloadListener {
  public void onDownloadSuccess(String filepath);
  public void onDownloadProgress(int progress);
  public void onDownloadFail(String err);
}
