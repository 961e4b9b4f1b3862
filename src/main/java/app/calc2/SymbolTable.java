package app.calc2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SymbolTable {

  //////////////////////////////////////////////////////////////////////
  // 機種依存文字の表を作って、使い易い名前を付ける
  //////////////////////////////////////////////////////////////////////

  // 文字コード 45200〜45300 の文字
  public static final ArrayList hangulRange;

  public static String separator = "|";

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

  //////////////////////////////////////////////////////////////////////
  // 文字型の集合を定義
  //////////////////////////////////////////////////////////////////////
  public static final R0.c digitRange = new R0.c('0', '9');
  public static final R0.c upperLatinRange = new R0.c('A', 'Z');
  public static final R0.c lowerLatinRange = new R0.c('a', 'z');
  public static final R0.c greekLowerRange = new R0.c('\u03B1', '\u03C9');
  public static final R0.c greekUpperRange = new R0.c('\u0391', '\u03A9');

  static {
    R0.d_2 hangulCodes = new R0.f_2(45200, 45300, 1);
    ArrayList hangulChars = new ArrayList(G0.f_2.z0(hangulCodes));
    Iterator hangulIterator = hangulCodes.iterator();
    while (((R0.e_2) hangulIterator).c) {
      int code = ((R0.e_2) hangulIterator).a();
      // Codes above 65535 would lose bits in the char cast below, so they are rejected.
      if (code < 0 || code > 65535) {
        throw new IllegalArgumentException(W.d_2.d("Invalid Char code: ", code));
      }
      hangulChars.add(Character.valueOf((char) code));
    }
    // Holds one Character per code produced by hangulCodes, in iteration order.
    hangulRange = hangulChars;

    // 文字コード 1040〜1200 の文字を記号として使う
    R0.d_2 symbolCodes = new R0.f_2(1040, 1200, 1);
    ArrayList symbolRange = new ArrayList(G0.f_2.z0(symbolCodes));
    Iterator symbolIterator = symbolCodes.iterator();
    while (((R0.e_2) symbolIterator).c) {
      int code = ((R0.e_2) symbolIterator).a();
      if (code < 0 || code > 65535) {
        throw new IllegalArgumentException(W.d_2.d("Invalid Char code: ", code));
      }
      symbolRange.add(Character.valueOf((char) code));
    }

    // Order matters: symbolRange starts at code 1040, so these eleven constants get codes 1040
    // through 1050 in this order.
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

    // Reads symbols assigned above, so it must stay after them. Four fixed characters come first,
    // then eight symbols.
    placeholders = G0.e_2.x0(new Character[] {
        '\u221E', '\u25CB', '\u25B3', '\u25A1', // 無限
        eulerSymbol, imaginarySymbol, piSymbol, jIndexSymbol, kIndexSymbol,
        eNumeric, jNumeric, piNumeric });
  }
}
