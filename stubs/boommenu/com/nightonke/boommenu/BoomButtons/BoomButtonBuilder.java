// Stand-in for the BoomMenu library (com.nightonke.boommenu.BoomButtons): the common part of the boom button
// builders, which make the button view that BoomMenuButton shows.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.view.View;

public abstract class BoomButtonBuilder {
    int normalImageRes;

    public abstract View build(Context context);
}
