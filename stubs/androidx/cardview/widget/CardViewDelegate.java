package androidx.cardview.widget;

import android.graphics.drawable.Drawable;

import card.CardDelegate;

/** Stand-in for CardView's delegate as CommonUtils calls it. */
public class CardViewDelegate implements CardDelegate {
    public final CardView cardView;
    public Drawable cardBackground;

    public CardViewDelegate(CardView cardView, Drawable background) {
        this.cardView = cardView;
        cardBackground = background;
        cardView.setBackground(background);
    }

    public boolean getPreventCornerOverlap() {
        return cardView.preventCornerOverlap;
    }

    public void setShadowPadding(int left, int top, int right, int bottom) {
        cardView.setPadding(left, top, right, bottom);
    }
}
