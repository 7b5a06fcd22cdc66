/*
 * Stages of shop onboarding, from not started through logo skipped or uploaded to store created
 * and edited.
 */
package com.soldebex.onboarding;

enum OnboardingStep {
    NOT_STARTED, LOGO_SKIPPED, LOGO_UPLOADED, STORE_CREATED, STORE_EDITED
}
