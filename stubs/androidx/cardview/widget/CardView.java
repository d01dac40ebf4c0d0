package androidx.cardview.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for androidx CardView: a FrameLayout that keeps the two card flags that CommonUtils reads. */
public class CardView extends FrameLayout {
    public boolean useCompatPadding;
    public boolean preventCornerOverlap = true;

    public CardView(Context context) {
        super(context);
    }

    public boolean getUseCompatPadding() {
        return useCompatPadding;
    }
}
