// Stand-in for material-dialogs' MaterialDialog.ListCallback, named only obfuscated in the code (com.afollestad.materialdialogs.o):
// told which list item was tapped.
package com.afollestad.materialdialogs;

import android.view.View;

public interface o {
    void a(MaterialDialog dialog, View itemView, int which, CharSequence text);
}
