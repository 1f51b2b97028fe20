/*
 * Extends PopupMenu only to turn on icon display, which the platform supports from API 29 (Q); on
 * older versions items show without icons.
 */
package Utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

/** A popup menu that shows its items' icons. */
public class IconizedMenu extends PopupMenu {

    public interface OnMenuItemClickListener extends PopupMenu.OnMenuItemClickListener {
    }

    public IconizedMenu(Context context, View anchor) {
        super(context, anchor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceShowIcon(true);
        }
    }
}
