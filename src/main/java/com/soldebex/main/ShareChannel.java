/*
 * The channels a referral can be shared through, passed to the activity's shareReferral method.
 */
package com.soldebex.main;

enum ShareChannel {
    FACEBOOK,
    WHATSAPP,
    SMS,
    OTHER
}
