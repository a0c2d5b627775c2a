// Stand-in for the app-update library (sskj.lee.appupdatelibrary): the plain update dialog.
package sskj.lee.appupdatelibrary;

public class SimpleUpdateFragment extends BaseUpdateDialogFragment {
}
