// Stand-in for the Android design library's BottomSheetDialogFragment (android.support.design.widget.BottomSheetDialogFragment):
// a DialogFragment whose dialog puts its content in a bottom sheet (a child of a CoordinatorLayout with a BottomSheetBehavior).
// The sheet opens expanded; a tap outside it cancels the dialog.
package android.support.design.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext()) {
            private final BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
            private FrameLayout sheet;

            @Override
            public void setContentView(View view) {
                CoordinatorLayout coordinator = new CoordinatorLayout(getContext());
                // This stub cancels on any tap outside the sheet, even after setCancelable(false);
                // the library's BottomSheetDialog cancels only when the dialog is cancelable and
                // closes on outside touches.
                coordinator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
                sheet = new FrameLayout(getContext());
                sheet.setClickable(true);
                CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                params.behavior = behavior;
                sheet.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                coordinator.addView(sheet, params);
                super.setContentView(coordinator);
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            @Override
            protected void onStart() {
                super.onStart();
                behavior.setState(sheet, BottomSheetBehavior.STATE_EXPANDED);
            }
        };
    }
}
