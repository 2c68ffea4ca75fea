package ahmet0032.duplicatefilecleanertg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows a picture file as a list-row thumbnail, decoded at a reduced sample size.
 */
public class ImageLoader {

    private static final int THUMBNAIL_DP = 64;
    private int thumbnailSize;

    public ImageLoader(Context context) {
        thumbnailSize = (int) (THUMBNAIL_DP * context.getResources().getDisplayMetrics().density);
    }

    public void load(String path, ImageView imageView) {
        // Reads only the dimensions first, then halves the sample size while both sides stay at
        // least one thumbnail wide.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        while (options.outWidth / (scale * 2) >= thumbnailSize && options.outHeight / (scale * 2) >= thumbnailSize) {
            scale *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.stub);
        }
    }
}
