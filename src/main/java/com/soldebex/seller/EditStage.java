/*
 * Stages of the shop save flow; SaveClickListener resets the state to NOT_STARTED before advancing
 * it.
 */
package com.soldebex.seller;

enum EditStage {
    NOT_STARTED, LOGO_SKIPPED, LOGO_UPLOADED, STORE_EDITED
}
