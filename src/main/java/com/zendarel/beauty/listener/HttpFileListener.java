/*
 * Callbacks for saving an HTTP file: progress percent, success, failure with cause, and end of
 * processing.
 */
package com.zendarel.beauty.listener;

import java.io.File;

public interface HttpFileListener {
  public void onProgressUpdate(int percent);
  public void onSaveSuccess(File file);
  public void onSaveFailed(File saveFile, Exception e);

  public void onProcessEnd();
}
