// Stand-in for the cn.net.bhb.base library (not served by any registry): image loading over Glide.
package cn.net.bhb.base.log;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageLoader {

    public static void loadImage0(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage0(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
