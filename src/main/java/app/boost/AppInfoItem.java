/*
 * Mutable row model for one app, holding its icon, title, subtitle, memory size in bytes and a
 * selection flag.
 */
package app.boost;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.util.LogHelper;

public final class AppInfoItem {
   public Drawable icon;
   public String subtitle;
   public String title;
   public long memoryBytes;
   public boolean selected;

   public AppInfoItem() {
      this.icon = null;
      this.subtitle = "";
      this.title = "";
      this.memoryBytes = 0L;
      // Every new item starts out selected.
      this.selected = true;
   }

   /**
    * The subtitle is joined on only when it is non-empty and differs from the title, so a title of
    * "Maps" with a subtitle of "Maps" prints just "Maps".
    */
   @Override
   public final String toString() {
      String text = this.title;
      if (!TextUtils.isEmpty(this.subtitle) && !this.title.equals(this.subtitle)) {
         text = LogHelper.appendWithNewline(text, "\n").append(this.subtitle).toString();
      }

      return text;
   }
}
