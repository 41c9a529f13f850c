/*
 * Holds one image string, img, read through getImg.
 */
package com.garrilix.common.bean.walk;

public class HomeBannerInfo {
    public String img;

    public String getImg() { return img; }
}
