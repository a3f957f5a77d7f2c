/*
 * Holds one waterfall item's id, image URL, picture info, display width and title; FlowView
 * carries an instance as its tag data.
 */
package com.drabetro.group;

import com.drabetro.model.GroupPicInfo;

/**
 * 瀑布流中一项的数据
 */
public class FlowTag
{
  private int flowId;
  private String imageUrl;
  private GroupPicInfo info;
  private int itemWidth;
  private String title;

  public void setFlowId(int flowId)
  {
    this.flowId = flowId;
  }

  public void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public GroupPicInfo getInfo()
  {
    return info;
  }

  public void setInfo(GroupPicInfo info)
  {
    this.info = info;
  }

  public int getItemWidth()
  {
    return itemWidth;
  }

  public void setItemWidth(int itemWidth)
  {
    this.itemWidth = itemWidth;
  }

  public String getTitle()
  {
    return title;
  }
}
