/*
 * Holds a request configuration and an integer index together in final fields.
 */
package camera.impl;

import compat.RequestConfig;

public final class IndexedHolder {
   public final int index;
   public final RequestConfig request;

   public IndexedHolder(RequestConfig request, int index) {
      this.index = index;
      this.request = request;
   }
}
