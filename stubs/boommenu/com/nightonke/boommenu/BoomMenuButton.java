// Stand-in for the BoomMenu library class com.nightonke.boommenu.BoomMenuButton: a menu button; a tap shows the
// buttons made by the added builders above it (another tap hides them), and a tap on one of those hides them and
// reports its index, in the order the builders were added.
package com.nightonke.boommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;

public class BoomMenuButton extends LinearLayout {

    public interface OnBoomListener {
        /**
         * Only the index is passed, and the other BoomMenu listener callbacks are absent.
         */
        void onClicked(int index);
    }

    private final LinearLayout boomButtons;
    private OnBoomListener onBoomListener;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        boomButtons = new LinearLayout(context);
        boomButtons.setOrientation(VERTICAL);
        boomButtons.setVisibility(GONE);
        addView(boomButtons);
        Button menu = new Button(context);
        menu.setText("菜单");
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows or hides at once with no animation; BoomMenu animates the buttons out
                // across the screen.
                boomButtons.setVisibility(isBoomed() ? GONE : VISIBLE);
            }
        });
        addView(menu);
    }

    public void addBuilder(BoomButtonBuilder builder) {
        final int index = boomButtons.getChildCount();
        View button = builder.build(getContext());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boomButtons.setVisibility(GONE);
                if (onBoomListener != null) {
                    onBoomListener.onClicked(index);
                }
            }
        });
        boomButtons.addView(button);
    }

    public void setOnBoomListener(OnBoomListener onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    private boolean isBoomed() {
        return boomButtons.getVisibility() == VISIBLE;
    }
}
