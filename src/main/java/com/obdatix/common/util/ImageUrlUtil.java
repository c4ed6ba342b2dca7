/*
 * Turns an image URL into a processed variant by appending an image-processing query. Sizes are
 * either given or derived from BaseConfig.screenWidth. Every method except convertBlurImage
 * returns a fixed placeholder URL for null or empty input. The query always begins with "?", so
 * the input URL must not already carry a query string. dealImgUrlWidth shrinks the image only when
 * the remote flag isShareLimitWidth is "1".
 */
package com.obdatix.common.util;

import android.text.TextUtils;

import com.obdatix.lib.base.BaseConfig;
import com.quanovan.mobile.config.RemoteConfig;

/**
 * @Description: 满足七牛图片压缩，裁剪，高斯模糊等的图片处理的工具类
 */
public class ImageUrlUtil {

    /**
     * 模糊图片
     * @param url
     * @return
     */
    public static String convertBlurImage(String url) {
        // There is no empty check here, so a null url turns into the text "null" followed by the
        // query. The thumbnail width is the full screen width.
        return url + "?imageslim&imageMogr2/auto-orient/thumbnail/" + BaseConfig.screenWidth + "x/interlace/1/blur/30x40";
    }

    /**
     * 根据宽度切图
     *
     * @param url
     * @param width
     * @return
     */
    public static String dealImgUrl(String url, int width) {
        if (!TextUtils.isEmpty(url)) {
            // For example, a width of 300 produces ".../thumbnail/300x/format/jpg/...".
            return url + "?imageslim&imageMogr2/auto-orient/thumbnail/" + width + "x/format/jpg/interlace/1/size-limit/80k!/";
        } else {
            return "https://cdn.example/logo_144.png";
        }
    }

    /**
     * @param url
     * @return
     * @Description: 按五分之一宽度切图
     */
    public static String dealImgUrlDivideFive(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Integer division, so a screen width of 1080 gives a 216-pixel thumbnail.
            return url + "?imageslim&imageMogr2/auto-orient/thumbnail/" + BaseConfig.screenWidth / 5 + "x/format/jpg/interlace/1/size-limit/80k!/";
        } else {
            return "https://cdn.example/logo_144.png";
        }
    }

    /**
     * 列表尽量处理一下，list加载图片默认缩小到够用
     *
     * @param url
     * @return
     */
    public static String dealImgUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The multiplication happens before the division, so a screen width of 1080 gives 810
            // and 1081 gives 3243 / 4 = 810.
            return url + "?imageslim&imageMogr2/auto-orient/thumbnail/" + BaseConfig.screenWidth * 3 / 4 + "x/format/jpg/interlace/1/size-limit/80k!/";
        } else {
            return "https://cdn.example/logo_144.png";
        }
    }

    public static String dealImgUrlWidth(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Any flag value other than "1", including the default "0", returns the URL unchanged.
            String shareLimit = RemoteConfig.getValue("isShareLimitWidth", "0");
            if ("1".equals(shareLimit)) {
                return url + "?imageslim&imageView2/2/w/400/format/webp";
            } else {
                return url;
            }
        } else {
            return "https://cdn.example/logo_144.png";
        }
    }

    /**
     * 质量压缩
     *
     * @param url
     * @return
     */
    public static String dealScaleImgUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Only compresses quality; the image keeps its size.
            return url + "?imageslim&imageMogr2/auto-orient/interlace/1/size-limit/200k!/";
        } else {
            return "https://cdn.example/logo_144.png";
        }
    }
}
