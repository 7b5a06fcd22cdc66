// Stand-in for material-dialogs' DialogAction (com.afollestad.materialdialogs.DialogAction): which dialog button was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    /**
     * The library also has NEUTRAL.
     */
    POSITIVE, NEGATIVE
}
