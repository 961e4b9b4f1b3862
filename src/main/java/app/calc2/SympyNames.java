package app.calc2;

import static app.calc2.SymbolTable.*;

import app.formula.FormulaRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SympyNames {

  public static final List mathFunctionNames = G0.e_2.x0(new String[] { "sin", "cos", "tan", "asin", "acos", "atan", "sinh", "cosh", "tanh", "asinh", "acosh", "atanh", "exp", "log", "log10", "sqrt" });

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
    return G0.e_2.x0(new FunctionTemplate[] { sqrt, sqrt3, sqrt4, sqrt_n, frac, sigma, solve, prime1, cfrac, ax, diff, integral, func_y, func_f, complete_square, saikoro, coin, nibun, rodo, cubun, sokan, bunpu, seq, seq2, seq3, recur2, recur3, recurLinear });
  }

  public static final LinkedHashMap getSymbolMap() {
    F0.a_2[] entries = new F0.a_2[11];

    String sigma = String.valueOf(sigmaSymbol);
    entries[0] = new F0.a_2(sigma, FormulaRenderer.wrapBlue("\u03A3"));

    entries[1] = new F0.a_2(eulerSymbol, FormulaRenderer.wrapBlue('e'));
    entries[2] = new F0.a_2(imaginarySymbol, FormulaRenderer.wrapBlue('i'));
    entries[3] = new F0.a_2(jIndexSymbol, FormulaRenderer.wrapBlue('j'));
    entries[4] = new F0.a_2(kIndexSymbol, FormulaRenderer.wrapBlue('k'));

    entries[5] = new F0.a_2(piSymbol, FormulaRenderer.wrapBlue('π'));
    entries[6] = new F0.a_2(combinationSymbol, FormulaRenderer.wrapBlue(" C "));
    entries[7] = new F0.a_2(permutationSymbol, FormulaRenderer.wrapBlue(" P "));

    entries[8] = new F0.a_2(eNumeric, FormulaRenderer.wrapRed('e'));
    entries[9] = new F0.a_2(jNumeric, FormulaRenderer.wrapRed('j'));
    entries[10] = new F0.a_2(piNumeric, FormulaRenderer.wrapRed('π'));

    Map map = G0.o_2.x0(entries);

    Iterable xIterable = A0.b_2.X('\u2A38');
    int capacity = G0.o_2.w0(G0.f_2.z0(xIterable));
    if (capacity < 16) capacity = 16;
    LinkedHashMap x3Map = new LinkedHashMap(capacity);

    for (Object element : xIterable) {
      x3Map.put(element, " " + ((Character) element).charValue() + " ");
    }

    LinkedHashMap merged = new LinkedHashMap(map);
    merged.putAll(x3Map);

    return merged;
  }

  public static final List loadCandidates() {
    String list = A0.b_2.k0(separator, '|', "");
    Iterator prefixes = G0.e_2.x0(new String[] { "sp.", "math.", "cmath.", "my." }).iterator();
    while (prefixes.hasNext()) {
      String prefix = (String) prefixes.next();
      for (int i = 0; i < 10; i++) {
        list = T0.j_2.x0(list, i + prefix, i + "*" + prefix);
      }
    }

    // 英数字など以外の文字を区切りに置き換える
    ArrayList dest2 = new ArrayList(list.length());
    for (int index = 0; index < list.length(); ++index) {
       char element;
       if (T0.b_2.y0("abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ 0123456789 . _ 〒", element = list.charAt(index))) {
          dest2.add(Character.valueOf(element));
       } else {
          dest2.add(Character.valueOf('♪'));
       }
    }

    String strAll = A0.b_2.Z(dest2, "");

    List items = new ArrayList();

    for (Object element : A0.b_2.t0(strAll, '♪')) {
      String it = (String)element;

      // 数字を取り除く
      int a = digitRange.a;
      int b = digitRange.b;
      for(int j = a; j <= b; j++) {
        it = A0.b_2.k0(it, (char)j, "");
      }

      int size = it.length();
       if (size > '\u0001' && !T0.b_2.z0("abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ 0123456789 . _ 〒", it)) {
         items.add(element);
       }
    }

    Iterable source;
    try {
      source = A0.b_2.i0();
    } catch (Exception e) {
      // 読み込めないときは開発環境のファイルから読む
      File file = new File("/home/devuser/AndroidStudioProjects/Acalc_2021_0819/app/src/main/assets/"
          .concat("txt/my_kansuu_2025_0127.txt"));
      Charset charset = T0.a_2.a;
      String text;
      try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset)) {
        StringWriter writer = new StringWriter();
        char[] buffer = new char[8192];
        for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
          writer.write(buffer, 0, read);
        }
        text = writer.toString();
      } catch (IOException io) {
        throw sneakyThrow(io);
      }
      Iterable fileLines = A0.b_2.t0(A0.b_2.l0(A0.b_2.l0(text, "\n", '♪'), "\r", '♪'), '♪');
      ArrayList nonEmpty = new ArrayList();
      for (Object element : fileLines) {
        if (!O0.d_2.a((String) element, "")) {
          nonEmpty.add(element);
        }
      }
      source = nonEmpty;
    }

    ArrayList destination = new ArrayList();

    for (Object element : source) {
      String line = (String)element;
      if (line.length() > 0 && !T0.b_2.D0(line, '/')) {
        destination.add(element);
      }
    }

    List lines = (List)destination;

    ArrayList set = G0.d_2.D0(items, lines);
    ArrayList dest = new ArrayList(G0.f_2.z0(set));

    for (Object element : set) {
      String item = (String)element;
      FunctionTemplate template = new FunctionTemplate(item, W.d_2.e(item, "[|]"));
      dest.add(template);
    }


    java.util.List toBeSorted = G0.d_2.D0(dest, getFunctionTemplates());

    SortComparator sortGiver = new SortComparator(0);
    return G0.d_2.G0(G0.d_2.I0(A0.b_2.P(G0.d_2.E0(toBeSorted, sortGiver))));
  }

  public static final FunctionTemplate findTemplate(String main) {
    Iterator it = getFunctionTemplates().iterator();
    while (it.hasNext()) {
      FunctionTemplate template = (FunctionTemplate)it.next();
      if (O0.d_2.a(template.label, main)) {
        return template;
      }
    }
    return new FunctionTemplate(main);
  }

  public static final String toSympyName(String main) {
    if (main.length() == 1) {
      char ch = main.charAt(0);
      if (ch == eulerSymbol) {
        main = "sp_e";
      } else if (ch == imaginarySymbol) {
        main = "sp_i";
      } else if (ch == jIndexSymbol) {
        main = "sp_j";
      } else if (ch == kIndexSymbol) {
        main = "sp_k";
      } else if (ch == piSymbol) {
        main = "sp_pi";
      } else if (ch == eNumeric) {
        main = "数値e";
      } else if (ch == jNumeric) {
        main = "数値j";
      } else if (ch == piNumeric) {
        main = "数値pi";
      } else if (ch == sigmaSymbol) {
        main = "数列Σ";
      } else if (ch == combinationSymbol) {
        main = "組合せC";
      } else if (ch == permutationSymbol) {
        main = "順列P";
      } else {
        // アルファベットとギリシャ小文字は sympy の記号にする
        if ((ch >= lowerLatinRange.a && ch <= lowerLatinRange.b)
            || (ch >= upperLatinRange.a && ch <= upperLatinRange.b)
            || (ch >= greekLowerRange.a && ch <= greekLowerRange.b)) {
          main = W.d_2.f("sp.symbols('", main, "')");
        }
      }
    } else {
      if (main.equals("有理化")) {
        main = "sp.radsimp";
      } else if (main.equals("因数分解")) {
        main = "sp.factor";
      } else if (main.equals("共役")) {
        main = "sp.conjugate";
      } else if (main.equals("拡張gcd")) {
        main = "sp.gcdex";
      } else if (mathFunctionNames.contains(main)) {
        main = "sp." + main;
      }
    }

    return main;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
