/*
 * Shared row ranges of the screen grid, filled in by MainActivity.onCreate. Each range is 0..0
 * until then, and count holds the total row count.
 */
package app.formula;

import range.StepRange;

public abstract class GridConfig {
    public static int count;
    public static StepRange controlRows = new StepRange(0, 0, 1);
    public static StepRange historyRows = new StepRange(0, 0, 1);
    public static StepRange topBarRows = new StepRange(0, 0, 1);
    public static StepRange keypadRows = new StepRange(0, 0, 1);
    public static StepRange resultRows = new StepRange(0, 0, 1);
    public static StepRange formulaRows = new StepRange(0, 0, 1);
}
