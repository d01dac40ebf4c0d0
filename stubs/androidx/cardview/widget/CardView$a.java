package androidx.cardview.widget;

import android.graphics.drawable.Drawable;

import card.CardDelegate;

/** Stand-in for CardView's delegate as CommonUtils calls it: a() is the corner flag, b() sets the shadow padding. */
public class CardView$a implements CardDelegate {
    public final CardView this$0;
    public Drawable a;

    public CardView$a(CardView cardView, Drawable background) {
        this$0 = cardView;
        a = background;
        cardView.setBackground(background);
    }

    public boolean a() {
        return this$0.preventCornerOverlap;
    }

    public void b(int left, int top, int right, int bottom) {
        this$0.setPadding(left, top, right, bottom);
    }
}
