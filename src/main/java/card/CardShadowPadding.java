package card;

/** The padding a card leaves around its background for the shadow, and for the corners when asked. */
public class CardShadowPadding {
    public static final float SHADOW_MULTIPLIER = 1.5f;
    public static final double COS_45 = Math.cos(Math.toRadians(45));

    public static float calculateHorizontalPadding(float radius, float elevation, boolean cornerOverlap) {
        return cornerOverlap ? (float) (elevation + (1 - COS_45) * radius) : elevation;
    }

    public static float calculateVerticalPadding(float radius, float elevation, boolean cornerOverlap) {
        return cornerOverlap ? (float) (elevation * SHADOW_MULTIPLIER + (1 - COS_45) * radius)
                : elevation * SHADOW_MULTIPLIER;
    }
}
