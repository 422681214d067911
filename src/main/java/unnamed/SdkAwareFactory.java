/*
 * Picks a PlatformCompat implementation by the exact running API level, from 21 to 27; any other
 * level, including those below 21, gets PlatformCompatLatest.
 */
package unnamed;

import android.os.Build;

public final class SdkAwareFactory {
  public static PlatformCompat createCompat() {
    switch (Build.VERSION.SDK_INT) {
      case 21:
        return new PlatformCompatApi21();
      case 22:
        return new PlatformCompatApi22();
      case 23:
        return new PlatformCompatApi23();
      case 24:
        return new PlatformCompatApi24();
      case 25:
        return new PlatformCompatApi25();
      case 26:
        return new PlatformCompatApi26();
      case 27:
        // On a preview build PREVIEW_SDK_INT is non-zero, so case 27 falls through to default and
        // gets PlatformCompatLatest.
        if (Build.VERSION.PREVIEW_SDK_INT == 0) {
          return new PlatformCompatApi27();
        }
      default:
        return new PlatformCompatLatest();
    }
  }
}
