/*
 * Contract for a beauty engine. It covers a bitmap filter with an int intensity, a float filter
 * strength, a green-screen file, a motion template directory with a mute switch, and a beauty
 * style. Most methods take an int level for one skin or face-shape adjustment. Valid ranges and
 * units are left to the implementation.
 */
package com.zendarel.beauty;

import android.annotation.TargetApi;
import android.graphics.Bitmap;

public interface IBeautyKit {
  public void setFilter(final Bitmap bmp, final int intensity);
  /**
   * TargetApi(18) only tells lint that this method needs API level 18. It adds no runtime version
   * check, so callers must guard older devices themselves.
   */
  @TargetApi(18)
  public void setGreenScreenFile(final String path);
  public void setMotionTmpl(final String tmplDir);
  public void setFilterStrength(final float strength);
  public void setMotionMute(final boolean set);
  public void setBeautyLevel(final int level);
  public void setWhitenessLevel(final int level);
  public void setRuddyLevel(final int level);
  public void setToothWhitenLevel(final int level);
  public void setWrinkleRemoveLevel(final int level);
  public void setPounchRemoveLevel(final int level);
  public void setSmileLinesRemoveLevel(final int level);
  public void setBeautyStyle(final int style);
  public void setEyeScaleLevel(final int level);
  public void setFaceSlimLevel(final int level);
  public void setFaceVLevel(final int level);
  public void setChinLevel(final int level);
  public void setFaceShortLevel(final int level);
  public void setForeheadLevel(final int level);
  public void setNoseSlimLevel(final int level);
  public void setMouthShapeLevel(final int level);
  public void setEyeDistanceLevel(final int level);
  public void setEyeAngleLevel(final int level);
  public void setFaceBeautyLevel(final int level);
  public void setLipsThicknessLevel(final int level);
  public void setEyeLightenLevel(final int level);
  public void setNosePositionLevel(final int level);
  public void setNoseWingLevel(final int level);
}
