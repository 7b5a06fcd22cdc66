// Stand-in for the Android support library's DialogFragment (android.support.v4.app.DialogFragment): a support Fragment that
// shows its view (or onCreateDialog's content) in a Dialog while started, and removes itself when the dialog is dismissed.
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class DialogFragment extends Fragment {
    private Dialog dialog;
    private boolean dismissed;
    private boolean viewDestroyed;

    public void show(FragmentManager manager, String tag) {
        show(manager.fm, tag);
    }

    public void show(android.app.FragmentManager manager, String tag) {
        dismissed = false;
        viewDestroyed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    // Called once the dialog is made, before the fragment's view goes in.
    public void setupDialog(Dialog dialog, int style) {
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        dialog = onCreateDialog(savedInstanceState);
        // The style is always 0 here; the library passes the style set with setStyle.
        setupDialog(dialog, 0);
        return (LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setOwnerActivity(getActivity());
        // The stub does not restore the dialog's saved state from savedInstanceState, which the
        // library does at this point.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!viewDestroyed) {
                    dismissInternal(true);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        dialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
        dialog.dismiss();
        dialog = null;
    }

    public void dismiss() {
        dismissInternal(false);
    }

    public void dismissAllowingStateLoss() {
        dismissInternal(true);
    }

    private void dismissInternal(boolean allowStateLoss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction().remove(this);
        if (allowStateLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }
}
