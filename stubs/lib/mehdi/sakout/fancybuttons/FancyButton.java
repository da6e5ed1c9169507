// Stand-in for the unserved library FancyButton (mehdi.sakout.fancybuttons): only the members this app calls.
// A plain Button: text, colours and background come from the layout's android: attributes.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
    }
}
