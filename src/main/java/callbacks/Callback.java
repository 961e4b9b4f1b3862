package callbacks;

/**
 * The hooks that FormulaRenderer declares for its subclasses: loading, fonts, views, results and
 * the links of a pending future.
 */
public interface Callback {
}
