package com.squareup.loader;

/**
 * The values are distinct bits, so several can be OR-ed into one int. For example,
 * NO_CACHE|OFFLINE = 5 gives a(5) false and c(5) true.
 */
public enum z {
  NO_CACHE(1),
  NO_STORE(2),
  OFFLINE(4);

  final int c;

  /** True when the NO_CACHE flag is not set. */
  public static boolean a(int i) {
    return (NO_CACHE.c & i) == 0;
  }

  /** True when the NO_STORE flag is not set. */
  public static boolean b(int i) {
    return (NO_STORE.c & i) == 0;
  }

  /** True when the OFFLINE flag is set. */
  public static boolean c(int i) {
    return (OFFLINE.c & i) != 0;
  }

  z(int c) {
    this.c = c;
  }
}
