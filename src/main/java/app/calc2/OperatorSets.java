/*
 * Groups operator characters into named lists that code can test characters against.
 */
package app.calc2;

import collections.ListFactory;

import java.util.List;

public abstract class OperatorSets {
  //////////////////////////////////////////////////////////////////////
  // 演算子の集合を定義
  //////////////////////////////////////////////////////////////////////

  public static final List additiveOps = ListFactory.listOf(new Character[] { '+', '-' });
  public static final List multiplicativeOps = ListFactory.listOf(new Character[] { '*', '/', '\u00D7', '\uFF65', '\u2A38' });
  /**
   * Reads SymbolTable statics that are set in its static initializer; reading them triggers that
   * initializer first, so this list holds the assigned characters.
   */
  public static final List combinatorialOps = ListFactory.listOf(new Character[] { SymbolTable.combinationSymbol, SymbolTable.permutationSymbol }); // 組み合わせ・順列
  public static final List comparisonOps = ListFactory.listOf(new Character[] { '\uFF1D', '\uFF1E', '\uFF1C', '\u2267', '\u2266' });

}
