// Stand-in for the BoomMenu library class com.nightonke.boommenu.BoomButtons.SimpleCircleButton: a button that
// shows only its image.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

public class SimpleCircleButton extends ImageButton {

    public SimpleCircleButton(Context context) {
        super(context);
    }

    public static class Builder extends BoomButtonBuilder {

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        @Override
        public View build(Context context) {
            // A plain square ImageButton, not the round button BoomMenu draws.
            SimpleCircleButton button = new SimpleCircleButton(context);
            button.setImageResource(normalImageRes);
            return button;
        }
    }
}
