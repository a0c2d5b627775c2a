// Stand-in for the app-update library (sskj.lee.appupdatelibrary): a dialog fragment that shows the
// version handed in its arguments under INTENT_KEY.
package sskj.lee.appupdatelibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public abstract class BaseUpdateDialogFragment extends DialogFragment {
    public static final String INTENT_KEY = "update_version";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseVersion version = (BaseVersion) getArguments().getSerializable(INTENT_KEY);
        return new AlertDialog.Builder(getActivity())
                .setTitle(version.getTitle())
                .setMessage(version.getContent())
                .setPositiveButton("确定", null)
                .create();
    }
}
