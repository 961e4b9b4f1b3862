/*
 * Builds fixed character tables at class load: one list of codes from 45200 and one from 1040,
 * whose first eleven entries become the named symbol constants. It also defines placeholder
 * characters and spans of digits, Latin letters and Greek letters. Other classes compare input
 * characters against these constants and key maps on them, so their values depend on the order of
 * assignments in the static block.
 */
package app.calc2;

import collections.IterableUtils;
import collections.ListFactory;
import format.Format;
import range.Progression;
import range.StepIterator;
import range.StepRange;
import ranges.CharSpan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SymbolTable {

  //////////////////////////////////////////////////////////////////////
  // 機種依存文字の表を作って、使い易い名前を付ける
  //////////////////////////////////////////////////////////////////////

  // 文字コード 45200〜45300 の文字
  public static final ArrayList hangulRange;

  /**
   * Mutable shared text; SympyNames.loadCandidates reads it and strips every '|' before scanning
   * it for names.
   */
  public static String formula = "|";

  public static final char combinationSymbol; // 組合せ
  public static final char eulerSymbol; // e
  public static final char imaginarySymbol; // i
  public static final char jIndexSymbol; // j
  public static final char kIndexSymbol; // k
  public static final char permutationSymbol; // 順列
  public static final char piSymbol; // π
  public static final char sigmaSymbol; // Σ

  // 数値として計算する定数
  public static final char eNumeric; // e
  public static final char jNumeric; // j
  public static final char piNumeric; // π

  public static final List placeholders;

  // 1040〜1200 の記号は文字と同じく被演算子になる
  public static final List symbolLetters;

  // キーで入力する文字
  public static final char THETA = '\u03B8'; // θ
  public static final char PHI = '\u03C6'; // φ
  public static final char REAL_PART = '\u211C'; // 実部
  public static final char IMAGINARY_PART = '\u2111'; // 虚部
  public static final char RADIAN_MARK = '\u02B3'; // ラジアン
  public static final char ABS_BAR = '\uFF5C'; // 絶対値
  public static final char PERCENT = '\uFF05'; // パーセント

  //////////////////////////////////////////////////////////////////////
  // 文字型の集合を定義
  //////////////////////////////////////////////////////////////////////
  public static final CharSpan digits = new CharSpan('0', '9');
  public static final CharSpan latinUpper = new CharSpan('A', 'Z');
  public static final CharSpan latinLower = new CharSpan('a', 'z');
  public static final CharSpan greekLower = new CharSpan('\u03B1', '\u03C9');
  public static final CharSpan greekUpper = new CharSpan('\u0391', '\u03A9');

  static {
    Progression hangulCodes = new StepRange(45200, 45300, 1);
    ArrayList hangulChars = new ArrayList(IterableUtils.sizeHint(hangulCodes));
    Iterator hangulIterator = hangulCodes.iterator();
    // hasNext is read as a StepIterator field, not called as a method.
    while (((StepIterator) hangulIterator).hasNext) {
      int code = ((StepIterator) hangulIterator).nextInt();
      // Guards the narrowing cast to char: a code outside 0–65535 would wrap, so it raises an
      // exception instead; these fixed ranges stay inside that span.
      if (code < 0 || code > 65535) {
        throw new IllegalArgumentException(Format.concat("Invalid Char code: ", code));
      }
      hangulChars.add(Character.valueOf((char) code));
    }
    hangulRange = hangulChars;

    // 文字コード 1040〜1200 の文字を記号として使う
    Progression symbolCodes = new StepRange(1040, 1200, 1);
    ArrayList symbolRange = new ArrayList(IterableUtils.sizeHint(symbolCodes));
    Iterator symbolIterator = symbolCodes.iterator();
    while (((StepIterator) symbolIterator).hasNext) {
      int code = ((StepIterator) symbolIterator).nextInt();
      if (code < 0 || code > 65535) {
        throw new IllegalArgumentException(Format.concat("Invalid Char code: ", code));
      }
      symbolRange.add(Character.valueOf((char) code));
    }
    symbolLetters = symbolRange;

    // Takes the first eleven codes in order, so combinationSymbol is (char) 1040, eulerSymbol
    // 1041, and so on through piNumeric at 1050; reordering these lines changes what each symbol
    // means and which entries the display map and toSympyName match.
    combinationSymbol = (Character) symbolRange.get(0);
    eulerSymbol = (Character) symbolRange.get(1);
    imaginarySymbol = (Character) symbolRange.get(2);
    jIndexSymbol = (Character) symbolRange.get(3);
    kIndexSymbol = (Character) symbolRange.get(4);
    permutationSymbol = (Character) symbolRange.get(5);
    piSymbol = (Character) symbolRange.get(6);
    sigmaSymbol = (Character) symbolRange.get(7);
    eNumeric = (Character) symbolRange.get(8);
    jNumeric = (Character) symbolRange.get(9);
    piNumeric = (Character) symbolRange.get(10);

    // Must come after the assignments above, since it reads those constants.
    placeholders = ListFactory.listOf(new Character[] {
        '\u221E', '\u25CB', '\u25B3', '\u25A1', // 無限
        eulerSymbol, imaginarySymbol, piSymbol, jIndexSymbol, kIndexSymbol,
        eNumeric, jNumeric, piNumeric });
  }
}
