/*
 * Loads images into Fresco SimpleDraweeView widgets. The shorter overloads fill in defaults and
 * end in the eight-argument displayImage. That method skips empty URLs, missing views and views
 * whose activity is finishing or destroyed, rewrites the URL with formatUrl, then sets a Fresco
 * controller with auto-rotation and animation autoplay. It also resizes at decode time when both
 * sizes are positive. formatUrl turns bare local paths into file URIs and adds size and format
 * parameters to URLs starting with http, res or asset.
 */
package com.synenex.shizi.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageDisplayer {

    public static void displayImage(String url, SimpleDraweeView draweeView) {
        // Goes through the scale-type overload with zero sizes and an empty type, so the URL gets
        // no suffix and the image is not resized.
        displayImage(url, draweeView, ImageView.ScaleType.CENTER_CROP);
    }

    public static void displayImage(String url, SimpleDraweeView draweeView, boolean withPlaceHolder) {
        displayImage(url, 0, 0, "", draweeView, ImageView.ScaleType.CENTER_CROP, withPlaceHolder, -1);
    }

    /**
     * 显示一张 Webp 格式的图片
     *
     * @param url         图片地址
     * @param width       图片宽度
     * @param height      图片高度
     * @param draweeView  图片容器控件
     */
    public static void displayImage(String url, int width, int height, SimpleDraweeView draweeView) {
        // Picks the format by platform level: webp from JELLY_BEAN_MR2 on, jpg before it.
        String type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "webp" : "jpg";
        displayImage(url, width, height, type, draweeView, ImageView.ScaleType.CENTER_CROP);
    }

    public static void displayImage(String url, SimpleDraweeView draweeView, ImageView.ScaleType scaleType) {

        displayImage(url, 0, 0, "", draweeView, scaleType);
    }

    /**
     * 显示一张 Webp 格式的图片
     *
     * @param url         图片地址
     * @param width       图片宽度
     * @param height      图片高度
     * @param draweeView  图片容器控件
     * @param scaleType   显示模式
     */
    public static void displayImage(String url, int width, int height, SimpleDraweeView draweeView, ImageView.ScaleType scaleType) {
        String type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "webp" : "jpg";

        displayImage(url, width, height, type, draweeView, scaleType);
    }

    /**
     * 显示图片
     *
     * @param url         图片地址
     * @param width       图片宽度
     * @param height      图片高度
     * @param type        图片类型 jpg, webp
     * @param draweeView  图片容器控件
     * @param scaleType   显示模式
     */
    public static void displayImage(String url, int width, int height, String type, SimpleDraweeView draweeView, ImageView.ScaleType scaleType) {
        displayImage(url, width, height, type, draweeView, scaleType, true, -1);
    }

    /**
     * 显示图片
     *
     * @param url               图片地址
     * @param width             图片宽度
     * @param height            图片高度
     * @param type              图片类型 jpg, webp
     * @param draweeView        图片容器控件
     * @param scaleType         显示模式
     * @param withPlaceHolder   是否使用占位图
     * @param placeHolderId     占位符图片（使用资源Id）
     */
    public static void displayImage(String url, int width, int height,
                                    String type, SimpleDraweeView draweeView, ImageView.ScaleType scaleType, boolean withPlaceHolder, int placeHolderId) {

        // Returns without touching the view, so whatever it showed before stays.
        if (TextUtils.isEmpty(url) || draweeView == null) {
            return;
        }

        String path = formatUrl(url, width, height, type);
        Context context = draweeView.getContext();

        if (context instanceof Activity) {
            // isDestroyed exists only from JELLY_BEAN_MR1, which is why the version is checked
            // before it is called.
            if (((Activity) context).isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed())) {
                return;
            }
        }

        // Errors from parsing the URI or building the request are printed and swallowed.
        try {
            Uri uri = Uri.parse(path);
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri).setAutoRotateEnabled(true);

            // Resizing needs both sizes: 200 by 0 loads at full size, 200 by 100 resizes.
            if (width > 0 && height > 0) {
                builder.setResizeOptions(new ResizeOptions(width, height));
            }

            ImageRequest imageRequest = builder.build();
            draweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true).build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String formatUrl(String source, int width, int height) {
        // Unlike the displayImage overloads, this picks webp from JELLY_BEAN_MR1 on and names the
        // fallback jpeg.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return formatUrl(source, width, height, "webp");
        } else {
            return formatUrl(source, width, height, "jpeg");
        }
    }

    private static String formatUrl(String source, int width, int height, String type) {

        if (!source.startsWith("http") && !source.startsWith("res") && !source.startsWith("asset")) {
            // 筛选照片为本地图片，添加 file:// Schema 头部
            source = "file://" + source;
        } else if (width > 0 && height > 0 && !TextUtils.isEmpty(type)) {
            // 裁剪网络图片
            source = source + "?imageView2/1/w/" + width + "/h/" + height + "/" + type;
        }

        return source;
    }

}
