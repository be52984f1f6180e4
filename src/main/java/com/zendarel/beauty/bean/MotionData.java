/*
 * Mutable holder for a motion effect's id, name, download url and local path, all set together.
 */
package com.zendarel.beauty.bean;

public class MotionData {
  public MotionData(String id, String name, String url, String path){
    this.mMotionId = id;
    this.mMotionName = name;
    this.mMotionUrl = url;
    this.mMotionPath = path;
  }

  public String mMotionId;
  public String mMotionName;
  public String mMotionUrl;
  public String mMotionPath;
}
