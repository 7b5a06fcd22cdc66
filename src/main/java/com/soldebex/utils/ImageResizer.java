/*
 * Produces a JPEG thumbnail of an image file, capped at a target height and corrected for EXIF
 * rotation, in the app's private "thumbnails" directory. scaleImage first reads only the image
 * dimensions. If the source is already short enough, it decodes at full size. Otherwise it decodes
 * with a power-of-two sample size from computeSampleSize and draws the result onto a canvas
 * exactly destHeight tall. Rotation from getExifRotation is applied after any scaling, and
 * saveThumbnail writes the file; when saving yields an empty path, the input path is returned
 * instead.
 */
package com.soldebex.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageResizer {

   private Context context;

   public ImageResizer(Context c) {
      this.context = c;
   }

   /**
    * Returns the saved thumbnail's absolute path, or the input path unchanged when the path is
    * empty, destHeight is not positive, decoding fails, or saving returns an empty string.
    */
   public String scaleImage(String path, int destHeight, String outputFileName, int imageQuality) {

      String resultPath = path;

      if (path.length() == 0 || destHeight <= 0) {
         Log.e("LOCAL_WIZARD", "Input path length is 0");
         return resultPath;
      }

      // First decode with inJustDecodeBounds=true to check dimensions
      final BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixel memory
      // is allocated.
      BitmapFactory.decodeFile(path, options);

      // Images no taller than destHeight are never upscaled; they are only rotated if needed and
      // re-encoded at imageQuality.
      if (options.outHeight <= destHeight) {
         Log.d("LOCAL_WIZARD", "Destination Height <= Src Height");
         options.inSampleSize = 1;
         options.inJustDecodeBounds = false;
         Bitmap sourceImage = BitmapFactory.decodeFile(path, options);
         int rotation = getExifRotation(path);
         if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            sourceImage = Bitmap.createBitmap(sourceImage, 0, 0,
                    sourceImage.getWidth(), sourceImage.getHeight(), matrix, true);
         }
         // saveThumbnail returns an empty string for a null bitmap, so an undecodable file leaves
         // resultPath as the input path.
         String saveResult = saveThumbnail(sourceImage, outputFileName, imageQuality);
         if (saveResult.length() != 0) {
            resultPath = saveResult;
         }
         if (sourceImage != null) {
            sourceImage.recycle();
         }
      } else {
         // Calculate inSampleSize
         options.inSampleSize = computeSampleSize(options.outHeight, destHeight);

         // Decode bitmap with inSampleSize set
         options.inJustDecodeBounds = false;

         Bitmap sourceImage = BitmapFactory.decodeFile(path, options);

         if (sourceImage == null) {
            Log.e("LOCAL_WIZARD", "BitmapFactory.decodeFile returned null");
         } else {

            final Rect srcRect = new Rect(0, 0, sourceImage.getWidth(), sourceImage.getHeight());
            // Keeps the aspect ratio with integer division, e.g. a 4000x3000 file sampled by 8
            // decodes to 500x375, and destHeight 300 gives 300*500/375 = 400.
            int destWidth = destHeight * options.outWidth / sourceImage.getHeight();
            final Rect dstRect = new Rect(0, 0, destWidth, destHeight);
            // RGB_565 has no alpha channel and uses half the memory of ARGB_8888; JPEG output
            // carries no alpha anyway.
            final Bitmap scaledImage = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(scaledImage);
            // FILTER_BITMAP_FLAG smooths the final shrink from the sampled height down to exactly
            // destHeight.
            final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(sourceImage, srcRect, dstRect, paint);

            Bitmap resultImage = scaledImage;
            int rotation = getExifRotation(path);
            if (rotation != 0) {
               Matrix matrix = new Matrix();
               matrix.setRotate(rotation);
               // Rotation comes after scaling, so destHeight applies to the unrotated image; for
               // 90 or 270 degrees the saved image is destHeight wide.
               resultImage = Bitmap.createBitmap(scaledImage, 0, 0,
                       scaledImage.getWidth(), scaledImage.getHeight(), matrix, true);
            }
            sourceImage.recycle();
            String saveResult = saveThumbnail(resultImage, outputFileName, imageQuality);
            if (resultImage != null) {
               resultImage.recycle();
            }
            if (saveResult.length() != 0) {
               resultPath = saveResult;
            }
         }
      }
      return resultPath;
   }

   /**
    * Writes fileName plus ".jpg" into the private "thumbnails" directory, which getDir creates if
    * absent, replacing any file of the same name. Returns the absolute path, or an empty string
    * for a null bitmap or an IOException.
    */
   public String saveThumbnail(Bitmap bitmapImage, String fileName, int imageQuality) {
      ContextWrapper cw = new ContextWrapper(context);
      File directory = cw.getDir("thumbnails", Context.MODE_PRIVATE);
      String path = "";
      if (bitmapImage != null) {
         try {
            File file = new File(directory, fileName + ".jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, imageQuality, fileOutputStream);
            fileOutputStream.close();
            path = file.getAbsolutePath();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
      return path;
   }

   /**
    * Doubles the factor while the halved height still reaches destHeight, so the decoded height
    * stays at or above it. Example: srcHeight 3000 and destHeight 300 step through 1, 2, 4, 8,
    * then stop because 3000/8/2 = 187 < 300, giving 8 and a decoded height of 375.
    */
   private static int computeSampleSize(int srcHeight, int destHeight) {
      int inSampleSize = 1;
      while ((srcHeight / inSampleSize / 2) >= destHeight) {
         inSampleSize *= 2;
      }
      return inSampleSize;
   }

   /**
    * Maps the EXIF orientation tag to clockwise degrees. Only the three pure rotations are
    * recognised; mirrored orientations, a missing tag or a read error return
    * ORIENTATION_UNDEFINED, which is 0, so callers skip rotation.
    */
   public static int getExifRotation(String imagePath) {
      try {
         ExifInterface exif = new ExifInterface(imagePath);

         // We only recognize a subset of orientation tag values
         switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
            case ExifInterface.ORIENTATION_ROTATE_90: {
               return 90;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
               return 180;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
               return 270;
            }
            default: {
               return ExifInterface.ORIENTATION_UNDEFINED;
            }
         }
      } catch (IOException e) {
         // We'll return ExifInterface.ORIENTATION_UNDEFINED below
      }
      return ExifInterface.ORIENTATION_UNDEFINED;
   }
}
