package card;

/** The view side of a card, handed to CardImpl. */
public interface CardDelegate {
}
