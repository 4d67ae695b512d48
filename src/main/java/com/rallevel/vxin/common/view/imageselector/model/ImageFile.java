/*
 * Serializable record of one image file: its path, display name and a time value. Equality depends
 * only on the path, compared without regard to case.
 */
package com.rallevel.vxin.common.view.imageselector.model;

import java.io.Serializable;

public class ImageFile
  implements Serializable
{
  public String path;
  public String name;
  public long time;
  
  public ImageFile(String path, String name, long time)
  {
    this.path = path;
    this.name = name;
    this.time = time;
  }
  
  @Override
  public boolean equals(Object o)
  {
    // Paths are compared ignoring case, so "/a/B.jpg" equals "/A/b.jpg". An object of another type
    // falls through to Object.equals, which is identity.
    try
    {
      ImageFile other = (ImageFile) o;
      return this.path.equalsIgnoreCase(other.path);
    }
    catch (ClassCastException e)
    {
      e.printStackTrace();
    }
    return super.equals(o);
  }
}
