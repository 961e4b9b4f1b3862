/*
 * Supplies function-name data: built-in insertion templates, a map from symbol characters to
 * displayed markup, conversion of names and symbols to SymPy spellings, and a candidate template
 * list. loadCandidates gathers identifiers from SymbolTable.formula and from lines of a bundled
 * asset and wraps each as name[|]. It then merges in getFunctionTemplates and sorts the result by
 * label length.
 */
package app.calc2;

import static app.calc2.SymbolTable.*;

import app.formula.FormulaRenderer;

import collections.Collections2;
import collections.IterableUtils;
import collections.ListFactory;
import format.Format;
import runtime.Checks;
import text.TextReplacer;
import text.TextSearch;
import util.Strings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class SympyNames {

  /**
   * Names that toSympyName prefixes with "sp.", so "log10" becomes "sp.log10".
   */
  public static final List mathFunctionNames = ListFactory.listOf(new String[] { "sin", "cos", "tan", "asin", "acos", "atan", "sinh", "cosh", "tanh", "asinh", "acosh", "atanh", "exp", "log", "log10", "sqrt" });

  /**
   * Builds a fresh list on each call; template() matches against these labels, and the order of
   * the returned array, not the order of construction, is the list order.
   */
  public static final List getFunctionTemplates() {
    FunctionTemplate sigma = new FunctionTemplate(String.valueOf(sigmaSymbol), sigmaSymbol + "[|，k，1，n]");
    FunctionTemplate func_y = new FunctionTemplate("y(x)", "関数[y，x]|");
    FunctionTemplate func_f = new FunctionTemplate("\u2A0D(x)", "関数[f，x]|");
    FunctionTemplate solve = new FunctionTemplate("sp.solve", "sp.solve[my.list[|]，my.list[x]]");
    FunctionTemplate recurLinear = new FunctionTemplate("漸化式(連立)", "漸化式(連立)[a₁＝|，b₁＝， aₙ₊₁＝，bₙ₊₁＝]");
    FunctionTemplate recur2 = new FunctionTemplate("漸化式(2項間)", "漸化式(2項間)[a₁＝|，aₙ₊₁＝]");
    FunctionTemplate recur3 = new FunctionTemplate("漸化式(3項間)", "漸化式(3項間)[a₁＝|，a₂＝，aₙ₊₂＝]");
    FunctionTemplate seq = new FunctionTemplate("数列(一般項)", "数列(一般項)[aₙ＝|，1，10]");
    FunctionTemplate seq2 = new FunctionTemplate("数列(2項間)", "数列(2項間)[a₁＝|，aₙ₊₁＝]");
    FunctionTemplate seq3 = new FunctionTemplate("数列(3項間)", "数列(3項間)[a₁＝|，a₂＝，aₙ₊₂＝]");
    FunctionTemplate sqrt = new FunctionTemplate("\u221A", "\u221A[2，|]");
    FunctionTemplate sqrt3 = new FunctionTemplate("\u00B3\u221A", "\u221A[3，|]");
    FunctionTemplate sqrt4 = new FunctionTemplate("\u2074\u221A", "\u221A[4，|]");
    FunctionTemplate sqrt_n = new FunctionTemplate("\u207F\u221A", "\u221A[|，]");
    FunctionTemplate frac = new FunctionTemplate("frac", "frac[|，]");
    FunctionTemplate prime1 = new FunctionTemplate("素数", "素数[1，|]");
    FunctionTemplate cfrac = new FunctionTemplate("連分数", "連分数[|，10]");
    FunctionTemplate ax = new FunctionTemplate("近似分数", "近似分数[|，10]");
    FunctionTemplate diff = new FunctionTemplate("微分", "微分[|，x]");
    FunctionTemplate integral = new FunctionTemplate("積分", "積分[|，x]");
    FunctionTemplate complete_square = new FunctionTemplate("平方完成", "平方完成[|，x]");
    FunctionTemplate saikoro = new FunctionTemplate("さいころ", "さいころ[X，6]|");
    FunctionTemplate coin = new FunctionTemplate("硬貨", "硬貨[X，1，0.5]|");
    FunctionTemplate nibun = new FunctionTemplate("二項分布", "二項分布[|]");
    FunctionTemplate rodo = new FunctionTemplate("正規分布", "正規分布[0，1]|");
    FunctionTemplate cubun = new FunctionTemplate("共分散", "共分散[my.list[|]，my.list[ ]]");
    FunctionTemplate sokan = new FunctionTemplate("相関係数", "相関係数[my.list[|]，my.list[ ]]");
    FunctionTemplate bunpu = new FunctionTemplate("確率分布", "確率分布[my.list[|]]");
    return ListFactory.listOf(new FunctionTemplate[] { sqrt, sqrt3, sqrt4, sqrt_n, frac, sigma, solve, prime1, cfrac, ax, diff, integral, func_y, func_f, complete_square, saikoro, coin, nibun, rodo, cubun, sokan, bunpu, seq, seq2, seq3, recur2, recur3, recurLinear });
  }

  public static final LinkedHashMap displayMap() {
    // Eleven fixed entries map symbol characters to coloured markup, with numeric constants in red
    // and symbolic ones in blue; the sigma entry is keyed by a one-character String while the rest
    // use Character keys.
    Pair[] entries = new Pair[11];

    String sigma = String.valueOf(sigmaSymbol);
    entries[0] = new Pair(sigma, FormulaRenderer.wrapBlue("\u03A3"));

    entries[1] = new Pair(eulerSymbol, FormulaRenderer.wrapBlue('e'));
    entries[2] = new Pair(imaginarySymbol, FormulaRenderer.wrapBlue('i'));
    entries[3] = new Pair(jIndexSymbol, FormulaRenderer.wrapBlue('j'));
    entries[4] = new Pair(kIndexSymbol, FormulaRenderer.wrapBlue('k'));

    entries[5] = new Pair(piSymbol, FormulaRenderer.wrapBlue('π'));
    entries[6] = new Pair(combinationSymbol, FormulaRenderer.wrapBlue(" C "));
    entries[7] = new Pair(permutationSymbol, FormulaRenderer.wrapBlue(" P "));

    entries[8] = new Pair(eNumeric, FormulaRenderer.wrapRed('e'));
    entries[9] = new Pair(jNumeric, FormulaRenderer.wrapRed('j'));
    entries[10] = new Pair(piNumeric, FormulaRenderer.wrapRed('π'));

    Map map = MapsKt.mapOf(entries);

    Iterable spacedOperators = ListFactory.listOf('\u2A38');
    // Sizes the map for the spaced operators, never below 16.
    int capacity = MapsKt.mapCapacity(IterableUtils.sizeHint(spacedOperators));
    if (capacity < 16) capacity = 16;
    LinkedHashMap spacedMap = new LinkedHashMap(capacity);

    for (Object element : spacedOperators) {
      // Maps each operator to itself with one space on each side.
      spacedMap.put(element, " " + ((Character) element).charValue() + " ");
    }

    LinkedHashMap merged = new LinkedHashMap(map);
    // Keeps insertion order with the fixed entries first; a key found in both maps would take the
    // spaced value.
    merged.putAll(spacedMap);

    return merged;
  }

  public static final List loadCandidates() {
    // Removes every '|' from the shared formula before scanning it.
    String list = Strings.replaceChar(formula, '|', "");
    Iterator prefixes = ListFactory.listOf(new String[] { "sp.", "math.", "cmath.", "my." }).iterator();
    while (prefixes.hasNext()) {
      String prefix = (String) prefixes.next();
      // For digits 0–9, inserts '*' between a digit and a following module prefix, e.g. "2sp.sin"
      // becomes "2*sp.sin".
      for (int i = 0; i < 10; i++) {
        list = TextReplacer.replaceAll(list, i + prefix, i + "*" + prefix);
      }
    }

    // 英数字など以外の文字を区切りに置き換える
    ArrayList marked = new ArrayList(list.length());
    for (int index = 0; index < list.length(); ++index) {
       char element;
       // Keeps letters, digits, space, '.', '_' and '〒'; any other character becomes '♪', which is
       // later used as the split point.
       if (TextSearch.containsChar("abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ 0123456789 . _ 〒", element = list.charAt(index))) {
          marked.add(Character.valueOf(element));
       } else {
          marked.add(Character.valueOf('♪'));
       }
    }

    String words = Strings.joinWith(marked, "");

    List names = new ArrayList();

    for (Object element : Strings.splitOn(words, '♪')) {
      String it = (String)element;

      // 数字を取り除く
      int firstDigit = digits.first;
      int lastDigit = digits.last;
      for(int j = firstDigit; j <= lastDigit; j++) {
        // Digits are removed only for the test below; the piece added to names keeps them.
        it = Strings.replaceChar(it, (char)j, "");
      }

      int size = it.length();
       // Keeps pieces whose digit-free form is longer than one character and is not a substring of
       // the allowed-character string. For example, "log10" tests as "log" and is added as
       // "log10", while "x2" tests as "x" and is dropped, as is "abc".
       if (size > 1 && !TextSearch.contains("abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ 0123456789 . _ 〒", it)) {
         names.add(element);
       }
    }

    Iterable source;
    try {
      // Reads the asset list; if that throws any exception, it reads a fixed file on disk instead.
      source = readFunctionNames();
    } catch (Exception e) {
      // 読み込めないときは開発環境のファイルから読む
      File file = new File("/home/devuser/AndroidStudioProjects/Acalc_2021_0819/app/src/main/assets/"
          .concat("txt/my_kansuu_2025_0127.txt"));
      Charset charset = StandardCharsets.UTF_8;
      String text;
      // Reads the whole file as UTF-8 in 8192-char chunks, and try-with-resources closes the
      // reader.
      try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset)) {
        StringWriter writer = new StringWriter();
        char[] buffer = new char[8192];
        for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
          writer.write(buffer, 0, read);
        }
        text = writer.toString();
      } catch (IOException io) {
        // Rethrows the IOException unchecked, so this method needs no throws clause.
        throw sneakyThrow(io);
      }
      // Treats both \n and \r as separators and drops empty pieces, leaving one entry per
      // non-empty line.
      Iterable fileLines = Strings.splitOn(Strings.replaceWithChar(Strings.replaceWithChar(text, "\n", '♪'), "\r", '♪'), '♪');
      ArrayList nonEmpty = new ArrayList();
      for (Object element : fileLines) {
        if (!Checks.equal((String) element, "")) {
          nonEmpty.add(element);
        }
      }
      source = nonEmpty;
    }

    ArrayList functionLines = new ArrayList();

    for (Object element : source) {
      String line = (String)element;
      // Skips empty lines and lines starting with '/'; this also filters the blank lines the asset
      // path keeps.
      if (line.length() > 0 && !TextSearch.startsWith(line, '/')) {
        functionLines.add(element);
      }
    }


    ArrayList allNames = Collections2.plus(names, functionLines);
    ArrayList templates = new ArrayList(IterableUtils.sizeHint(allNames));

    for (Object element : allNames) {
      String item = (String)element;
      // Each scanned name and each file line becomes a template made of the name followed by
      // "[|]".
      FunctionTemplate template = new FunctionTemplate(item, Format.append(item, "[|]"));
      templates.add(template);
    }


    java.util.List toBeSorted = Collections2.plus(templates, getFunctionTemplates());

    SortComparator byLabelLength = new SortComparator(0);
    // Sorts by ascending label length, then removes duplicates by FunctionTemplate equality on
    // label and template; a name that also has a built-in template with different text stays in
    // the list twice.
    return Collections2.toList(Collections2.toSet(Strings.toArrayList(Collections2.sortedWith(toBeSorted, byLabelLength))));
  }

  public static final FunctionTemplate template(String label) {
    // Searches the built-in templates in order and returns the first whose label matches exactly.
    Iterator it = getFunctionTemplates().iterator();
    while (it.hasNext()) {
      FunctionTemplate template = (FunctionTemplate)it.next();
      if (Checks.equal(template.label, label)) {
        return template;
      }
    }
    // With no match it falls back to label + "[|]", e.g. "tan" gives "tan[|]".
    return new FunctionTemplate(label);
  }

  public static final String toSympyName(String name) {
    // Single characters map to fixed names; longer names take the else branch, and so does an
    // empty string, which comes back unchanged.
    if (name.length() == 1) {
      char ch = name.charAt(0);
      if (ch == eulerSymbol) {
        name = "sp_e";
      } else if (ch == imaginarySymbol) {
        name = "sp_i";
      } else if (ch == jIndexSymbol) {
        name = "sp_j";
      } else if (ch == kIndexSymbol) {
        name = "sp_k";
      } else if (ch == piSymbol) {
        name = "sp_pi";
      } else if (ch == eNumeric) {
        name = "数値e";
      } else if (ch == jNumeric) {
        name = "数値j";
      } else if (ch == piNumeric) {
        name = "数値pi";
      } else if (ch == sigmaSymbol) {
        name = "数列Σ";
      } else if (ch == combinationSymbol) {
        name = "組合せC";
      } else if (ch == permutationSymbol) {
        name = "順列P";
      } else {
        // アルファベットとギリシャ小文字は sympy の記号にする
        if ((ch >= latinLower.first && ch <= latinLower.last)
            || (ch >= latinUpper.first && ch <= latinUpper.last)
            || (ch >= greekLower.first && ch <= greekLower.last)) {
          // For example, "x" gives "sp.symbols('x')"; uppercase Greek and any other character pass
          // through unchanged.
          name = Format.concat("sp.symbols('", name, "')");
        }
      }
    } else {
      if (name.equals("有理化")) {
        name = "sp.radsimp";
      } else if (name.equals("因数分解")) {
        name = "sp.factor";
      } else if (name.equals("共役")) {
        name = "sp.conjugate";
      } else if (name.equals("拡張gcd")) {
        name = "sp.gcdex";
      } else if (mathFunctionNames.contains(name)) {
        // Listed math names get the "sp." prefix, so "sin" becomes "sp.sin"; any other name is
        // returned as is.
        name = "sp." + name;
      }
    }

    return name;
  }

  // assets/txt/my_kansuu_2025_0127.txt の行
  static final List readFunctionNames() throws IOException {
    // Opens the asset through FormulaRenderer's activity, decodes it as UTF-8, drops '\r' and
    // splits on '\n', so empty lines reach the caller, which filters them.
    try (InputStream in = FormulaRenderer.getActivity().getAssets().open("txt/my_kansuu_2025_0127.txt")) {
      return Strings.splitOn(Strings.replaceChar(new String(in.readAllBytes(), StandardCharsets.UTF_8), '\r', ""), '\n');
    }
  }

  /**
   * The cast to T is erased at runtime, so the given Throwable, checked or not, is thrown as is
   * while callers see only a RuntimeException return type.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
