package card;

/** Draws a card's background and shadow for a CardDelegate. */
public interface CardImpl {
}
