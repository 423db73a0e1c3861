/*
 * Adapter is one class that serves many unrelated callbacks, picking its behaviour from the type
 * of `target` rather than from a shared flow. Each constructor sets `kind` and fills `target`, and
 * each interface method then casts `target` to the type it needs. Calling a method whose cast does
 * not match the constructor used throws ClassCastException. Among the methods, only `o` branches
 * on `kind`. The handlers cover window insets, configuration-option lookups forwarded to `c0_2`,
 * action-bar state reached through a `u0_2` delegate, document-scanner results, menu items, drawer
 * or pager navigation, and UPC-A barcode encoding.
 */
package mlkit.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.api.Status;
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

import app.scheduling.AndroidUtils;

import e.c1_2;
import e.u0_2;

import it.zenreno.togglestatuswidget.R;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.ui.h4_2;

import m1.b0_2;
import m1.h1_2;
import m1.p0_2;
import m1.s2_2;
import m1.v2_2;

import n1.a0_2;

import app.extractor.r1_2;
import app.extractor.w1_2;

import camera.impl.k0_2;

import x.u_2;

import x3.sa;

import y3.eb;

import z.c0_2;
import z.d0_2;
import z.e0_2;
import z.w0_2;
import z.z0_2;

import z3.zd;

public final class Adapter implements e.d_2, j.m_2, z.o_2, b0_2, a0_2, c4.g_2, u5.n_2, c4.e_2, x6.d_2 {
   /**
    * Set by every constructor, for example 6, 8, 14, 18 or 22, or supplied by the caller; `o`
    * treats 13 as the drawer case and any other value as the pager case.
    */
   public int kind;
   /**
    * The object every method casts and works on; its runtime type must match the method being
    * called.
    */
   public Object target;
   public vision.ScriptType scriptType;

   public Adapter(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final v2_2 A(View view, v2_2 insets) {
      x0.InsetsLayout layout = (x0.InsetsLayout)this.target;
      if (!l1.b_2.a(layout.S, insets)) {
         layout.S = insets;
         // Drawing stays off only when there is no inset and no background; either one needs
         // onDraw to run.
         boolean willNotDraw = true;
         boolean hasInset;
         if (insets.d() > 0) {
            hasInset = true;
         } else {
            hasInset = false;
         }

         layout.T = hasInset;
         if (hasInset || layout.getBackground() != null) {
            willNotDraw = false;
         }

         layout.setWillNotDraw(willNotDraw);
         s2_2 impl = insets.a;
         if (!impl.m()) {
            int childCount = layout.getChildCount();

            for(int i = 0; i < childCount; ++i) {
               View child = layout.getChildAt(i);
               WeakHashMap viewMap = h1_2.a;
               if (p0_2.b(child) && ((x0.e_2)child.getLayoutParams()).a != null && impl.m()) {
                  break;
               }
            }
         }

         // Requests a layout pass only when the insets changed, so children are measured again
         // against the new values.
         layout.requestLayout();
      }

      return insets;
   }

   /**
    * This and the other option methods (E, R, S, U, d, i, l) each forward to a static helper in
    * `c0_2`, passing this adapter as the configuration source.
    */
   @Override
   public final boolean C(z.c_2 option) {
      return c0_2.a(this, option);
   }

   @Override
   public final Object E(z.c_2 option, Object defaultValue) {
      return c0_2.m(this, option, defaultValue);
   }

   @Override
   public final boolean M() {
      u0_2 delegate = (u0_2)this.target;
      delegate.I();
      e.b_2 actionBar = delegate.U;
      boolean visible = true;
      if (actionBar == null || (actionBar.d() & 4) == 0) {
         visible = false;
      }

      return visible;
   }

   @Override
   public final e0_2 O() {
      return z0_2.I;
   }

   @Override
   public final c4.p_2 Q(Object value) {
      Void ignored = (Void)value;
      AtomicReference reference = (AtomicReference)this.target;
      return reference.get() != null ? sa.m((n3.c_2)reference.get()) : sa.l(new h3.d_2(Status.RESULT_INTERNAL_ERROR));
   }

   @Override
   public final Object R(z.c_2 option) {
      return c0_2.l(this, option);
   }

   @Override
   public final Set S(z.c_2 option) {
      return c0_2.f(this, option);
   }

   @Override
   public final void U(k0_2 callback) {
      c0_2.b(this, callback);
   }

   @Override
   public final Drawable W() {
      Context context = this.z();
      TypedArray array = context.obtainStyledAttributes(null, new int[]{R.attr.homeAsUpIndicator});
      Drawable drawable;
      if (array.hasValue(0)) {
         int resourceId = array.getResourceId(0, 0);
         if (resourceId != 0) {
            drawable = zd.d(context, resourceId);
            array.recycle();
            return drawable;
         }
      }

      drawable = array.getDrawable(0);
      array.recycle();
      return drawable;
   }

   public final void hideView(View view) {
      // Only a view that has a parent is set to GONE (8), but `a(0)` on the target runs either
      // way.
      if (view.getParent() != null) {
         view.setVisibility(8);
      }

      ((g5.k_2)this.target).a(0);
   }

   @Override
   public final Object a() {
      Object provided = ((u5.n_2)this.target).a();
      return new r1_2((p5.r_2)provided);
   }

   @Override
   public final void b(Object value) {
      GmsDocumentScanningDelegateActivity activity = (GmsDocumentScanningDelegateActivity)this.target;
      s6.c_2 result = (s6.c_2)value;
      if (result != null) {
         activity.getClass();
         Intent intent = new Intent();
         intent.putExtra("extra_scanning_result", result);
         activity.setResult(-1, intent);
         List pages = result.G;
         // The page count prefers the size of the page list, then the document's `H` field, then
         // 0. For example, a list of 3 pages reports 3 even when a document is also present.
         int pageCount;
         if (pages != null) {
            pageCount = pages.size();
         } else {
            s6.e_2 document = result.H;
            if (document != null) {
               pageCount = document.H;
            } else {
               pageCount = 0;
            }
         }

         activity.d(eb.NO_ERROR, pageCount);
         activity.finish();
      } else {
         activity.setResult(0);
         activity.d(eb.CANCELLED, 0);
         activity.finish();
      }

   }

   @Override
   public final d0_2 d(z.c_2 option) {
      return c0_2.e(this, option);
   }

   @Override
   public final void e(int resId) {
      u0_2 delegate = (u0_2)this.target;
      delegate.I();
      e.b_2 actionBar = delegate.U;
      if (actionBar != null) {
         actionBar.q(resId);
      }
   }

   @Override
   public final Object i(z.c_2 option, d0_2 priority) {
      return c0_2.n(this, option, priority);
   }

   @Override
   public final void j(j.o_2 menu) {
      j.m_2 callback = ((k.ActionMenuHost)this.target).e0;
      if (callback != null) {
         callback.j(menu);
      }

   }

   @Override
   public final Set l() {
      return c0_2.k(this);
   }

   @Override
   public final boolean m(j.o_2 menu, MenuItem item) {
      k.ActionMenuHost menuView = (k.ActionMenuHost)this.target;
      k.q_2 listener = menuView.j0;
      boolean handled = false;
      if (listener != null) {
         d.a_2 callback = (d.a_2)menuView.j0;
         if (!((d.ToolbarHost)callback.G).p0.a(item)) {
            h4_2 menuListener = ((d.ToolbarHost)callback.G).r0;
            if (menuListener == null) {
               return false;
            }

            if (!((c1_2)((w1_2)menuListener).H).b.onMenuItemSelected(0, item)) {
               return false;
            }
         }

         handled = true;
      }

      return handled;
   }

   @Override
   public final boolean o(View view) {
      switch(this.kind) {
         case 13:
            ((DrawerLayout)this.target).getClass();
            // Masking with 7 keeps the horizontal gravity bits, so only side-anchored drawers
            // qualify. Lock mode 2 (locked open) blocks the close.
            if ((((DrawerLayout.LayoutParams)view.getLayoutParams()).gravity & 7) != 0 && ((DrawerLayout)this.target).getDrawerLockMode(view) != 2) {
               ((DrawerLayout)this.target).closeDrawer(view, true);
               return true;
            }

            return false;
         default:
            ViewPager2 pager = (ViewPager2)view;
            q2.k_2 provider = (q2.k_2)this.target;
            // The step is computed from the view passed in but applied to the provider's pager.
            // For example, current item 3 becomes setCurrentItem(2, true), which animates the
            // move.
            int previousItem = pager.getCurrentItem() - 1;
            ViewPager2 targetPager = provider.K;
            if (targetPager.isUserInputEnabled()) {
               targetPager.setCurrentItem(previousItem, true);
            }

            return true;
      }
   }

   @Override
   public final void q(Drawable drawable, int resId) {
      u0_2 delegate = (u0_2)this.target;
      delegate.I();
      e.b_2 actionBar = delegate.U;
      if (actionBar != null) {
         actionBar.r(drawable);
         actionBar.q(resId);
      }

   }

   @Override
   public final a7.b_2 x(String contents, x6.a_2 format, int width, int height) {
      if (format == x6.a_2.UPC_A) {
         d7.g_2 writer = (d7.g_2)this.target;
         int length = contents.length();
         if (length == 11) {
            // Append the check digit: digits at even indexes weigh 3, the others 1
            int sum = 0;

            for(int i = 0; i < 11; ++i) {
               // Subtracting 48 maps the characters '0' to '9' onto 0 to 9.
               int digit = contents.charAt(i) - 48;
               boolean tripled;
               if (i % 2 == 0) {
                  tripled = true;
               } else {
                  tripled = false;
               }

               sum += digit * (tripled ? 3 : 1);
            }

            // With at most 207 for the sum, (1000 - sum) % 10 stays non-negative. For
            // "03600029145": even-index digits 0, 6, 0, 2, 1, 5 give 14 × 3 = 42, odd-index digits
            // add 16, sum = 58, and the check digit is (1000 - 58) % 10 = 2.
            contents = AndroidUtils.newBuilderWith(contents).append((1000 - sum) % 10).toString();
         } else if (length != 12) {
            throw new IllegalArgumentException("Requested contents should be 11 or 12 digits long, but got " + contents.length());
         }

         // Prefixing '0' turns the 12-digit UPC-A string into the 13 digits EAN-13 expects, for
         // example "0036000291452".
         StringBuilder builder = new StringBuilder();
         builder.append('0');
         builder.append(contents);
         return writer.x(builder.toString(), x6.a_2.EAN_13, width, height);
      } else {
         throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
      }
   }

   @Override
   public final Context z() {
      return ((u0_2)this.target).E();
   }

   /**
    * Kind 18 keeps the group's overlay as its target.
    */
   public Adapter(ViewGroup group) {
      this.kind = 18;
      this.target = group.getOverlay();
   }

   /**
    * Kind 6 keeps the value of the `u.a_2` entry found in the config, or null when there is none.
    */
   public Adapter(z.c1_2 config) {
      this.kind = 6;
      u.a_2 entry = (u.a_2)config.b(u.a_2.class);
      Object value;
      if (entry == null) {
         value = null;
      } else {
         value = entry.a;
      }

      this.target = value;
   }

   /**
    * Kind 14 rejects a null TextView through `sa.h` and wraps the view in `z1.i_2`.
    */
   public Adapter(TextView textView) {
      this.kind = 14;
      sa.h(textView, "textView cannot be null");
      this.target = new z1.i_2(textView);
   }

   public Adapter() {
      this(22, MlKitComponentDiscoveryService.class);
   }

   /**
    * Kind 9 wraps a new lock-style Object, kind 17 leaves target null, and kind 25 creates the
    * `d7.g_2` writer that `x` casts to. Every other kind is replaced by 8 through `initOptions`.
    */
   public Adapter(int kind) {
      this.kind = kind;
      switch(kind) {
         case 9:
            Object value = new Object();
            this.target = new z.d_2(value);
            break;
         case 17:
            break;
         case 25:
            this.target = new d7.g_2(0);
            break;
         default:
            this.initOptions(w0_2.b());
      }

   }

   public Adapter(w0_2 options) {
      this.initOptions(options);
   }

   // Checks that no other target class is configured, then stores u_2 as the target class
   // and a unique target name if none is set.
   private void initOptions(w0_2 options) {
      this.kind = 8;
      this.target = options;
      z.c_2 targetClassOption = d0.k_2.c;
      Object targetClass = null;
      try {
         targetClass = options.R(targetClassOption);
      } catch (IllegalArgumentException ignored) {
      }

      Class configuredClass = (Class)targetClass;
      // An unset class or `u_2` passes; any other configured class aborts construction.
      if (configuredClass != null && !configuredClass.equals(u_2.class)) {
         StringBuilder message = new StringBuilder("Invalid target class configuration for ");
         message.append(this);
         message.append(": ");
         message.append(configuredClass);
         throw new IllegalArgumentException(message.toString());
      }

      ((w0_2)this.target).j(d0.k_2.c, u_2.class);
      z0_2 config = (w0_2)this.target;
      z.c_2 targetNameOption = d0.k_2.b;
      Object targetName = null;
      try {
         targetName = options.R(targetNameOption);
      } catch (IllegalArgumentException ignored) {
      }

      // A name the caller already set is kept. Otherwise the name is the canonical class name,
      // "-", and a random UUID, so each configuration gets a distinct default.
      if (targetName == null) {
         String className = u_2.class.getCanonicalName();
         StringBuilder builder = new StringBuilder();
         builder.append(className);
         builder.append("-");
         builder.append(UUID.randomUUID());
         ((w0_2)this.target).j(d0.k_2.b, builder.toString());
      }
   }
}
