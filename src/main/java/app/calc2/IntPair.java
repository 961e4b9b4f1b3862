/*
 * Immutable pair of ints compared by value; the hash is 31·first + second, so (1, 2) hashes to 33
 * and equal pairs always share a hash.
 */
package app.calc2;

public final class IntPair {
  public final int first;
  public final int second;

  public IntPair(int first, int second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof IntPair)) {
      return false;
    }
    IntPair other = (IntPair) o;
    if (this.first != other.first) {
      return false;
    }
    return second == other.second;
  }

  @Override
  public final int hashCode() {
    int result = Integer.hashCode(first) * 31;
    return Integer.hashCode(second) + result;
  }

  @Override
  public final String toString() {
    return "IntPair(first=" + first + ", second=" + second + ")";
  }
}
