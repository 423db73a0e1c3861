/*
 * Static helpers that read the app's version code as text and build a hyphenated locale tag,
 * sharing one logger for errors.
 */
package mlkit.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import com.google.android.gms.common.internal.GmsLogger;

public abstract class CommonUtils {
   public static final GmsLogger LOGGER = new GmsLogger("CommonUtils", "");

   /**
    * Returns the versionCode in decimal. If the package lookup fails, it logs at error level (6)
    * when allowed and returns "".
    */
   public static String getAppVersion(Context context) {
      String version;
      try {
         version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
      } catch (PackageManager.NameNotFoundException exception) {
         String message = "Exception thrown when trying to get app version ".concat(exception.toString());
         GmsLogger logger = LOGGER;
         if (logger.canLog(6)) {
            logger.e("CommonUtils", message);
         }

         version = "";
         return version;
      }

      return version;
   }

   public static String getLocaleTag(Locale locale) {
      // On API 21 and later this uses `toLanguageTag`. Earlier versions join language, country and
      // variant with '-', skipping empty parts, so en, US and no variant give "en-US".
      if (Build.VERSION.SDK_INT >= 21) {
         return locale.toLanguageTag();
      } else {
         StringBuilder builder = new StringBuilder(locale.getLanguage());
         if (!TextUtils.isEmpty(locale.getCountry())) {
            builder.append("-");
            builder.append(locale.getCountry());
         }

         if (!TextUtils.isEmpty(locale.getVariant())) {
            builder.append("-");
            builder.append(locale.getVariant());
         }

         return builder.toString();
      }
   }
}
