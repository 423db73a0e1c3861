/*
 * Stateless function object. applyValue chooses its result by mode: 0 gives TRUE, 2 tests a list
 * for TRUE, 5 gives null, and 1, 3, 4 and any other value wrap the input spec in a new
 * ProcessedSurface. The corner transform ignores the mode.
 */
package camera.impl;

import java.util.List;

import cameracore.CaptureConfigKeys;
import cameracore.ConfigKey;
import cameracore.SurfaceSpec;
import functions.ValueFunction;
import processing.ProcessedSurface;
import shape.AbsoluteCorner;
import shape.ClampedCorner;
import shape.CornerTransform;
import shape.CornerValue;
import widgets.ViewHook;

public final class MultiFunctionAdapter implements ValueFunction, ResultCheck, CornerTransform, ViewHook {
   public final int mode;

   public MultiFunctionAdapter(int mode) {
      this.mode = mode;
   }

   /**
    * Turns an absolute corner into a ClampedCorner of the same size. Any other corner, including
    * null, is returned unchanged.
    */
   @Override
   public final CornerValue apply(CornerValue corner) {
      // a constant of the library's MaskableFrameLayout (obfuscated, not public) was read here
      int layoutValue = 0;
      CornerValue result = corner;
      if (corner instanceof AbsoluteCorner) {
         AbsoluteCorner absolute = (AbsoluteCorner)corner;
         result = new ClampedCorner(absolute.size);
      }

      return result;
   }

   @Override
   public final Object applyValue(Object value) {
      Object result;
      switch(this.mode) {
      case 0:
         Void ignored = (Void)value;
         result = Boolean.TRUE;
         break;
      case 1:
      case 3:
      case 4:
      default:
         result = new ProcessedSurface((SurfaceSpec)value);
         break;
      case 2:
         // Gives true if any element equals Boolean.TRUE, so an empty list yields false.
         result = ((List)value).contains(Boolean.TRUE);
         break;
      case 5:
         List list = (List)value;
         ConfigKey key = CaptureConfigKeys.DEFAULT_KEY;
         result = null;
      }

      return result;
   }
}
