/*
 * Groups images under one folder with a cover image, name, path and image list. Two folders are
 * equal when their paths match ignoring case, and any other type falls back to identity.
 */
package com.rallevel.vxin.common.view.imageselector.model;

import java.util.List;

public class ImageFolder
{
  public ImageFile cover;
  public String name;
  public String path;
  public List<ImageFile> images;
  
  @Override
public boolean equals(Object o)
  {
    try
    {
      ImageFolder other = (ImageFolder) o;
      return this.path.equalsIgnoreCase(other.path);
    }
    catch (ClassCastException e)
    {
      e.printStackTrace();
    }
    return super.equals(o);
  }
}
