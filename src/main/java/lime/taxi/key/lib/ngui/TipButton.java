/*
 * A button that can be held in its pressed look: while it is marked selected, each setPressed call
 * becomes setPressed(true), so touches cannot release it until the flag is cleared.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class TipButton extends AppCompatButton {
    private boolean buttonSelected = false;

    /**
     * Changes only the flag. The look changes at the next setPressed call.
     */
    public void setIsButtonSelected(boolean value) {
        buttonSelected = value;
    }

    public TipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        // A selected button stays pressed
        if (buttonSelected) {
            super.setPressed(true);
        }
        else {
            super.setPressed(pressed);
        }
    }

}
