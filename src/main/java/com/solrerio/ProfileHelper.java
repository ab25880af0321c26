package com.solrerio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.misfit.frameworks.profile.MFProfile;
import com.misfit.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user's profile picture: a picture file saved on the phone, or a circle with the user's
 * initials; and the user's birthday.
 */
public class ProfileHelper {
    private static final String PROFILE_PICTURE_FILE = "profile_picture.jpg";

    /**
     * Draws a laid-out view into a bitmap of its size.
     */
    public static Bitmap createBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The path of the profile picture saved on the phone, "" when there is none.
     */
    public static String getProfilePicturePath() {
        File picture = new File(PortfolioApp.getInstance().getFilesDir(), PROFILE_PICTURE_FILE);
        return picture.isFile() ? picture.getAbsolutePath() : "";
    }

    public static void loadProfilePicture(Activity activity, String picturePath, ImageView imageView) {
        ImageLoader.getInstance().loadImage(imageView, picturePath, 0, null);
    }

    /**
     * Shows the initials in the text colour, size and asset font given, centred on a circle of the
     * background colour and size given.
     */
    public static void loadNamePicture(Activity activity, String initials, int textColorResId, int textSizeResId, int fontPathResId,
                                       int sizeResId, int backgroundColorResId, ImageView imageView) {
        int size = Math.max(1, activity.getResources().getDimensionPixelSize(sizeResId));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(activity, backgroundColorResId));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(ContextCompat.getColor(activity, textColorResId));
        paint.setTextSize(activity.getResources().getDimension(textSizeResId));
        paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), activity.getString(fontPathResId)));
        paint.setTextAlign(Paint.Align.CENTER);
        String text = initials == null ? "" : initials;
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, size / 2f, size / 2f - bounds.exactCenterY(), paint);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The signed-in user's birthday; the start of 1970 when it is not known.
     */
    public static Date getBirthday() {
        MFUser user = MFProfile.getInstance().getCurrentUser();
        if (user != null && user.getBirthday() != null) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(user.getBirthday());
            } catch (ParseException e) {
                LogUtils.e("ProfileHelper", "Birthday not in yyyy-MM-dd: " + user.getBirthday());
            }
        }
        return new Date(0);
    }
}
