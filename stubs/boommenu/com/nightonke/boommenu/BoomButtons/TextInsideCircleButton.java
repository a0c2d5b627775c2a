// Stand-in for the BoomMenu library class com.nightonke.boommenu.BoomButtons.TextInsideCircleButton: a button that
// shows its image with its text below it.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class TextInsideCircleButton extends Button {

    public TextInsideCircleButton(Context context) {
        super(context);
    }

    public static class Builder extends BoomButtonBuilder {
        private int normalTextRes;

        public Builder normalTextRes(int normalTextRes) {
            this.normalTextRes = normalTextRes;
            return this;
        }

        public int getNormalTextRes() {
            return normalTextRes;
        }

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        @Override
        public View build(Context context) {
            TextInsideCircleButton button = new TextInsideCircleButton(context);
            button.setText(normalTextRes);
            // A plain rectangular Button, not the circle BoomMenu draws around image and text.
            button.setCompoundDrawablesWithIntrinsicBounds(0, normalImageRes, 0, 0);
            return button;
        }
    }
}
