package widget;

public interface HintProvider {
    CharSequence getHint();
}
