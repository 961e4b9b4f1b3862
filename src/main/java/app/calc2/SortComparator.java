/*
 * Orders values by one of several rules, chosen by the mode fixed at construction. Each mode casts
 * both arguments to its own type, so a value of another type throws ClassCastException. The rules
 * cover template label length, string length, string order, view top and z, and fields of o_2 and
 * i_2 items.
 */
package app.calc2;

import Y.o_2;

import android.view.View;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import r.i_2;

public final class SortComparator implements Comparator {
  public final int mode;

  public SortComparator(int mode) {
    this.mode = mode;
  }
  @Override
  public final int compare(Object a, Object b) {
    switch (this.mode) {
      case 0 : {
        FunctionTemplate strA = (FunctionTemplate)a;
        FunctionTemplate strB = (FunctionTemplate)b;
        // 読み（第一引数）の文字数で比較
        return ComparisonsKt.compareValues(strA.label.length(), strB.label.length());
      }
      // Modes 4, 5 and 1 each order strings by ascending length.
      case 4: {
        String strA = (String)a;
        String strB = (String)b;
        return ComparisonsKt.compareValues(strA.length(), strB.length());
      }
      case 5: {
        String strA = (String)a;
        String strB = (String)b;
        return ComparisonsKt.compareValues(strA.length(), strB.length());
      }
      case 1: {
        String strA = (String)a;
        String strB = (String)b;
        return ComparisonsKt.compareValues(strA.length(), strB.length());
      }
      case 3: {
        // 文字列として比較
        return ComparisonsKt.compareValues(a.toString(), b.toString());
      }
      case 7: {
        View vA = (View)a;
        View vB = (View)b;
        // Sorts views top to bottom by ascending getTop.
        return (vA.getTop() - vB.getTop());
      }
      case 2:
        o_2 taskA = (o_2)a;
        o_2 taskB = (o_2)b;

        // Entries with a null d go last; next, an entry whose a is true comes first; then higher b
        // comes first, and ties go to lower c.
        if ((taskA.d == null) != (taskB.d == null)) return taskA.d == null ? 1 : -1;
        if (taskA.a != taskB.a) return taskA.a ? -1 : 1;
        int cmp = taskB.b - taskA.b;

          if (cmp == 0) {
            cmp = taskA.c - taskB.c;
          }
          return cmp;
      case 6: {
        i_2 itemA = (i_2)a;
        i_2 itemB = (i_2)b;
        return itemA.b - itemB.b;
      }
      default:
        View viewA = (View)a;
        View viewB = (View)b;
        // Orders by descending z; if either value is NaN, both tests fail and the result is 0.
        float elA = viewA.getZ();
        float elB = viewB.getZ();

        // 値の大きいほうを先にする
        return (elA > elB) ? -1 : (elA < elB) ? 1 : 0;
    }
  }
}
