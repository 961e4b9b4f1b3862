package app.formula;

public abstract class GridConfig {
    public static int count;
    /**
     * Holds (0, 0, 1) until MainActivity.onCreate assigns each section's row range.
     */
    public static R0.f_2 sizeFive = new R0.f_2(0, 0, 1);
    public static R0.f_2 sizeFour = new R0.f_2(0, 0, 1);
    public static R0.f_2 sizeOne = new R0.f_2(0, 0, 1);
    public static R0.f_2 sizeSix = new R0.f_2(0, 0, 1);
    public static R0.f_2 sizeThree = new R0.f_2(0, 0, 1);
    public static R0.f_2 sizeTwo = new R0.f_2(0, 0, 1);
}
