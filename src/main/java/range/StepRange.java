package range;

/**
 * A row range of the screen or a range of key codes.
 */
public final class StepRange extends Progression {
    public StepRange(int first, int last, int step) {
        super(first, last, step);
    }
}
