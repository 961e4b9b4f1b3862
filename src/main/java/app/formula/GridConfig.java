package app.formula;

import range.StepRange;

public abstract class GridConfig {
    public static int count;
    /**
     * Holds (0, 0, 1) until MainActivity.onCreate assigns each section's row range.
     */
    public static StepRange sizeFive = new StepRange(0, 0, 1);
    public static StepRange sizeFour = new StepRange(0, 0, 1);
    public static StepRange sizeOne = new StepRange(0, 0, 1);
    public static StepRange sizeSix = new StepRange(0, 0, 1);
    public static StepRange sizeThree = new StepRange(0, 0, 1);
    public static StepRange sizeTwo = new StepRange(0, 0, 1);
}
