/*
 * Reads cache and network behaviour from one int of OR-ed flags. Each constant carries one bit,
 * and each static check masks the caller's combined int with that bit, so callers pass ints rather
 * than enum values.
 */
package com.squareup.loader;

/**
 * The values are distinct bits, so several can be OR-ed into one int. For example,
 * NO_CACHE|OFFLINE = 5 gives shouldReadFromDiskCache(5) false and isOfflineOnly(5) true.
 */
public enum NetworkPolicy {
  NO_CACHE(1),
  NO_STORE(2),
  OFFLINE(4);

  /**
   * The constant's bit: 1, 2 or 4. The bits never overlap, so masking with one never sees another.
   */
  final int index;

  /** True when the NO_CACHE flag is not set. */
  public static boolean shouldReadFromDiskCache(int networkPolicy) {
    return (NO_CACHE.index & networkPolicy) == 0;
  }

  /** True when the NO_STORE flag is not set. */
  public static boolean shouldWriteToDiskCache(int networkPolicy) {
    return (NO_STORE.index & networkPolicy) == 0;
  }

  /** True when the OFFLINE flag is set. */
  public static boolean isOfflineOnly(int networkPolicy) {
    return (OFFLINE.index & networkPolicy) != 0;
  }

  NetworkPolicy(int index) {
    this.index = index;
  }
}
