// Stand-in for MaterialTapTargetPrompt's OnHidePromptListener, named only obfuscated in the code (uk.co.a.a.n).
package uk.co.a.a;

import android.view.MotionEvent;

public interface n {
    /** the prompt is being hidden by a touch; tappedTarget says whether it hit the target */
    void a(MotionEvent event, boolean tappedTarget);

    /** the prompt is gone */
    void a();
}
