// Stand-in for material-dialogs' Theme (com.afollestad.materialdialogs.Theme): the dialog's colour theme.
package com.afollestad.materialdialogs;

/**
 * Only LIGHT here; the library's Theme also has DARK.
 */
public enum Theme {
    LIGHT
}
